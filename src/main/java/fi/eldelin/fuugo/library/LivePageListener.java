/*
 * Adapts page layout events to a LiveHomeActivity. Each callback is forwarded unchanged to the
 * matching activity method, and requestPlayback returns the activity's own check result. Show and
 * movie pages are opened with null as the second argument. Selecting an advertisement opens the
 * item's web page.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.PageLayout;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class LivePageListener implements PageLayout.EventListener {
	final LiveHomeActivity activity;

	LivePageListener(LiveHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdvertisementSelected(MediaItem item) {
		activity.openItemWebPage(item);
	}

	@Override
	public final PlaybackRequestResponse requestPlayback(MediaItem item) {
		// The listener adds no logic of its own; the activity's answer goes straight back to the
		// page layout.
		return activity.checkPlaybackRequest(item);
	}

	@Override
	public final void openShow(DataAddress dataAddress) {
		// No search title applies on the live page, so null is passed as the second argument.
		activity.openShowHome(dataAddress, null);
	}

	@Override
	public final void openMovie(DataAddress dataAddress) {
		activity.openMovieHome(dataAddress, null);
	}

	@Override
	public final void launchApplication(MediaItem item) {
		activity.launchApplication(item);
	}

	@Override
	public final void openSearch(DataAddress dataAddress) {
		activity.openGenreSearch(dataAddress);
	}

	@Override
	public final void playWithResponse(PlaybackRequestResponse response, DataAddress address) {
		activity.handlePlaybackResponse(response, address);
	}

	@Override
	public final void playWithConfig(PlayerConfig playerParams, DataAddress dataAddress) {
		activity.openPlayer(playerParams, dataAddress);
	}
}
