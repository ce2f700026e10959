/*
 * Stand-in for the Alawar offers SDK: keeps the observers and the cached anchors, starts sessions
 * and shows cached anchors. No offer is fetched or shown on screen.
 */
package com.alawar.offerlib;

import android.app.Activity;
import android.util.Log;

import com.alawar.offerlib.model.AlawarAnchor;
import com.alawar.offerlib.model.AlawarSession;

import java.util.ArrayList;
import java.util.HashSet;

public class AlawarFramework {
	private static final String TAG = "AlawarFramework";
	private static AlawarFramework sFramework = new AlawarFramework();

	private ArrayList<AlawarObserver> mObservers = new ArrayList<AlawarObserver>();
	private HashSet<String> mCached = new HashSet<String>();

	public static AlawarFramework sharedFramework() {
		return sFramework;
	}

	public void onCreate(Activity activity, String appId, String appKey) {
		Log.d(TAG, "onCreate app id " + appId + ", key " + appKey);
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public void registerObserver(AlawarObserver observer) {
		mObservers.add(observer);
	}

	public void unregisterObserver(AlawarObserver observer) {
		mObservers.remove(observer);
	}

	public void startSession() {
		AlawarSession session = new AlawarSession();
		for (AlawarObserver observer : new ArrayList<AlawarObserver>(mObservers)) {
			observer.onSessionStarted(session);
		}
	}

	public void cacheInterstitial(String anchorId) {
		mCached.add(anchorId);
	}

	public void showInterstitial(String anchorId) {
		for (AlawarObserver observer : new ArrayList<AlawarObserver>(mObservers)) {
			if (mCached.contains(anchorId)) {
				observer.onAnchorShown(anchorId, new AlawarAnchor());
			} else {
				observer.onError(new AlawarException("Anchor " + anchorId + " is not cached"));
			}
		}
	}
}
