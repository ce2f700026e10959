/*
 * Stand-in for the more-games cross-promotion catalogue: holds the activity from start to stop.
 */
package com.telvinix;

import android.app.Activity;
import android.util.Log;

public class MoreGames {
	private static Activity sActivity;

	public static void start(Activity activity) {
		sActivity = activity;
		Log.d("MoreGames", "start");
	}

	public static void stop() {
		sActivity = null;
		Log.d("MoreGames", "stop");
	}
}
