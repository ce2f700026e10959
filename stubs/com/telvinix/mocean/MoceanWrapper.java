/*
 * Stand-in for the Mocean banner ad service: logs site and zone. No banner is shown.
 */
package com.telvinix.mocean;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telvinix.PostCallback;

public class MoceanWrapper {
	private static final String TAG = "MoceanWrapper";

	public static void init(Activity activity, PostCallback callback, int site, int zone, View view) {
		Log.d(TAG, "init site " + site + ", zone " + zone);
	}

	public static void start() {
		Log.d(TAG, "start");
	}
}
