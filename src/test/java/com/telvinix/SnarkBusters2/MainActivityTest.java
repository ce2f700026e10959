/*
 * Checks MainActivity's static start state and its hand-off with NotificationService. A launch
 * marks the game started, records the reward ids and stops a running service; exit re-enables the
 * boot receiver and starts the service again. Game.reset runs first because these values live in
 * static fields that outlive one test.
 */
package com.telvinix.SnarkBusters2;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start and exit, and what they tell the notification service.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Its enabled setting is what the tests read: launch from a notification leaves it disabled,
	 * and exit leaves it enabled.
	 */
	private final ComponentName mBootReceiver = new ComponentName(Game.app(), BootCompleteReceiver.class);
	private final File mSaves = new File(Game.app().getFilesDir(), "saves");

	@Before
	public void setUp() throws Exception {
		Game.reset();
	}

	@Test
	public void plainLaunchRunsTheGameWithoutReward() {
		Game.launch(new Intent());

		// With no group or reward extras in the intent, both parts of the id read -1.
		assertEquals("-1:-1", MainActivity.getNotificationRewardId());
		assertTrue(MainActivity.IsStarted());
	}

	@Test
	public void marketLinkNamesTheAppsPackage() {
		Game.launch(new Intent());

		assertEquals("https://play.google.com/store/apps/details?id=com.alawar.SnarkBusters2.Freemium", MainActivity.getMarketLink());
	}

	@Test
	public void launchFromNotificationStopsTheRunningService() throws Exception {
		// The config line names group 1 and message 10; the test only relies on its third field
		// being set to 0 by the launch below.
		Game.write(new File(mSaves, "notifications.txt"), "1:120:60:5:1\n10\nstatus\nheader\ntext\n");
		Game.write(new File(mSaves, "notification_service.cfg"), "1:10:60\n");
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		AlarmManager alarms = Game.app().getSystemService(AlarmManager.class);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		// Stands in for tapping a notification: the extras carry group 2 and reward 5, which the
		// activity joins as 2:5.
		Intent tap = new Intent().putExtra(NotificationService.GROUP_MESSAGE_ID, 2).putExtra(NotificationService.REWARD_MESSAGE_ID, 5);
		Game.launch(tap);

		assertEquals("2:5", MainActivity.getNotificationRewardId());
		assertTrue(MainActivity.IsStarted());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, Game.app().getPackageManager().getComponentEnabledSetting(mBootReceiver));
		// The launch writes the config back with its third field zeroed, cancels the alarm the
		// service set, and the service stops itself.
		assertEquals("1:10:0", Game.read(new File(mSaves, "notification_service.cfg")).trim());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void exitStartsTheServiceWithReasonAppStopped() {
		ActivityController<MainActivity> game = Game.launch(new Intent());
		game.pause().stop().destroy();

		assertFalse(MainActivity.IsStarted());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, Game.app().getPackageManager().getComponentEnabledSetting(mBootReceiver));
		// The shadow records each service start; the earliest one must be the NotificationService
		// start carrying the exit reason.
		Intent started = shadowOf(Game.app()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		assertEquals(NotificationService.APP_STOPPED, started.getIntExtra(NotificationService.BROADCAST_REASON, 0));
	}

	@Test
	public void userPresentStartsTheService() {
		// No activity is launched here: the broadcast alone, delivered when the main looper idles,
		// must start the service.
		Game.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Game.idle();

		Intent started = shadowOf(Game.app()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
	}
}
