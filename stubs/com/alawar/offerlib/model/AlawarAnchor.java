/*
 * Stand-in for the Alawar offers SDK: a shown or completed anchor.
 */
package com.alawar.offerlib.model;

public class AlawarAnchor {
}
