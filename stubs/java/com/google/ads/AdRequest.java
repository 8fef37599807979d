/*
 * STAND-IN for com.google.ads.AdRequest of the old AdMob SDK (not served by any repository). The
 * app only creates a plain request and passes it to AdView.loadAd.
 */
package com.google.ads;

public class AdRequest {

	public AdRequest() {
	}
}
