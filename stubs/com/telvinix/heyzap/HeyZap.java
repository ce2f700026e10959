/*
 * Stand-in for the HeyZap ad service: logs the start.
 */
package com.telvinix.heyzap;

import android.app.Activity;
import android.util.Log;

import com.telvinix.PostCallback;

public class HeyZap {
	public static void init(Activity activity, PostCallback callback) {
		Log.d("HeyZap", "init");
	}
}
