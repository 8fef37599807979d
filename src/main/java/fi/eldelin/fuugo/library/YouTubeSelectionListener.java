/*
 * Plays a selected media item by finding its video index from the item's object id, resetting the
 * player and loading the fragment's id list from that index.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

final class YouTubeSelectionListener implements SectionLayout.MediaItemSelectionListener
{
	final YouTubePlayerApiFragment fragment;


	YouTubeSelectionListener(final YouTubePlayerApiFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public final void onMediaItemSelected(MediaItem item)
	{
		int i = fragment.indexOfVideo(item.getObjectId());
		final String sMsg = "onSelected() - index: " + i;

		// A selection is ignored while there is no player or when the id matches no video.
		if (fragment.player == null || i < 0)
			return;

		fragment.resetPlayer();
		fragment.video = (Video) fragment.videos.get(i);

		// The final 0 is the start time, so the video plays from its beginning.
		fragment.player.loadVideos(fragment.ids, i, 0);
	}
}
