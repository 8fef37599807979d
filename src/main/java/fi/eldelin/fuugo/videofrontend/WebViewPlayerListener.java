package fi.eldelin.fuugo.videofrontend;

/**
 * Told by a web view player (through its WebViewConfig) when its page has loaded or unloaded the
 * player, and asked whether a load waits to be played.
 */
public interface WebViewPlayerListener {

	void onPlayerLoaded();

	void onPlayerUnloaded();

	boolean isLoadPending();
}
