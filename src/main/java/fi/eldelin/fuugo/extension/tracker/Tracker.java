/*
 * Forwards UI events to a Google Analytics tracker. The private constructor registers the instance
 * with UiTracker. Each event's name, label, category and count are then passed to
 * analyticsTracker.a, followed by a call to b.
 */
package fi.eldelin.fuugo.extension.tracker;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import fi.eldelin.fuugo.utils.uitracker.TrackableEvent;
import fi.eldelin.fuugo.utils.uitracker.TrackableEventListener;
import fi.eldelin.fuugo.utils.uitracker.UiTracker;

public class Tracker implements TrackableEventListener {
	
	UiTracker uiTracker = new UiTracker();
	static GoogleAnalyticsTracker analyticsTracker;

	private Tracker() {
		UiTracker.addListener(this);
	}

	@Override
	public void onTrackableEvent(TrackableEvent event) {
		analyticsTracker.a(event.getName(), event.getLabel(),
				event.getCategory(), event.getCount());
		analyticsTracker.b();
	}

}
