/*
 * Stand-in for the Facebook sign-in and share service: the game's callback.
 */
package com.telvinix.facebook;

public interface FacebookCallback {
}
