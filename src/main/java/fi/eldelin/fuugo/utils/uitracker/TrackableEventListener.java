package fi.eldelin.fuugo.utils.uitracker;

/**
 * Implement this and register through UiTracker.addListener to receive events.
 */
public interface TrackableEventListener {
	
	/**
	 * Called when a UI event is triggered.
	 */
	public void onTrackableEvent(TrackableEvent trackableEvent);

	
}
