/*
 * Stand-in for the Alawar offers SDK: an offer the player completed, with its tier or none.
 */
package com.alawar.offerlib.model;

public class AlawarCompletedOffer {
	private String mId;
	private AlawarTier mTier;

	public AlawarCompletedOffer(String id, AlawarTier tier) {
		mId = id;
		mTier = tier;
	}

	public String getId() {
		return mId;
	}

	public AlawarTier getTier() {
		return mTier;
	}
}
