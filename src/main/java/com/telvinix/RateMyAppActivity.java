package com.telvinix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app, in a dialog over the game's activity. Once the player rates
 * it or asks for no more, later calls show nothing.
 */
public class RateMyAppActivity {
	private static final String PREFERENCES = "rate_my_app";
	private static final String NO_MORE_ASK = "no_more_ask";

	public static void rateMyApp(final Activity activity, String title, String message, String later,
			String rate, String noMoreAsk, final String link) {
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		if (preferences.getBoolean(NO_MORE_ASK, false)) {
			return;
		}

		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(NO_MORE_ASK, true).commit();
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					}
				}).setNeutralButton(later, null)
				.setNegativeButton(noMoreAsk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(NO_MORE_ASK, true).commit();
					}
				}).show();
	}
}
