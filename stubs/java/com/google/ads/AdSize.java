/*
 * STAND-IN for com.google.ads.AdSize of the old AdMob SDK (not served by any repository). Only the
 * member the app uses is here, under the name the app calls it by: "a", the 320x50 banner.
 */
package com.google.ads;

public final class AdSize {

	/** The standard banner, 320x50 dp. */
	public static final AdSize a = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
