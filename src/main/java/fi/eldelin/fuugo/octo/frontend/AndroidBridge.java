package fi.eldelin.fuugo.octo.frontend;

import fi.eldelin.fuugo.videofrontend.WebViewPlayerListener;

/**
 * Gives page scripts access to the listener. OctoFlashConfig creates it through the
 * package-private constructor.
 */
final class AndroidBridge {

	private final WebViewPlayerListener listener;

	private AndroidBridge(WebViewPlayerListener listener) {
		this.listener = listener;
	}

	// Entry point for OctoFlashConfig, which cannot reach the private constructor
	AndroidBridge(WebViewPlayerListener listener, byte unused) {
		this(listener);
	}
}
