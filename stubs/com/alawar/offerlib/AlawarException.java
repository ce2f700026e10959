/*
 * Stand-in for the Alawar offers SDK: an error the framework reports to its observers.
 */
package com.alawar.offerlib;

public class AlawarException extends Exception {
	private static final long serialVersionUID = 1L;

	public AlawarException(String message) {
		super(message);
	}
}
