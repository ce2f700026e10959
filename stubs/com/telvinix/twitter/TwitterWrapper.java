/*
 * Stand-in for the Twitter sign-in service: never signed in, so nothing is authorized or sent;
 * logs what it was asked.
 */
package com.telvinix.twitter;

import android.content.Intent;
import android.util.Log;

public class TwitterWrapper {
	private static final String TAG = "TwitterWrapper";

	public TwitterWrapper(String key, String secret, String scheme, String host,
			TwitterCallback callback) {
		Log.d(TAG, "Created for " + scheme + "://" + host);
	}

	public boolean Authorize() {
		Log.d(TAG, "Authorize");
		return false;
	}

	public boolean tweet(String text, int cookie) {
		Log.d(TAG, "tweet " + text + " " + cookie);
		return false;
	}

	public boolean publishPhoto(String path, String text, int cookie) {
		Log.d(TAG, "publishPhoto " + path + " " + text + " " + cookie);
		return false;
	}

	public void onIntent(Intent intent) {
		Log.d(TAG, "onIntent " + intent.getData());
	}
}
