/*
 * Static registry of TrackableEventListener objects: each track method wraps the given item in a
 * TrackableEvent with a fixed name and hands it synchronously to every registered listener in
 * registration order.
 */
package fi.eldelin.fuugo.utils.uitracker;

import java.util.Iterator;
import java.util.Vector;

/**
 * Dispatches UI events to registered listeners.
 * 
 */
public class UiTracker {
	/**
	 * No method here removes listeners, and registering one twice makes it receive each event
	 * twice.
	 */
	private static Vector listeners;
	private static String logTag = "UiTracker";
	
	static {
		listeners = new Vector();
	}

	private static void dispatch(TrackableEvent trackableEvent) {

		// A listener that throws stops delivery to those after it, and adding a listener from
		// inside a callback makes this iterator throw ConcurrentModificationException.
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			TrackableEventListener ev = (TrackableEventListener) iter.next();
			String listenerMessage = "triggering event to listener " + ev;
			ev.onTrackableEvent(trackableEvent);
		}
	}

	public static void addListener(TrackableEventListener listener) {
		listeners.add(listener);
	}

	public static void trackHomeLoad(TrackableItem item) {
		dispatch(new TrackableEvent(item, "Load homescreen"));

	}

	public static void trackPlaylistSelection(TrackableItem item) {
		dispatch(new TrackableEvent(item, "PlaylistSelection"));

	}

}
