/*
 * Starts NotificationService when the user unlocks the device, and lets the app switch this
 * receiver's manifest component on or off. MainActivity disables it while running and re-enables
 * it on destroy.
 */
package com.telvinix.SnarkBusters2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telvinix.diag.Log;

public class BootCompleteReceiver extends BroadcastReceiver {

	final String TAG = "SnarkBustersBootCompleteReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Try to start service after boot!");
		// Start the notification service once the user unlocks the device
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			Intent myIntent = new Intent(context, NotificationService.class);
			context.startService(myIntent);
		}
	}

	/**
	 * Changes the component's enabled state in PackageManager, which persists across restarts;
	 * DONT_KILL_APP keeps the process alive while the setting changes.
	 */
	public static void SetEnabled(Context context, boolean enabled) {
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(context, BootCompleteReceiver.class),
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
