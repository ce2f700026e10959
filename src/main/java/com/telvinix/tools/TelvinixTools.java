package com.telvinix.tools;

/**
 * The marketing tools that the wrappers hand on to the game's native code.
 */
public interface TelvinixTools {
}
