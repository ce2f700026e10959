/*
 * Stand-in for the Alawar offers SDK: the tier of a completed offer.
 */
package com.alawar.offerlib.model;

public class AlawarTier {
	private String mId;
	private String mTitle;

	public AlawarTier(String id, String title) {
		mId = id;
		mTitle = title;
	}

	public String getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}
}
