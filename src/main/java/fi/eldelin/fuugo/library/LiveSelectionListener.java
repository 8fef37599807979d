/*
 * Plays a media item chosen in a live home section layout by passing its object id to the
 * activity's player fragment.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class LiveSelectionListener implements SectionLayout.MediaItemSelectionListener {
	final LiveHomeActivity activity;

	LiveSelectionListener(LiveHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMediaItemSelected(MediaItem item) {
		activity.playerFragment.playVideoWithObjectId(item.getObjectId());
	}
}
