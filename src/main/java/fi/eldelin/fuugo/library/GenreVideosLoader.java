package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;

import java.util.Vector;

/**
 * Runnable that passes a container's items to the genre search activity for display. When the
 * container is empty, it instead shows a toast built from the no-content format string filled with
 * the current search's title.
 */
final class GenreVideosLoader implements Runnable {
	final GenreSearchActivity activity;
	final MediaContainer container;

	GenreVideosLoader(GenreSearchActivity activity, MediaContainer container) {
		this.activity=activity;
		this.container=container;
	}

	@Override
	public final void run() {
		Vector results=container.getItems();
		if (results.size()>0) {
			activity.showResults(results);
		} else {
			String message=String.format(activity.getResources().getString(R.string.no_content_available_for), activity.currentSearch.getTitle());
			activity.showToastMessage(message);
		}
	}
}
