/*
 * Background service that shows timed notifications from rotating message groups while the game is
 * not running. onStartCommand loads groups from saves/notifications.txt and restores each group's
 * current message and elapsed time from saves/notification_service.cfg. It then starts one timer
 * per group through that group's WakeUpReceiver. A receiver registered in onCreate handles
 * TICK_PASSED by advancing that group's clock, showing its current message when due and saving
 * progress. It handles STOP_SERVICE by cancelling notifications and timers and stopping the
 * service; m_Groups, m_Enabled and m_IsStarted are shared by these paths.
 */
package com.telvinix.SnarkBusters2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.telvinix.Utils;
import com.telvinix.diag.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class NotificationService extends Service {

	/**
	 * Filled by readGroup in file order: numeric id, status-bar text, title, body.
	 */
	private class Message {
		public int m_Id;
		public String m_StatusText;
		public String m_Header;
		public String m_Text;
	}

	/**
	 * One rotation of messages sharing a timer. Each tick adds TickSize to TimePassed, and once
	 * TimePassed reaches WaitTime the current message is shown and the next becomes current.
	 * WaitTime, TickSize and TimePassed share one unit, and TickTime is only passed to the timer.
	 */
	private class MessagesGroup {
		public int Id;
		public int WaitTime;
		public int TickSize;
		public int TickTime;
		public int TimePassed;
		public int CurrentMessageId;
		public WakeUpReceiver WakeReciever = new WakeUpReceiver();
		public ArrayList<Message> Messages = new ArrayList<Message>();

		public int getTimeLeft() {
			return WaitTime - TimePassed;
		}

		public void tick() {
			TimePassed += TickSize;
		}

		/**
		 * Advances cyclically by list position: for ids [10, 20, 30], current 30 has index 2, so
		 * it wraps to 10. An id not in the list leaves index 0 and moves to the second message.
		 * Elapsed time restarts at zero.
		 */
		public void goToNextMessage() {
			TimePassed = 0;

			int index = 0;
			for (int i = 0; i < Messages.size(); i++)
				if (Messages.get(i).m_Id == CurrentMessageId) {
					index = i;
					break;
				}

			int prev = CurrentMessageId;
			CurrentMessageId = Messages.get((index + 1 >= Messages.size()) ? 0 : index + 1).m_Id;
			Log.d(TAG, "Switch to next message from " + prev + " to " + CurrentMessageId);
		}

		/**
		 * Used when restoring from config: an id no longer in the group falls back to the first
		 * message, and an empty group keeps its current id.
		 */
		public void setCurrentMessage(int id) {
			for (int i = 0; i < Messages.size(); i++)
				if (Messages.get(i).m_Id == id) {
					CurrentMessageId = id;
					return;
				}

			if (Messages.size() > 0) {
				CurrentMessageId = Messages.get(0).m_Id;
			}
		}

		/**
		 * Returns false for an empty group, which readConfigFile then drops; otherwise starts at
		 * the first message with no elapsed time.
		 */
		public boolean Initialize() {
			if (Messages.size() <= 0)
				return false;
			CurrentMessageId = Messages.get(0).m_Id;
			TimePassed = 0;
			return true;
		}

		/**
		 * Each call builds a fresh Intent for WakeUpReceiver tagged TICK_PASSED and this group's
		 * Id, used for both starting and cancelling the timer.
		 */
		public Intent getWakeIntent(Context context) {
			Intent wakeIntent = new Intent(context, WakeUpReceiver.class);
			wakeIntent.putExtra(BROADCAST_ACTION_TYPE, TICK_PASSED);
			wakeIntent.putExtra(BROADCAST_GROUP_ID, Id);
			Log.d(TAG, "New intent has been created. ID:" + Id);
			return wakeIntent;
		}

		public void startTimer(Context context) {
			WakeReciever.startTimer(context, getWakeIntent(context), TickTime);
		}

		public void cancelTimer(Context context) {
			WakeReciever.cancelTimer(context, getWakeIntent(context));
		}
	}

	private static final String CONFIG_NAME = "notification_service.cfg";
	private static final String FILE_NAME = "notifications.txt";
	private static final String TAG = "SnarkBustersNotificationService";

	// Broadcast constants
	public static final String BROADCAST_ACTION = "com.telvinix.SnarkBusters2";
	public static final String BROADCAST_ACTION_TYPE = "action_type";
	public static final String BROADCAST_GROUP_ID = "group_id";
	public static final String BROADCAST_REASON = "reason";
	public static final String REWARD_MESSAGE_ID = "reward_message_id";
	public static final String GROUP_MESSAGE_ID = "group_message_id";

	// Action types
	public static final int SHOW_NOTIFICATION = 1;
	public static final int STOP_SERVICE = 2;
	public static final int TICK_PASSED = 3;

	// Reasons of starting or stopping the service
	public static final int APP_STARTED = 1;
	public static final int DEVICE_BOOT = 2;
	public static final int APP_STOPPED = 3;

	public static final int TICK_VALUE = 60;
	public static final int TICK_TIME = 60;

	private BroadcastReceiver m_BroadcastReceiver;
	private NotificationManager m_NotificationManager;
	/**
	 * Cleared by stop() and set again after the config file is read; gates tick handling and
	 * whether onDestroy unregisters the receiver.
	 */
	private boolean m_Enabled = true;
	/**
	 * Set once timers run, so repeated start commands do not reread the files, which would append
	 * duplicate groups to m_Groups, or start second timers.
	 */
	private boolean m_IsStarted = false;

	// Groups of notifications. Each group has time interval between
	// notifications.
	private ArrayList<MessagesGroup> m_Groups = new ArrayList<MessagesGroup>();

	public NotificationService() {
	}

	@Override
	public void onCreate() {
		Log.setLogLevel(android.util.Log.VERBOSE);
		Log.d(TAG, "OnCreate");

		super.onCreate();
		m_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// STOP_SERVICE is handled even when disabled; other actions are handled only while
		// m_Enabled is true.
		m_BroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int actionType = intent.getIntExtra(BROADCAST_ACTION_TYPE, 0);

				Log.d(TAG, "Action type is: " + actionType);
				if (actionType == STOP_SERVICE) {
					if (intent.getIntExtra(BROADCAST_REASON, 0) == APP_STARTED)
						// Reason of starting the game
					{
						// Resetting and saving elapsed time before stopping means each group waits
						// its full WaitTime again after the game closes.
						for (int i = 0; i < m_Groups.size(); i++) {
							m_Groups.get(i).TimePassed = 0;
						}
						saveGroupsTime();
					}

					stop();
				} else if (m_Enabled) {
					if (actionType == TICK_PASSED) {
						// The group id comes from the GROUP_MESSAGE_ID extra, defaulting to -1
						// when absent.
						tick(intent.getIntExtra(GROUP_MESSAGE_ID, -1));
					}
				}
			}
		};
		IntentFilter intFilt = new IntentFilter(BROADCAST_ACTION);
		registerReceiver(m_BroadcastReceiver, intFilt);
		Log.d(TAG, "Service is successfully created.");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The conditions short-circuit, so the files are read only when neither this service nor
		// the game is running. Any exception, including a NumberFormatException from a config
		// line, is logged after stop() runs.
		try {
			Log.d(TAG, "onStartCommand. StartId: " + startId);
			Log.d(TAG, "onStartCommand. Is MainActivity started: " + MainActivity.IsStarted());

			// Timers are started only once and only while the game is not running
			if (m_IsStarted || MainActivity.IsStarted() || !readConfigFile())
				return 0;

			for (int i = 0; i < m_Groups.size(); i++) {
				m_Groups.get(i).startTimer(this);
			}
			m_IsStarted = true;
		} catch (Exception ex) {
			stop();
			Log.d(TAG, "Errow while starting service!", ex);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns false when the notification file is missing, unreadable or malformed, or when no
	 * group has messages. Empty groups are dropped only when no config exists yet. A config
	 * IOException is logged and still returns true.
	 */
	private boolean readConfigFile() {
		// Both files live in the saves folder of the app's internal files directory.
		File file = new File(getFilesDir().getAbsoluteFile() + "/saves", FILE_NAME);
		File config = new File(getFilesDir().getAbsoluteFile() + "/saves", CONFIG_NAME);

		if (!file.exists()) {
			Log.d(TAG, "Notification file " + file.getAbsolutePath() + " wasn't found. Files: ");
			stop();
			return false;
		} else {
			// Groups are read until readGroup returns null, which means either end of file or a
			// parse failure after it has already called stop().
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				Log.d(TAG, "The notification file has been opened successfully.");

				while (true) {
					MessagesGroup group = readGroup(reader);
					if (group == null)
						break;
					m_Groups.add(group);
				}
			} catch (IOException e) {
				stop();
				e.printStackTrace();
				return false;
			}

			// readGroup has stopped the service on a malformed group
			if (!m_Enabled)
				return false;

			if (!config.exists()) {
				// The index advances only when nothing is removed, so consecutive empty groups are
				// all dropped.
				for (int i = 0; i < m_Groups.size();) {
					if (!m_Groups.get(i).Initialize()) {
						m_Groups.remove(i);
					} else {
						i++;
					}
				}

				if (m_Groups.size() == 0)
					return false;
				// Writing the initial state here lets the config read below succeed on a first
				// run.
				saveGroupsTime();
			}

			try (BufferedReader reader = new BufferedReader(new FileReader(config))) {
				Log.d(TAG, "The config file has been opened successfully.");

				// Each line is groupId:messageId:timePassed, as written by saveGroupsTime;
				// "1:20:120" resumes group 1 at message 20 with 120 elapsed. Lines for unknown
				// groups are ignored. A line with fewer than three fields throws
				// ArrayIndexOutOfBoundsException, which reaches onStartCommand.
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] params = line.split(":");
					int groupId = Integer.parseInt(params[0]);

					for (int i = 0; i < m_Groups.size(); i++) {
						MessagesGroup group = m_Groups.get(i);
						if (group.Id == groupId) {
							group.setCurrentMessage(Integer.parseInt(params[1]));
							group.TimePassed = Integer.parseInt(params[2]);
							Log.d(TAG, "The config file has been read successfully. GroupId: " + group.Id + ", messageId: " + group.CurrentMessageId + ", timePast: " + group.TimePassed + ".");
						}
					}
				}

				m_Enabled = true;
			} catch (IOException e) {
				Log.d(TAG, "The config file is corrupted or has invalid format.");
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Reads one group: a header id:waitTime:tickSize:tickTime:count, then four lines per message.
	 * Header "1:180:60:60:2" means group 1 needs three ticks of 60 before each of its two
	 * messages. A bad number, or a file ending where a message id is expected, stops the service
	 * and returns null. A header with fewer than five fields throws ArrayIndexOutOfBoundsException
	 * instead.
	 */
	private MessagesGroup readGroup(BufferedReader reader) {
		try {
			String line = reader.readLine();
			if (line == null)
				return null;

			MessagesGroup group = new MessagesGroup();
			String[] params = line.split(":");

			group.Id = Integer.parseInt(params[0]);
			group.WaitTime = Integer.parseInt(params[1]);
			group.TickSize = Integer.parseInt(params[2]);
			group.TickTime = Integer.parseInt(params[3]);
			int group_size = Integer.parseInt(params[4]);

			Log.d(TAG, "Group found. Type: " + group.Id + ", wait time: " + group.WaitTime);

			for (int i = 0; i < group_size; i++) {
				Message message = new Message();

				message.m_Id = Integer.parseInt(reader.readLine());
				message.m_StatusText = reader.readLine();
				message.m_Header = reader.readLine();
				message.m_Text = reader.readLine();

				group.Messages.add(message);

				Log.d(TAG, "Message has been found: id: " + message.m_Id);
			}

			Log.d(TAG, "Group has been loaded successfully");

			return group;
		} catch (NumberFormatException e) {
			stop();
			Log.e(TAG, "An error has occurred during reading notifications. Invalid number format.");
			e.printStackTrace();
		} catch (IOException e) {
			stop();
			Log.e(TAG, "An error has occurred during reading notifications. Config file is corrupted or has wrong format.");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Overwrites the config with one line per group in list order; a write failure is only
	 * printed, leaving the progress unsaved.
	 */
	private void saveGroupsTime() {
		File file = new File(getFilesDir().getAbsoluteFile() + "/saves", CONFIG_NAME);

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			for (int i = 0; i < m_Groups.size(); i++) {
				writer.write(m_Groups.get(i).Id + ":" + m_Groups.get(i).CurrentMessageId + ":" + m_Groups.get(i).TimePassed + System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * May run more than once. Unregistering an already unregistered receiver throws
	 * IllegalArgumentException, which is logged, and stopSelf still runs. Timers are cancelled for
	 * every group already in m_Groups, including groups loaded before a failure.
	 */
	public void stop() {
		try {
			m_NotificationManager.cancelAll();
			m_Enabled = false;

			for (int i = 0; i < m_Groups.size(); i++) {
				m_Groups.get(i).cancelTimer(this);
			}

			unregisterReceiver(m_BroadcastReceiver);
		} catch (Exception ex) {
			Log.d(TAG, "Error while stopping service", ex);
		}

		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// stop() has already unregistered the receiver unless the service is still enabled
		if (m_Enabled)
			unregisterReceiver(m_BroadcastReceiver);
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	/**
	 * True from 09:00 through 21:59 local time, since HOUR_OF_DAY 21 still passes.
	 */
	boolean isAppropriateTime() {
		Calendar c = Calendar.getInstance();

		return (c.get(Calendar.HOUR_OF_DAY) >= 9 && c.get(Calendar.HOUR_OF_DAY) <= 21);
	}

	/**
	 * Outside that window nothing is shown, yet tick() still advances to the next message, so that
	 * message is skipped. Building and posting run on a new thread, and exceptions there are only
	 * printed.
	 */
	void showNotification(final MessagesGroup group, final Message message) {
		if (isAppropriateTime()) {
			final Context service = this;

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d(TAG, "Start notification #" + message.m_Id + " with group id: " + group.Id);

						Notification notification = new Notification(Utils.getDrawable(service, "icon"), message.m_StatusText, System.currentTimeMillis());

						Intent intent = new Intent(service, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra(REWARD_MESSAGE_ID, message.m_Id);
						intent.putExtra(GROUP_MESSAGE_ID, group.Id);
						// The request code and the notification id are both the group id. A newer
						// message from the same group therefore replaces the earlier notification.
						// FLAG_UPDATE_CURRENT refreshes the extras that MainActivity.checkReward
						// reads.
						PendingIntent pIntent = PendingIntent.getActivity(service, group.Id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

						notification.setLatestEventInfo(service, message.m_Header, message.m_Text, pIntent);
						notification.flags |= Notification.FLAG_AUTO_CANCEL;

						m_NotificationManager.notify(group.Id, notification);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Finds the group, then its current message. With WaitTime 180, TickSize 60 and TimePassed
	 * 120, the tick gives 180 and time left 0, so the message is shown. The next message then
	 * becomes current with zero elapsed, and the config is saved. If the current id is not in the
	 * group, it only advances, without saving.
	 */
	private void tick(int groupId) {
		for (int j = 0; j < m_Groups.size(); j++) {
			MessagesGroup group = m_Groups.get(j);

			if (group.Id == groupId) {
				for (int i = 0; i < group.Messages.size(); i++) {
					Message message = group.Messages.get(i);

					if (group.CurrentMessageId == message.m_Id) {
						Log.d(TAG, "Increase notification time. Now: " + group.TimePassed + ". Add: " + group.TickSize + ". Time left: " + group.getTimeLeft());

						group.tick();
						if (group.getTimeLeft() <= 0) {
							showNotification(group, message);
							group.goToNextMessage();
						}
						saveGroupsTime();
						return;
					}
				}

				Log.d(TAG, "Notification with id #" + group.CurrentMessageId + " wasn't found.");
				group.goToNextMessage();
			}
		}

		// Also logged after a matching group whose current message was missing, since only the
		// path that finds the message returns early.
		Log.d(TAG, "Group with id #" + groupId + " wasn't found.");
	}
}
