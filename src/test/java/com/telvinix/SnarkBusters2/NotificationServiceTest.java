/*
 * Exercises NotificationService through its files and the shadowed AlarmManager. Each test writes
 * notifications.txt, starts the service, fires its alarm by hand and reads the saved position back
 * from notification_service.cfg. The clock is faked by swapping the default time zone, which
 * tearDown restores.
 */
package com.telvinix.SnarkBusters2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.alawar.SnarkBusters2.Freemium.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timed notifications while the game is not running.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
	/**
	 * Two messages, ids 10 and 11, each written as four lines: id, status, header, text. The
	 * leading line break lets it follow a group header line directly.
	 */
	private static final String TWO_MESSAGES = "\n10\nstatus 10\nheader 10\ntext 10\n11\nstatus 11\nheader 11\ntext 11\n";

	private final File mSaves = new File(Game.app().getFilesDir(), "saves");
	private final File mConfig = new File(mSaves, "notification_service.cfg");
	private final ShadowAlarmManager mAlarms = shadowOf(Game.app().getSystemService(AlarmManager.class));
	private final TimeZone mTimeZone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		Game.reset();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(mTimeZone);
	}

	private ServiceController<NotificationService> start(String notifications) throws IOException {
		Game.write(new File(mSaves, "notifications.txt"), notifications);
		// The file is written before the start command because the service reads it on start and
		// stops itself when it is absent.
		return Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
	}

	private void fireAlarm() {
		// Only the next scheduled alarm is fired; idling the main looper then runs the delivered
		// broadcast's work before the test reads any files.
		mAlarms.fireAlarm(mAlarms.peekNextScheduledAlarm());
		Game.idle();
	}

	/**
	 * Sets the default time zone so that the local time is half past the given hour.
	 */
	private static void clockAt(int hour) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Example: at 14:50 UTC with hour 9, (9-14)*3600000 + (30-50)*60000 = -19200000, an offset
		// of -5h20m that makes local time 09:30. Aiming at half past keeps the time 30 minutes
		// from an hour boundary, so a minute that ticks during the test cannot change the hour.
		int offset = (hour - utc.get(Calendar.HOUR_OF_DAY)) * 3600000 + (30 - utc.get(Calendar.MINUTE)) * 60000;
		TimeZone.setDefault(new SimpleTimeZone(offset, "Test"));
	}

	private static List<Notification> awaitNotifications() throws InterruptedException {
		NotificationManager manager = Game.app().getSystemService(NotificationManager.class);
		// Waits up to 100 polls of 50 ms, about 5 s, and returns early once any notification
		// exists, which allows for a post that lands after fireAlarm returns.
		for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
		}
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void startSetsOneRepeatingAlarmPerGroupWithMessages() throws Exception {
		start("1:120:60:5:2" + TWO_MESSAGES + "2:60:60:7:0\n");

		List<ShadowAlarmManager.ScheduledAlarm> alarms = mAlarms.getScheduledAlarms();
		assertEquals(1, alarms.size());
		// The header's fourth field, 5, becomes the repeat interval in minutes.
		assertEquals(5 * 60000, alarms.get(0).getIntervalMs());
		assertEquals(WakeUpReceiver.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
		// The group without messages is dropped
		assertEquals("1:10:0", Game.read(mConfig).trim());
	}

	@Test
	public void withoutNotificationsFileTheServiceStops() {
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);

		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertTrue(mAlarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmPostsTheDueNotificationAndMovesOn() throws Exception {
		clockAt(12);
		start("1:120:60:5:2" + TWO_MESSAGES);

		// The first alarm leaves message 10 current with 60 recorded; the second moves on to 11,
		// yet only message 10's notification appears.
		fireAlarm();
		assertEquals("1:10:60", Game.read(mConfig).trim());
		fireAlarm();
		assertEquals("1:11:0", Game.read(mConfig).trim());

		List<Notification> notifications = awaitNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals(R.drawable.icon, notification.icon);
		assertEquals("status 10", notification.tickerText);
		assertEquals("header 10", shadowOf(notification).getContentTitle());
		assertEquals("text 10", shadowOf(notification).getContentText());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, tap.getIntExtra(NotificationService.GROUP_MESSAGE_ID, -1));
		assertEquals(10, tap.getIntExtra(NotificationService.REWARD_MESSAGE_ID, -1));
	}

	@Test
	public void lastMessageWrapsToTheFirst() throws Exception {
		start("1:60:60:5:2" + TWO_MESSAGES);

		fireAlarm();
		fireAlarm();

		assertEquals("1:10:0", Game.read(mConfig).trim());
	}

	@Test
	public void savedConfigIsReadBackOnTheNextStart() throws Exception {
		Game.write(mConfig, "1:11:60\n");
		start("1:120:60:5:2" + TWO_MESSAGES);

		// Starting from the saved 1:11:60, a single alarm leaves message 11 and wraps back to 10.
		// That only holds if the saved position and value were read back rather than reset to the
		// first message.
		fireAlarm();

		assertEquals("1:10:0", Game.read(mConfig).trim());
	}

	@Test
	public void notificationsAreShownFromNineToTwentyOneOClock() {
		NotificationService service = new NotificationService();
		int[] hours = { 8, 9, 21, 22 };
		boolean[] shown = { false, true, true, false };
		for (int i = 0; i < hours.length; i++) {
			clockAt(hours[i]);
			// Each check is at half past, so the four hours pin the window's edges: 8:30 is out,
			// 9:30 in, 21:30 in and 22:30 out.
			assertEquals("hour " + hours[i], shown[i], service.isAppropriateTime());
		}
	}
}
