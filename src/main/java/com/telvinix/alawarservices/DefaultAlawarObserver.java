package com.telvinix.alawarservices;

import com.alawar.offerlib.AlawarException;
import com.alawar.offerlib.AlawarObserver;
import com.alawar.offerlib.model.AlawarAnchor;
import com.alawar.offerlib.model.AlawarCompletedOffer;
import com.alawar.offerlib.model.AlawarSession;
import com.telvinix.PostCallback;
import com.telvinix.diag.Log;

/**
 * Callback object for implementing logic of processed offers
 *
 */
public class DefaultAlawarObserver implements AlawarObserver {
	private final static String TAG = "TelvinixDefaultAlawarObserver";
	private PostCallback mPostCallback;

	DefaultAlawarObserver(PostCallback postCallback) {
		super();
		this.mPostCallback = postCallback;
	}

	/**
	 * Processing completed anchor
	 * @param anchorId - id of completed anchor
	 * @param anchor - completed anchor object
	 */
	@Override
	public void onAnchorCompleted(String anchorId, AlawarAnchor anchor) {

			Log.d(TAG, "Anchor " + anchorId + " has been completed");
	}

	/**
	 * Processing shown anchors
	 * @param anchorId - id of shown anchor
	 * @param anchor - shown anchor object
	 */
	@Override
	public void onAnchorShown(String anchorId, AlawarAnchor anchor) {

			Log.d(TAG, "Anchor " + anchorId + " has been shown");
	}

	/**
	 * Processing errors
	 * @param e - thrown exception
	 */
	@Override
	public void onError(AlawarException e) {
		Log.d(TAG, "Exception has happend: " + e.getMessage());
		e.printStackTrace();
	}

	/**
	 * Processing completed offer
	 * @param offer - completed offer object
	 */
	@Override
	public boolean onOfferCompleted(AlawarCompletedOffer offer) {

			Log.d(TAG, "Anchor " + offer.getId() + " has been completed.");
			if (offer.getTier() != null) {
				Log.d(TAG, "Anchor " + offer.getId() + " has been completed. Tier id is: "
				+ offer.getTier().getId() + ". Tier title is: "
				+ offer.getTier().getTitle());
			}

			// Defaults to 1. A null tier makes getTier().getId() throw, and so does a non-numeric
			// id; the broad catch handles both, so "3" gives 3 while a missing tier or "gold"
			// gives 1.
			int tierInt = 1;
			try {
				tierInt = Integer.parseInt(offer.getTier().getId());
			} catch (Exception e) {
				Log.w(TAG, "Can't convert tierId to int, considered amount as 1");
			}
			// The completed offer id and tier number are passed to native code.
			onOfferComplete(offer.getId(), tierInt);
			return true;
	}

	/**
	 * Processing started session
	 * @param session - started session object
	 */
	@Override
	public void onSessionStarted(AlawarSession session) {
		Log.d(TAG, "Session is started. Session: " + session.toString());

	}
	
	/**
	 * Implemented in native code. The native library must be loaded before any offer completes, or
	 * this call throws UnsatisfiedLinkError.
	 */
	private native static void onOfferComplete(String id, int value);

}
