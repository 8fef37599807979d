/*
 * Updates the player's curtain when a section item gains focus, using the fragment's video for
 * that media item. Focus changes only the curtain and does not touch playback.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

final class MediaItemFocusHandler implements SectionLayout.MediaItemFocusListener
{
	final BasePlayerFragment fragment;
	
	MediaItemFocusHandler(BasePlayerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onMediaItemFocused(MediaItem mediaItem)
	{
		Video video = fragment.findVideoByMediaItem(mediaItem);		
		fragment.playerControl.updateCurtain(video);
	}
}
