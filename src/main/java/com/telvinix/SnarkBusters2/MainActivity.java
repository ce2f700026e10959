/*
 * Game activity that hands notification duty back and forth with NotificationService through a
 * static started flag. On create it marks itself started, records which notification opened it,
 * disables the unlock receiver and broadcasts a stop to the service. On destroy it reverses each
 * step and restarts the service with the APP_STOPPED reason.
 */
package com.telvinix.SnarkBusters2;

import android.content.Intent;
import android.os.Bundle;

import com.telvinix.diag.Log;
import com.telvinix.integrationactivity.IntegrationActivity;

public class MainActivity extends IntegrationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sIsStarted = true;

		checkReward();

		BootCompleteReceiver.SetEnabled(this, false);
		stopNotificationService();
	}

	@Override
	protected void onDestroy() {
		BootCompleteReceiver.SetEnabled(this, true);
		// Cleared first, so the service started below sets its timers.
		sIsStarted = false;
		Intent notificationService = new Intent(this, NotificationService.class);
		notificationService.putExtra(NotificationService.BROADCAST_REASON, NotificationService.APP_STOPPED);
		startService(notificationService);

		super.onDestroy();
	}

	public static String getNotificationRewardId() {
		return sRewardId;
	}

	protected void stopNotificationService() {
		// The service hears this only while its receiver registered in onCreate is alive. The
		// APP_STARTED reason makes it reset every group's elapsed time before stopping.
		Intent myIntent = new Intent(NotificationService.BROADCAST_ACTION);
		myIntent.putExtra(NotificationService.BROADCAST_ACTION_TYPE, NotificationService.STOP_SERVICE);
		myIntent.putExtra(NotificationService.BROADCAST_REASON, NotificationService.APP_STARTED);
		getApplicationContext().sendBroadcast(myIntent);
	}

	protected void checkReward() {
		Intent intent = getIntent();
		// Formats the ids as group:message; a notification for group 2, message 5 gives "2:5", and
		// a launch without those extras gives "-1:-1".
		sRewardId = intent.getIntExtra(NotificationService.GROUP_MESSAGE_ID, -1) + ":" + intent.getIntExtra(NotificationService.REWARD_MESSAGE_ID, -1);
		Log.d("SnarkBusters", "Open with reward notification with id: " + sRewardId);
	}

	public static boolean IsStarted() {
		return sIsStarted;
	}

	public static String getMarketLink() {
		return "https://play.google.com/store/apps/details?id=" + self().getPackageName();
	}

	/**
	 * Read by NotificationService.onStartCommand, which skips starting timers while this is true.
	 */
	private static boolean sIsStarted = false;
	private static String sRewardId = "-1:-1";
}
