package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

final class YouTubeFocusListener implements SectionLayout.MediaItemFocusListener
{
	final YouTubePlayerApiFragment fragment;


	YouTubeFocusListener(final YouTubePlayerApiFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public final void onMediaItemFocused(MediaItem item)
	{
		// Focus only updates the info view with the video findVideoByMediaItem returns. Playback is left as
		// it is.
		final Video video = fragment.findVideoByMediaItem(item);
		fragment.videoInfoView.setVideo(video);
	}
}
