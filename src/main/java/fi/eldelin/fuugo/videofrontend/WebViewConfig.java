/*
 * Drives a player page inside an Android WebView: loads the player for a video, attaches a
 * WebViewPlayerListener, and plays, pauses, starts with a script or stops it.
 */
package fi.eldelin.fuugo.videofrontend;

import android.webkit.WebView;

public interface WebViewConfig {

	public abstract void play(WebView webView);

	void configureWithListener(WebView webView, WebViewPlayerListener listener);

	public abstract void loadPlayerUrl(WebView webView, String video);

	public abstract void pause(WebView webView);

	public abstract void start(WebView webView, String script);
	
	public abstract void stop(WebView webView);

}
