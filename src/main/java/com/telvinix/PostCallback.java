package com.telvinix;

/**
 * Runs work on the game's main thread.
 */
public interface PostCallback {
	public void postToMainThread(Runnable runnable);
}
