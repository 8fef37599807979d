/*
 * Keeps link navigation inside the WebView: each URL it is asked about is loaded into the same
 * view.
 */
package fi.eldelin.fuugo.library;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SimpleWebViewClient extends WebViewClient
{
	final SimpleWebViewActivity activity;


	SimpleWebViewClient(final SimpleWebViewActivity activity)
	{
		super();
		this.activity = activity;
	}


	@Override
	public void onPageFinished(WebView view, String url)
	{
		final String sMsg = "onPageFinished() - " + url;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		final String sMsg = "shouldOverrideUrlLoading() - " + url;
		view.loadUrl(url);
		// Returning true tells the WebView that the load was handled here, so no other app is
		// asked to open the URL.
		return true;
	}
}
