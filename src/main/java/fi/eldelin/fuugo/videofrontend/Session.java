/*
 * Plays videos from the start or at a millisecond offset, holds a queue, registers
 * VideoEventListener objects, and exposes an int state and the WebViewConfig used for web view
 * playback.
 */
package fi.eldelin.fuugo.videofrontend;

import java.util.Vector;

public interface Session {

	abstract void play(Video video);

	public abstract void setQueue(Vector queue);

	public abstract void playAt(Video video, long millisec);

	abstract void addListener(VideoEventListener listener);

	abstract void removeListener(VideoEventListener listener);

	abstract int getState();
	
	public abstract WebViewConfig getWebViewConfig();
	
}
