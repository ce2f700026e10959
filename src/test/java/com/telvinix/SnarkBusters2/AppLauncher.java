package com.telvinix.SnarkBusters2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: launches the app's launcher activity through create, start and
 * resume, pauses and destroys it, and prints what the app did. Run with mvn test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());

		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).create().start().resume();
		// The main thread's looper runs what the app posted to it
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("reward id: " + MainActivity.getNotificationRewardId());
		System.out.println("market link: " + MainActivity.getMarketLink());
		controller.pause().stop().destroy();

		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
