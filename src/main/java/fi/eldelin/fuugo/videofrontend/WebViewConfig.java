package fi.eldelin.fuugo.videofrontend;

import android.webkit.WebView;

/**
 * Every method acts only on the WebView passed in, so one config can serve several views.
 */
public interface WebViewConfig {

	public abstract void configure(WebView webView);

	void configureWithListener(WebView webView, WebViewPlayerListener listener);

	public abstract void loadPlayerUrl(WebView webView, String video);

	public abstract void reset(WebView webView);

	public abstract void runScript(WebView webView, String script);
	
	public abstract void destroy(WebView webView);

}
