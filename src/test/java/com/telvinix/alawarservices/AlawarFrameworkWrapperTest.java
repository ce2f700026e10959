/*
 * Runs the offers framework wrapper inside a launched MainActivity whose game.xml holds only the
 * alawar_framework element. The tests check it through the log lines the framework and wrapper
 * write and the text the game prints. Each test starts from Game.reset and the game.xml written in
 * setUp.
 */
package com.telvinix.alawarservices;

import android.content.Intent;

import com.alawar.offerlib.AlawarFramework;
import com.alawar.offerlib.model.AlawarCompletedOffer;
import com.alawar.offerlib.model.AlawarTier;
import com.telvinix.SnarkBusters2.Game;
import com.telvinix.SnarkBusters2.MainActivity;
import com.telvinix.marketing.MarketingTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The offers framework as MarketingTools drives it and hands it on to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AlawarFrameworkWrapperTest {
	private static final String TAG = "TelvinixAlawarFrameworkWrapper";

	/**
	 * Kept so tearDown can put the console back even when an assertion fails while output is being
	 * captured.
	 */
	private final PrintStream mOut = System.out;
	private final ByteArrayOutputStream mPrinted = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		Game.reset();
		Game.gameXml("<settings><alawar_framework/></settings>");
	}

	@After
	public void tearDown() {
		System.setOut(mOut);
	}

	/**
	 * A game activity whose package has none of the framework's strings.
	 */
	public static class NoKeysActivity extends MainActivity {
		@Override
		public String getPackageName() {
			// Resource lookups by package name then search the platform's package, so none of the
			// app's framework strings are found.
			return "android";
		}
	}

	@Test
	public void frameworkFollowsTheGamesLifecycle() {
		ActivityController<MainActivity> game = Game.launch(new Intent());
		assertEquals(Arrays.asList("onCreate app id app-id, key app-key", "onStart"), Game.log("AlawarFramework"));
		assertEquals(1, Game.log(TAG).size());
		assertTrue(Game.log(TAG).get(0).startsWith("Session is started. Session: "));

		game.pause().stop();
		// With the game stopped, a session start must add no wrapper log line; the count stays at
		// the one line from launch.
		AlawarFramework.sharedFramework().startSession();
		assertEquals(1, Game.log(TAG).size());

		game.destroy();
		// onPause never reaches the framework: only start, stop and destroy follow onCreate in its
		// log.
		assertEquals(Arrays.asList("onCreate app id app-id, key app-key", "onStart", "onStop", "onDestroy"), Game.log("AlawarFramework"));
	}

	@Test
	public void withoutAppKeyTheFrameworkStaysOff() {
		ActivityController<NoKeysActivity> game = Robolectric.buildActivity(NoKeysActivity.class).setup();

		assertEquals(Arrays.asList("Alawar framework id or key is missing."), Game.log("TelvinixMarketingTools"));
		assertTrue(Game.log("AlawarFramework").isEmpty());
		assertNull(MarketingTools.getAlawarFrameworkWrapper());
		assertTrue(MarketingTools.isInitialized());
		// Missing keys leave the wrapper unset but neither stop MarketingTools from initializing
		// nor finish the activity.
		assertFalse(game.get().isFinishing());
	}

	@Test
	public void cachedAnchorIsShownAndAnUncachedOneIsAnError() {
		Game.launch(new Intent());
		AlawarFrameworkWrapper wrapper = MarketingTools.getAlawarFrameworkWrapper();

		wrapper.cacheInterstitial("a1");
		wrapper.showInterstitial("a1");
		wrapper.showInterstitial("b2");
		// Idling runs any work posted to the main looper before the log is read.
		Game.idle();

		assertTrue(Game.log(TAG).contains("Anchor a1 has been shown"));
		assertTrue(Game.log(TAG).contains("Exception has happend: Anchor b2 is not cached"));
	}

	private String complete(AlawarCompletedOffer offer, boolean handled) {
		mPrinted.reset();
		// Printed lines go into mPrinted with autoflush, so toString sees all of them at once.
		System.setOut(new PrintStream(mPrinted, true));
		assertEquals(handled, MarketingTools.getAlawarFrameworkWrapper().onOfferCompleted(offer));
		System.setOut(mOut);
		return mPrinted.toString().trim();
	}

	@Test
	public void completedOfferHandsItsTierAmountToTheGame() {
		Game.launch(new Intent());

		assertEquals("game: offer o1 completed, amount 3", complete(new AlawarCompletedOffer("o1", new AlawarTier("3", "Gold")), true));
		// A null tier and a non-numeric amount both fall back to an amount of 1; a null offer
		// prints nothing and returns false.
		assertEquals("game: offer o2 completed, amount 1", complete(new AlawarCompletedOffer("o2", null), true));
		assertEquals("game: offer o3 completed, amount 1", complete(new AlawarCompletedOffer("o3", new AlawarTier("gold", "Gold")), true));
		assertEquals("", complete(null, false));
	}
}
