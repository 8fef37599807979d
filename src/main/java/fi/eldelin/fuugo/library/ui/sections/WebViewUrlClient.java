/*
 * Lets the web view load its base URL itself and opens any other link in a new
 * SimpleWebViewActivity, passing the URL as the "url" extra.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fi.eldelin.fuugo.library.SimpleWebViewActivity;

final class WebViewUrlClient extends WebViewClient
{
	final WebViewSectionLayout owner;
	
	private String baseUrl = "";
	
	private WebViewUrlClient(WebViewSectionLayout owner) {
		this.owner = owner;
	}
	
	WebViewUrlClient(WebViewSectionLayout owner, byte ctor) {
		this(owner);
	}
	
	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	@Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only an exact string match with the base URL counts; returning false lets the web view
		// load it.
		if (url.equals(baseUrl)) return false;
		
		Context context = owner.context;
		
		Intent intent = new Intent(context, SimpleWebViewActivity.class);
		intent.putExtra("url", url);
		// The new-task flag lets an activity start from a context that is not itself an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
		
		// True tells the web view not to load the link itself.
		return true;
	}
}
