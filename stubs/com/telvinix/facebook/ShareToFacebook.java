/*
 * Stand-in for the Facebook sign-in and share service: never signed in; keeps the allow-post
 * flag and logs the calls it gets.
 */
package com.telvinix.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telvinix.PostCallback;

public class ShareToFacebook {
	private static final String TAG = "ShareToFacebook";
	private static boolean sAllowPost = true;

	public static void start(Activity activity, String appId, PostCallback postCallback,
			FacebookCallback callback) {
		Log.d(TAG, "start " + appId);
	}

	public static void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
	}

	public static void allowPost(boolean allow) {
		sAllowPost = allow;
		Log.d(TAG, "allowPost " + sAllowPost);
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}

	public static void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
	}

	public static void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode);
	}
}
