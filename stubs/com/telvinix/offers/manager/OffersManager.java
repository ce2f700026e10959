/*
 * Stand-in for the ad offers service: no offer is made; logs the name, the debug flag and
 * the calls it gets.
 */
package com.telvinix.offers.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.telvinix.PostCallback;

import java.util.HashMap;

public class OffersManager {
	private static final String TAG = "OffersManager";

	public static void init(Activity activity, PostCallback callback, String name,
			HashMap<String, String> params) {
		Log.d(TAG, "init " + name);
	}

	public static void toggleDebugOffers(boolean debug) {
		Log.d(TAG, "debug " + debug);
	}

	public static void resume() {
		Log.d(TAG, "resume");
	}

	public static void dispose() {
		Log.d(TAG, "dispose");
	}

	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "handleActivityResult " + requestCode);
	}
}
