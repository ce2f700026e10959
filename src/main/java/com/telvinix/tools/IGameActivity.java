package com.telvinix.tools;

import android.app.Activity;
import android.view.View;

import com.telvinix.PostCallback;
import com.telvinix.facebook.FacebookCallback;
import com.telvinix.twitter.TwitterCallback;

/**
 * The game's activity as the marketing tools and wrappers see it.
 */
public interface IGameActivity {
	public Activity getActivity();

	public PostCallback getCallback();

	public TwitterCallback getTwitterCallback();

	public FacebookCallback getFacebookCallback();

	/**
	 * The game's view.
	 */
	public View getView();
}
