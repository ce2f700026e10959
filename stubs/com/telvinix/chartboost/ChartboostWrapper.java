/*
 * Stand-in for the Chartboost ad service: logs its calls. No ad is ever on screen, so a back
 * press is never taken.
 */
package com.telvinix.chartboost;

import android.app.Activity;
import android.util.Log;

public class ChartboostWrapper {
	private static final String TAG = "ChartboostWrapper";

	public static void init(Activity activity, String appId, String signature) {
		Log.d(TAG, "init " + appId);
	}

	public static void onStart() {
		Log.d(TAG, "onStart");
	}

	public static void onStop() {
		Log.d(TAG, "onStop");
	}

	public static boolean onBackPressed() {
		Log.d(TAG, "onBackPressed: no ad on screen");
		return false;
	}
}
