/*
 * STAND-IN for com.google.ads.AdView of the old AdMob SDK (not served by any repository). There is
 * no ad server here, so the view shows nothing: it takes no space, and loadAd fetches no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * No ad can be fetched, so the view stays empty.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
