/*
 * Stand-in for the Twitter sign-in service: the game's callback.
 */
package com.telvinix.twitter;

public interface TwitterCallback {
}
