/*
 * Stand-in for the Flurry analytics service: keeps the session open between startSession and
 * endSession and, with write-log on, logs it. Nothing is sent.
 */
package com.telvinix.flurry;

import android.app.Activity;
import android.util.Log;

import com.telvinix.PostCallback;

public class FlurryAgentWrapper {
	private static final String TAG = "FlurryAgentWrapper";
	private static Activity sSession;
	private static boolean sWriteLog = false;
	private static boolean sShowToasts = false;

	public static void startSession(Activity activity) {
		sSession = activity;
		log("Session started");
	}

	public static void endSession(Activity activity) {
		if (sSession == activity) {
			sSession = null;
			log("Session ended");
		}
	}

	public static void setCallback(PostCallback callback) {
	}

	public static void setWriteLog(boolean writeLog) {
		sWriteLog = writeLog;
		log("Write log on, session open: " + (sSession != null));
	}

	public static void setShowToasts(boolean showToasts) {
		sShowToasts = showToasts;
		log("Show toasts: " + sShowToasts);
	}

	private static void log(String message) {
		if (sWriteLog) {
			Log.d(TAG, message);
		}
	}
}
