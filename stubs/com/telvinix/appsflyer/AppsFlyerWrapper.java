/*
 * Stand-in for the AppsFlyer install tracking service: logs the start. Nothing is sent.
 */
package com.telvinix.appsflyer;

import android.app.Activity;
import android.util.Log;

public class AppsFlyerWrapper {
	public static void start(Activity activity, String appId) {
		Log.d("AppsFlyerWrapper", "Tracking started for " + appId);
	}
}
