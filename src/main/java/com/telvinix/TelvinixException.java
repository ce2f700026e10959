package com.telvinix;

/**
 * Thrown by a wrapper that can't be loaded or initialized.
 */
public class TelvinixException extends Exception {
	private static final long serialVersionUID = 1L;

	public TelvinixException() {
		super();
	}
}
