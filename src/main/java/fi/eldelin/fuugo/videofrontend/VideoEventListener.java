/*
 * Receives a session's video state, source and URI changes and text messages, and answers
 * isEnabled when asked whether it is enabled.
 */
package fi.eldelin.fuugo.videofrontend;

import android.net.Uri;

public interface VideoEventListener {
	// Video Session events
	public abstract void onVideoStateChanged(Video v, int state);

	public abstract void onVideoSourceChanged(Video v, Uri uri, long startEpoch);

	public abstract void onVideoUriChanged(Video v, Uri uri);

	public abstract void onVideoMessage(String message);

	public abstract boolean isEnabled();
}
