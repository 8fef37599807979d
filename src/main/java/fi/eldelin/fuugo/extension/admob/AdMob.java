/*
 * Wraps an AdMob banner as an Advertisement. load must run first, because it creates the AdView
 * that getView hands to the caller for layout and that show asks for an ad.
 */
package fi.eldelin.fuugo.extension.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import fi.eldelin.fuugo.utils.ads.AdManager.Advertisement;

public class AdMob implements Advertisement {

	private AdView adView;

	@Override
	public void destroy() {

	}

	@Override
	public View getView() {
		return adView;
	}

	@Override
	public void load(Context context, String conf) {
		// The context must be an Activity or the cast throws; conf goes straight to the AdView
		// constructor.
		adView = new AdView((Activity) context, AdSize.a, conf);
	}

	@Override
	public void show() {
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

}
