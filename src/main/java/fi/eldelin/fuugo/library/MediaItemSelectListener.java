/*
 * Plays a chosen section item. The fragment's video for the item becomes the player control's
 * current video, and the fragment is then asked to play that same video.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

final class MediaItemSelectListener implements SectionLayout.MediaItemSelectionListener
{
	final BasePlayerFragment fragment;
	
	MediaItemSelectListener(BasePlayerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onMediaItemSelected(MediaItem selectedItem)
	{
		Video video = fragment.findVideoByMediaItem(selectedItem);		
		// The control is updated before requestPlayback, so both are handed the same looked-up
		// video.
		fragment.playerControl.setCurrentVideo(video);		
		fragment.requestPlayback(video);
	}
}
