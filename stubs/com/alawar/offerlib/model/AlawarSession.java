/*
 * Stand-in for the Alawar offers SDK: a started session, numbered from 1.
 */
package com.alawar.offerlib.model;

public class AlawarSession {
	private static int sCount = 0;
	private final int mNumber = ++sCount;

	@Override
	public String toString() {
		return "AlawarSession #" + mNumber;
	}
}
