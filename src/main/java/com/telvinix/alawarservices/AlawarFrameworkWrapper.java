/*
 * Binds the game to the shared Alawar offer framework and reports completed offers to native code.
 * load reads the app id and key string resources and throws when either is empty. onCreate hands
 * those values to the framework, so load must run first. onStart registers this object as observer
 * and starts a session, and onStop unregisters it before stopping the framework. Cache and show
 * requests are posted to the main thread. onOfferCompleted turns the offer's tier id into an
 * amount and passes it to the native onOfferComplete.
 */
package com.telvinix.alawarservices;

import android.app.Activity;
import android.os.Bundle;

import com.alawar.offerlib.AlawarException;
import com.alawar.offerlib.AlawarFramework;
import com.alawar.offerlib.AlawarObserver;
import com.alawar.offerlib.model.AlawarAnchor;
import com.alawar.offerlib.model.AlawarCompletedOffer;
import com.alawar.offerlib.model.AlawarSession;
import com.telvinix.PostCallback;
import com.telvinix.TelvinixException;
import com.telvinix.Utils;
import com.telvinix.diag.Log;
import com.telvinix.tools.IGameActivity;
import com.telvinix.tools.TelvinixTools;
import com.telvinix.tools.TelvinixWrapper;

import org.w3c.dom.Node;

/**
 * Simple implementation for adding Alawar Framework support to your application.
 */
public class AlawarFrameworkWrapper extends TelvinixWrapper implements AlawarObserver  {
	private static final String TAG = "TelvinixAlawarFrameworkWrapper";	
	
	private static final String ALAWAR_FRAMEWORK_APP_ID = "alawar_framework_app_id";
	private static final String ALAWAR_FRAMEWORK_APP_KEY = "alawar_framework_app_key";

	private Activity mActivity;
	private PostCallback mPostCallback;
	private String mAppId;
	private String mAppKey;
	
	/**
	 * Public constructor for Alawar Framework wrapper.
	 * 
	 * @param gameActivity
	 *            game acitvity
	 * @param marketingTools
	 *            marketing tools, according description
	 */	
	public AlawarFrameworkWrapper(IGameActivity gameActivity,
			TelvinixTools marketingTools) {
		super(gameActivity, marketingTools);
		// The activity and main-thread poster are captured once here and reused by every lifecycle
		// and offer call.
		mActivity = gameActivity.getActivity();
		mPostCallback = gameActivity.getCallback();
	}

	@Override
	public void load() throws TelvinixException {
		mAppId = Utils.getStringResource(mActivity, ALAWAR_FRAMEWORK_APP_ID); 
		mAppKey = Utils.getStringResource(mActivity, ALAWAR_FRAMEWORK_APP_KEY); 
		// An empty id or key aborts loading with a TelvinixException that carries no message.
		if ((mAppId.length() == 0) || (mAppKey.length() == 0)) {
			throw new TelvinixException();
		}
	}

	@Override
	public void init(Node instanceNode) throws TelvinixException {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses mAppId and mAppKey, which are still null unless load has already run.
		AlawarFramework.sharedFramework().onCreate(mActivity, mAppId, mAppKey);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        AlawarFramework.sharedFramework().onDestroy(mActivity);
	}	

	@Override
	public void onStart() {
		super.onStart();
        AlawarFramework.sharedFramework().onStart(mActivity);
        // Observer registration follows the framework's onStart, and onStop undoes the two steps
        // in reverse order.
        AlawarFramework.sharedFramework().registerObserver(this);
        startSession();
	}

	@Override
	public void onStop() {
		super.onStop();
		AlawarFramework.sharedFramework().unregisterObserver(this);
		AlawarFramework.sharedFramework().onStop(mActivity);		
		
	}

	private void startSession() {
    	AlawarFramework.sharedFramework().startSession();
	}  
	
	/**
	 * Method to show cached (loaded) offer.
	 * 
	 * @param anchorId
	 *            Alawar Offer identificator or Offer variable, according to a Telvinix
	 *            Administration Tool
	 */	
	public void showInterstitial(final String anchorId) {
		// The framework call runs on the main thread, and the anchor id is passed through
		// unchanged.
		mPostCallback.postToMainThread(new Runnable() {
			@Override
			public void run() {
				AlawarFramework.sharedFramework().showInterstitial(anchorId);
			}
		});
	}

	/**
	 * Method to cache (load but do not show) offer.
	 * 
	 * @param anchorId
	 *            Alawar identificator or Alawar variable, according to a Telvinix
	 *            Administration Tools
	 */
	public void cacheInterstitial(final String anchorId) {
		mPostCallback.postToMainThread(new Runnable() {
			@Override
			public void run() {
				AlawarFramework.sharedFramework().cacheInterstitial(anchorId);
			}
		});
	}	
	
	@Override
	public void onAnchorCompleted(String anchorId, AlawarAnchor anchor) {
		if (anchorId != null) {
			Log.d(TAG, "Anchor " + anchorId + " has been completed");
		}
	}

	@Override
	public void onAnchorShown(String anchorId, AlawarAnchor anchor) {
		if (anchorId != null) {
			Log.d(TAG, "Anchor " + anchorId + " has been shown");
		}
	}

	@Override
	public void onError(AlawarException exception) {
		if (exception != null) {
			Log.d(TAG, "Exception has happend: " + exception.getMessage());
			exception.printStackTrace();
		} else {
			Log.e(TAG, "Exception has happend: UNKNOWN EXCEPTION");
		}
	}

	@Override
	public boolean onOfferCompleted(AlawarCompletedOffer offer) {
		// Returns false for a null offer, and true once a non-null offer has been forwarded to
		// native code.
		if (offer == null) {
			Log.e(TAG, "Offer is null!");
			return false;
		} else {
			Log.d(TAG, "Anchor " + offer.getId() + " has been completed.");
			if (offer.getTier() != null) {
				Log.d(TAG, "Anchor " + offer.getId() + " has been completed. Tier id is: " + offer.getTier().getId() + ". Tier title is: " + offer.getTier().getTitle());
			}
			
			// The amount defaults to 1: a tier id of "3" gives 3, while a null tier
			// (NullPointerException) or a non-numeric id such as "gold" is caught and leaves 1.
			int tier = 1;
			try {
				tier = Integer.parseInt(offer.getTier().getId());
			} catch (Exception e) {
				Log.w(TAG, "Can't convert tierId to int, considered amount as 1");
			}
			onOfferComplete(offer.getId(), tier, getTelvinixTools());
			return true;
		}
	}

	@Override
	public void onSessionStarted(AlawarSession session) {
		if (session != null) {
			Log.d(TAG, "Session is started. Session: " + session.toString());
		} else {
			Log.e(TAG, "Session is NULL");
		}
	}
	
	/**
	 * Implemented in a native library; receives the offer id, the parsed amount and the tools
	 * object.
	 */
	private static native void onOfferComplete(String anchor, int amount, TelvinixTools marketingTools);
}
