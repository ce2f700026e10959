/*
 * Hosts the game on a blank View and forwards lifecycle events, new intents, activity results and
 * back presses to MarketingTools, which it initializes in onCreate. The instance serves as its own
 * IGameActivity, PostCallback, Twitter and Facebook callback, so the tools reach everything
 * through this one object, also exposed through self(). Start-side hooks call MarketingTools after
 * super, and teardown hooks call it before super.
 */
package com.telvinix.integrationactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvinix.PostCallback;
import com.telvinix.facebook.FacebookCallback;
import com.telvinix.marketing.MarketingTools;
import com.telvinix.tools.IGameActivity;
import com.telvinix.twitter.TwitterCallback;

/**
 * The game activity: shows the game's view and drives MarketingTools through its lifecycle.
 */
public class IntegrationActivity extends Activity implements IGameActivity, PostCallback,
		TwitterCallback, FacebookCallback {

	static {
		// The game engine's native library
		System.loadLibrary("game");
	}

	/**
	 * Null until the first onCreate; after that it holds the most recently created instance.
	 */
	private static IntegrationActivity sSelf;

	private Handler mHandler;
	private View mView;

	/**
	 * The running instance.
	 */
	public static IntegrationActivity self() {
		return sSelf;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sSelf = this;
		// Bound to the main looper, so postToMainThread runs its work on the UI thread whichever
		// thread calls it.
		mHandler = new Handler(Looper.getMainLooper());
		mView = new View(this);
		setContentView(mView);

		// init receives this instance as its IGameActivity before the saved state and the
		// game-start call are passed on.
		MarketingTools.init(this);
		MarketingTools.onCreate(savedInstanceState);
		MarketingTools.onGameStarted();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MarketingTools.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MarketingTools.onResume();
	}

	@Override
	protected void onPause() {
		MarketingTools.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MarketingTools.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		MarketingTools.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MarketingTools.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MarketingTools.OnNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MarketingTools.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// MarketingTools returns true when it consumed the press; only otherwise does the default
		// handling, which finishes the activity, run.
		if (!MarketingTools.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void postToMainThread(Runnable runnable) {
		mHandler.post(runnable);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public PostCallback getCallback() {
		return this;
	}

	@Override
	public TwitterCallback getTwitterCallback() {
		return this;
	}

	@Override
	public FacebookCallback getFacebookCallback() {
		return this;
	}

	@Override
	public View getView() {
		return mView;
	}
}
