/*
 * Stand-in for the PushWoosh push service: logs its calls. No push arrives.
 */
package com.telvinix.pushwoosh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PushWooshWrapper {
	private static final String TAG = "PushWooshWrapper";

	public static void start(Activity activity, Bundle savedInstanceState, String appId,
			String senderId) {
		Log.d(TAG, "start " + appId + " " + senderId);
	}

	public static void checkMessage(Intent intent) {
		Log.d(TAG, "checkMessage " + intent.getData());
	}
}
