/*
 * STAND-IN for com.google.ads.AdSize of the old AdMob SDK (not served by any repository). Only the
 * member the app uses is here, under the name the app calls it by: "a", the 320x50 banner.
 */
package com.google.ads;

public final class AdSize {

	/** The standard banner, 320x50 dp. */
	public static final AdSize a = new AdSize();

	private AdSize() {
	}
}
