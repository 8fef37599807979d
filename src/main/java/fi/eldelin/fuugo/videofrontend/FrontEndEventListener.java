/*
 * Callbacks a VideoFrontEnd uses to report messages, stopping and readiness changes, each passing
 * the front end itself so one listener can serve several.
 */
package fi.eldelin.fuugo.videofrontend;

public interface FrontEndEventListener {
	// Front end events
	public abstract void onFrontEndMessage(VideoFrontEnd frontEnd,
			String message);

	public abstract void onFrontEndStopped(VideoFrontEnd frontEnd);

	public abstract void onFrontEndStateChanged(VideoFrontEnd frontEnd,
			boolean ready);
}
