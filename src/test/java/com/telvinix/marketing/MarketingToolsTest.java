/*
 * Robolectric tests that launch the game activity with a chosen game XML and check which services
 * MarketingTools starts and what reaches them: lifecycle steps, back presses, new intents,
 * activity results, tweets and the rate dialog. Every check reads the messages the service classes
 * log, gathered per tag by Game.log, so the tests depend on those exact strings. Each pass of a
 * looping test goes through launch, which calls Game.reset before applying its XML.
 */
package com.telvinix.marketing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telvinix.SnarkBusters2.Game;
import com.telvinix.SnarkBusters2.MainActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The marketing facade as the game activity drives it; the services are the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingToolsTest {
	/**
	 * The package name the AppsFlyer message and the market and Amazon rate links are expected to
	 * carry.
	 */
	private static final String PACKAGE = "com.alawar.SnarkBusters2.Freemium";

	@Before
	public void setUp() throws Exception {
		Game.reset();
	}

	/**
	 * A null gameXml keeps the game XML Game has after reset, which the tests expect to enable
	 * every service; a string replaces it, so "<settings/>" turns them all off.
	 */
	private static ActivityController<MainActivity> launch(String gameXml) throws Exception {
		Game.reset();
		if (gameXml != null) {
			Game.gameXml(gameXml);
		}
		return Game.launch(new Intent());
	}

	/**
	 * Passes when every given message is somewhere in the tag's log, in any order and with other
	 * messages between; on failure the text shows the whole log.
	 */
	private static void assertLogged(String tag, String... messages) {
		assertTrue(tag + " " + Game.log(tag), Game.log(tag).containsAll(Arrays.asList(messages)));
	}

	@Test
	public void launchStartsEachServiceThatGameXmlEnables() throws Exception {
		launch(null);

		assertTrue(MarketingTools.isInitialized());
		// Flurry logs nothing until write-log is on, and this message reports whether a session
		// was open, so "true" means startSession ran before setWriteLog.
		assertLogged("FlurryAgentWrapper", "Write log on, session open: true", "Show toasts: false");
		assertLogged("AlawarFramework", "onCreate app id app-id, key app-key");
		assertLogged("ChartboostWrapper", "init chartboost-app-id");
		assertLogged("AppsFlyerWrapper", "Tracking started for " + PACKAGE);
		assertLogged("TwitterWrapper", "Created for game://twitter");
		assertLogged("ShareToFacebook", "start facebook-app-id", "onCreate");
		assertLogged("HeyZap", "init");
		assertLogged("MoreGames", "start");
		assertLogged("PushWooshWrapper", "start push-woosh-app-id push-woosh-sender-id");
	}

	@Test
	public void gameXmlThatDoesNotParseLeavesTheServicesOff() throws Exception {
		// The XML has no closing settings tag, so it cannot be parsed.
		ActivityController<MainActivity> game = launch("<settings><flurry/>");

		// Exactly one message: allowPost false is the only call Facebook gets, not even start.
		assertEquals(Collections.singletonList("allowPost false"), Game.log("ShareToFacebook"));
		assertTrue(Game.log("FlurryAgentWrapper").isEmpty());
		assertTrue(Game.log("AlawarFramework").isEmpty());
		assertTrue(Game.log("ChartboostWrapper").isEmpty());
		assertFalse(game.get().isFinishing());
	}

	@Test
	public void gameStartStartsBannerBillingAndOffers() throws Exception {
		launch(null);

		assertLogged("MoceanWrapper", "init site 1, zone 2", "start");
		assertLogged("PurchaseManager", "init google", "debug true");
		assertLogged("OffersManager", "debug false", "init offers");
		assertEquals("google", MarketingTools.getBillingName());
		assertEquals("offers", MarketingTools.getOffersName());
	}

	@Test
	public void lifecycleReachesTheEnabledServices() throws Exception {
		// Only pause onward is driven here, yet onResume and resume are expected, so the launch
		// itself resumes the activity.
		launch(null).pause().saveInstanceState(new Bundle()).stop().destroy();

		assertLogged("ShareToFacebook", "onResume", "onPause", "onSaveInstanceState", "onDestroy");
		assertLogged("ChartboostWrapper", "onStart", "onStop");
		assertLogged("AlawarFramework", "onStart", "onStop", "onDestroy");
		assertLogged("PurchaseManager", "resume", "dispose");
		assertLogged("OffersManager", "resume", "dispose");
		assertLogged("MoreGames", "stop");
		// Logged only when endSession gets the same activity that started the session.
		assertLogged("FlurryAgentWrapper", "Session ended");
	}

	@Test
	public void tweetsReachTwitterOnlyWhenItIsEnabled() throws Exception {
		// The first pass has no twitter element and the second enables it; every call returns
		// false in both passes.
		for (String twitter : new String[] { "", "<twitter sender=\"true\"/>" }) {
			launch("<settings>" + twitter + "</settings>");

			assertFalse(MarketingTools.sendTweet("hi"));
			assertFalse(MarketingTools.sendTweet("hi", 4));
			assertFalse(MarketingTools.sendTweet("shot.png", "hi", 4));
			assertFalse(MarketingTools.isAuthorizedInTwitter("hi"));
		}
		// One set of calls for two passes shows the disabled pass never reached the wrapper;
		// sendTweet without a number passes -1, as "tweet hi -1" shows.
		assertEquals(Arrays.asList("Created for game://twitter", "tweet hi -1", "tweet hi 4", "publishPhoto shot.png hi 4", "Authorize"), Game.log("TwitterWrapper"));
	}

	/**
	 * Game.idle runs the work the request posts; getLatestDialog gives the newest dialog ever
	 * shown, or null when none was, so a request that shows nothing returns the previous dialog.
	 */
	private static AlertDialog rateMyApp() {
		MarketingTools.rateMyApp("Rate", "Like it?", "Later", "Rate now", "Never");
		Game.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void rateDialogIsShownOnlyWhenEnabled() throws Exception {
		launch("<settings/>");

		assertNull(rateMyApp());
	}

	@Test
	public void rateOpensTheStoreLinkOfTheGameXmlType() throws Exception {
		// Each row pairs a type attribute with the link the positive button must open: no
		// attribute gives the market link built from PACKAGE, while kindle and nook each give
		// their own web store link.
		String[][] links = { { "", "market://details?id=" + PACKAGE },
				{ " type=\"kindle\"", "http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE },
				{ " type=\"nook\"", "http://www.barnesandnoble.com/s/?store=allproducts&keyword=0000000000000" } };
		for (String[] link : links) {
			ActivityController<MainActivity> game = launch("<settings><rate_my_app" + link[0] + "/></settings>");
			AlertDialog dialog = rateMyApp();
			assertEquals("Like it?", shadowOf(dialog).getMessage());

			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Game.idle();

			Intent open = shadowOf(game.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(Uri.parse(link[1]), open.getData());
			// Clears the "rate_my_app" preferences so the next pass starts without anything this
			// pass stored there.
			game.get().getSharedPreferences("rate_my_app", 0).edit().clear().commit();
		}
	}

	@Test
	public void laterAsksAgainButNoMoreAskDoesNot() throws Exception {
		launch(null);

		AlertDialog first = rateMyApp();
		// The neutral button is Later: it closes this dialog but the next request shows a new one.
		first.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Game.idle();
		assertFalse(first.isShowing());
		AlertDialog second = rateMyApp();
		assertTrue(second != first && second.isShowing());
		// The negative button is Never: after it the next request shows nothing, so the latest
		// dialog stays the second and only two were ever shown.
		second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertFalse(second.isShowing());

		assertEquals(second, rateMyApp());
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void backNewIntentAndResultsReachTheEnabledServices() throws Exception {
		ActivityController<MainActivity> controller = launch(null);
		MainActivity game = controller.get();

		game.onBackPressed();
		// The new intent's data must reach both Twitter and PushWoosh.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://twitter?token=1")));
		Intent request = new Intent("pay");
		game.startActivityForResult(request, 7);
		// Delivers a result for request code 7, which purchases, offers and Facebook must all
		// receive.
		shadowOf(game).receiveResult(request, MainActivity.RESULT_OK, null);

		assertLogged("ChartboostWrapper", "onBackPressed: no ad on screen");
		assertLogged("TwitterWrapper", "onIntent game://twitter?token=1");
		assertLogged("PushWooshWrapper", "checkMessage game://twitter?token=1");
		assertLogged("PurchaseManager", "handleActivityResult 7");
		assertLogged("OffersManager", "handleActivityResult 7");
		assertLogged("ShareToFacebook", "onActivityResult 7");
	}

	@Test
	public void backPressWithoutChartboostIsTheActivitysOwn() throws Exception {
		// With Chartboost off, the back press falls to the activity's default handling, which
		// finishes it.
		MainActivity game = launch("<settings/>").get();

		game.onBackPressed();

		assertTrue(Game.log("ChartboostWrapper").isEmpty());
		assertTrue(game.isFinishing());
	}

	@Test
	public void attributesEnableOnlyByBooleanTrueAndPlayphoneIsCaseSensitive() throws Exception {
		// Reads the private static flag by reflection, as no accessor is used.
		Field playphone = MarketingTools.class.getDeclaredField("sPlayphone");
		playphone.setAccessible(true);

		// "TRUE" still enables Twitter while "yes" leaves Facebook posting off, and lower-case
		// "playphone" does not set the flag.
		launch("<settings><twitter sender=\"TRUE\"/><facebook sender=\"yes\"/><billing name=\"playphone\"/></settings>");
		assertLogged("TwitterWrapper", "Created for game://twitter");
		assertLogged("ShareToFacebook", "allowPost false");
		assertFalse(playphone.getBoolean(null));

		// Only the exact "Playphone" spelling sets the flag.
		launch("<settings><billing name=\"Playphone\"/></settings>");
		assertTrue(playphone.getBoolean(null));
	}
}
