package com.telvinix.tools;

import android.os.Bundle;

import com.telvinix.TelvinixException;
import com.telvinix.diag.Log;

import org.w3c.dom.Node;

/**
 * Base of the service wrappers: load() reads the wrapper's settings, init() its game.xml element,
 * and the lifecycle hooks follow the game activity. Subclasses call the hooks with super.
 */
public abstract class TelvinixWrapper {
	private static final String TAG = "TelvinixWrapper";

	private TelvinixTools mTelvinixTools;

	public TelvinixWrapper(IGameActivity gameActivity, TelvinixTools telvinixTools) {
		mTelvinixTools = telvinixTools;
	}

	public TelvinixTools getTelvinixTools() {
		return mTelvinixTools;
	}

	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, getClass().getSimpleName() + " onCreate");
	}

	public void onStart() {
		Log.d(TAG, getClass().getSimpleName() + " onStart");
	}

	public void onStop() {
		Log.d(TAG, getClass().getSimpleName() + " onStop");
	}

	public void onDestroy() {
		Log.d(TAG, getClass().getSimpleName() + " onDestroy");
	}

	public abstract void load() throws TelvinixException;

	public abstract void init(Node instanceNode) throws TelvinixException;
}
