/*
 * Drives the player page in a WebView by loading javascript: URLs that call the page's play,
 * pause, start and stop functions. loadPlayerUrl loads player.html from a server on localhost at
 * the given port. configureWithListener exposes an AndroidBridge to the page's scripts under the
 * name ANDROID.
 */
package fi.eldelin.fuugo.octo.frontend;

import android.webkit.WebView;

import fi.eldelin.fuugo.videofrontend.WebViewConfig;
import fi.eldelin.fuugo.videofrontend.WebViewPlayerListener;

public class OctoFlashConfig implements WebViewConfig {

	@Override
	public final void play(WebView webView) {
		webView.loadUrl("javascript:play()");
	}

	@Override
	public final void configureWithListener(WebView webView, WebViewPlayerListener listener) {
		webView.addJavascriptInterface(new AndroidBridge(listener, (byte) 0), "ANDROID");
	}

	@Override
	public final void loadPlayerUrl(WebView webView, String port) {
		webView.loadUrl("http://localhost:" + port + "/player.html");
	}

	@Override
	public final void pause(WebView webView) {
		webView.loadUrl("javascript:pause()");
	}

	@Override
	public final void start(WebView webView, String url) {
		// Debug mode is turned on before every start; the stream URL is placed inside single
		// quotes as the argument of start.
		webView.loadUrl("javascript:enableDebug('true')");
		webView.loadUrl("javascript:start('" + url + "')");
	}

	@Override
	public final void stop(WebView webView) {
		webView.loadUrl("javascript:stop()");
	}
}
