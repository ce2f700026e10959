/*
 * Schedules repeating wall-clock alarms through AlarmManager and, when one fires, rebroadcasts it
 * under NotificationService.BROADCAST_ACTION with the action type and group id extras copied over.
 * startTimer and cancelTimer build the PendingIntent the same way, using the group id extra as the
 * request code. Cancelling with an equivalent intent for the same group therefore stops the alarm
 * that startTimer set.
 */
package com.telvinix.SnarkBusters2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.telvinix.diag.Log;

/**
 * Receives the alarm set up by startTimer and rebroadcasts it to the game under the action
 * "com.telvinix.SnarkBusters2".
 */
public class WakeUpReceiver extends BroadcastReceiver {

		final String TAG = "SnarkBustersWakeUpReciever";
	
		final String NOTIFICATION_TYPE = "";
		/**
		 * Divisor applied to the wait; at 1 the wait is exactly pTime minutes.
		 */
		private static final int s_TimerSpeed = 1;
		
		@Override
		public void onReceive(Context pContext, Intent pIntent) {
		 	
			PowerManager pm = (PowerManager) pContext.getSystemService(Context.POWER_SERVICE); 
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ""); 
			wl.acquire();
			
			wl.release();
				
			Log.d(TAG, "Alaramed! Intent action type is: " + pIntent.getIntExtra(NotificationService.BROADCAST_ACTION_TYPE, 0));
			
			// Forward the alarm to the game as a broadcast
			Intent myIntent = new Intent(NotificationService.BROADCAST_ACTION);
			
			// Missing extras default to 0; the group id is read under BROADCAST_GROUP_ID but
			// forwarded under GROUP_MESSAGE_ID.
			myIntent.putExtra(NotificationService.BROADCAST_ACTION_TYPE, pIntent.getIntExtra(NotificationService.BROADCAST_ACTION_TYPE, 0));
			myIntent.putExtra(NotificationService.GROUP_MESSAGE_ID, pIntent.getIntExtra(NotificationService.BROADCAST_GROUP_ID, 0));
			
			pContext.sendBroadcast(myIntent);
			
			Log.d(TAG, "Broadcast has been sent!");
		}
		
		public void startTimer(Context pContext, Intent pIntent, int pTime) {
	
			// Converts minutes to milliseconds in int arithmetic: pTime 5 gives 300000 ms, and any
			// pTime above 35791 overflows.
			int time = (60000 * pTime) /  s_TimerSpeed;		
			
			//Get pointer to alarm manager
			AlarmManager am = (AlarmManager)pContext.getSystemService(Context.ALARM_SERVICE); 

			Log.d(TAG, "Start alarm for group # " + pIntent.getIntExtra(NotificationService.BROADCAST_GROUP_ID, -1) + ".");
			
			// The request code is the group id (-1 if absent), so each group gets its own
			// PendingIntent; flags 0 reuse a matching existing one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast( pContext, pIntent.getIntExtra(NotificationService.BROADCAST_GROUP_ID, -1), pIntent, 0 );
			// RTC does not wake the device; the alarm first fires after time ms and then repeats
			// every time ms.
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + time, time, pendingIntent);
			
			Log.d(TAG, "Alarm with wait time " + time + "msec has been started!");
		}
	
		public void cancelTimer(Context pContext, Intent pIntent) {
	
			AlarmManager am = (AlarmManager)pContext.getSystemService(Context.ALARM_SERVICE);
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast( pContext, pIntent.getIntExtra(NotificationService.BROADCAST_GROUP_ID, -1), pIntent, 0 );
			
			am.cancel(pendingIntent);
			
			Log.d(TAG, "Alarm has been stoped!");
		}
	}
