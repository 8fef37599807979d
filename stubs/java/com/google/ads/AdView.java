/*
 * STAND-IN for com.google.ads.AdView of the old AdMob SDK (not served by any repository). There is
 * no ad server here, so the view shows nothing: it takes no space, and loadAd only records the
 * request it was given.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	private final AdSize adSize;
	private final String adUnitId;
	private AdRequest lastRequest;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	/**
	 * No ad can be fetched, so the view stays empty.
	 */
	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	@Override
	public String toString() {
		return "AdView@" + adUnitId + ", size=" + adSize + ", requested=" + (lastRequest != null);
	}
}
