/*
 * Each call passes only when the static threshold is at or below the call's own level, so the
 * default VERBOSE lets every message through.
 */
package com.telvinix.diag;

/**
 * Forwards to android.util.Log. Messages below the level set with setLogLevel are dropped.
 */
public class Log {
	private static int sLogLevel = android.util.Log.VERBOSE;

	public static void setLogLevel(int level) {
		sLogLevel = level;
	}

	public static void d(String tag, String msg) {
		// Example: after setLogLevel(WARN), d is dropped because WARN is above DEBUG, while w and
		// e still reach android.util.Log.
		if (sLogLevel <= android.util.Log.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (sLogLevel <= android.util.Log.DEBUG) {
			android.util.Log.d(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (sLogLevel <= android.util.Log.WARN) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sLogLevel <= android.util.Log.ERROR) {
			android.util.Log.e(tag, msg);
		}
	}
}
