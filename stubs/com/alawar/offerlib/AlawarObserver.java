/*
 * Stand-in for the Alawar offers SDK: what the framework tells its observers.
 */
package com.alawar.offerlib;

import com.alawar.offerlib.model.AlawarAnchor;
import com.alawar.offerlib.model.AlawarCompletedOffer;
import com.alawar.offerlib.model.AlawarSession;

public interface AlawarObserver {
	public void onAnchorCompleted(String anchorId, AlawarAnchor anchor);

	public void onAnchorShown(String anchorId, AlawarAnchor anchor);

	public void onError(AlawarException exception);

	public boolean onOfferCompleted(AlawarCompletedOffer offer);

	public void onSessionStarted(AlawarSession session);
}
