/*
 * A load job for a Playlist. start registers the shared playlist listener and either requests the
 * next page or checks for new clips, and cancel unregisters the listener. The running flag is what
 * the loader's queue counts.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.Playlist;
import fi.eldelin.ce.PlaylistListener;
import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

public class PlaylistLoadJob implements LoadJob {

	private final MediaItem mediaItem;
	private final Playlist playlist;
	private PlaylistListener listener;
	private boolean started = false;
	

	PlaylistLoadJob(MediaItem item) {
		mediaItem = item;
		playlist = (Playlist)item.getExtra();
	}
	
	@Override
	public final int getPriority() {
		return playlist.getObjectId();
	}
	
	final void setListener(PlaylistListener l) {
		listener = l;
	}
	
	@Override
	public final MediaItem getMediaItem() {
		return mediaItem;
	}
	
	@Override
	public final boolean isRunning() { return started; }
	
	@Override
	public final boolean start() { 
		started = true;
		
		// register the listener for this job
		playlist.addListener(listener, this.toString());

		// load more data if available, otherwise check for new data
		if(playlist.hasMore()) {
			playlist.loadMore();
		} else {
			// When checkNew returns false, the playlist is told to notify its update right away
			// instead of waiting on a fetch.
			if(!playlist.checkNew()) {
				playlist.notifyPlaylistUpdated();				
			}
		}
		return false; 
	}

	@Override
	public final void cancel() { 
		started = false;
		// Completion runnables also call cancel, so this is how both finished and aborted jobs let
		// go of the playlist.
		playlist.removeListener(listener);
	}

	@Override
	public String toString() {
		return "PlaylistLoadJob@item="+mediaItem.getTitle()+", "+mediaItem.getObjectId();
	}
}
