/*
 * Handles playlist events for the loader. An error posts a PlaylistErrorRunnable, and an update
 * builds clip items and posts a PlaylistUpdatedRunnable. Both carry the playlist's object id and
 * run on the loader's handler.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.Playlist;
import fi.eldelin.ce.PlaylistListener;
import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;

import java.util.Vector;

final class PlaylistEventListener extends PlaylistListener {

	final CeMediaItemLoader loader;
	PlaylistEventListener(CeMediaItemLoader owner) { super(); loader = owner; }
	
	@Override
	public final void notifyPlaylistError(Playlist playlist, String message, int recoverability) {
		String logMessage = "notifyPlaylistError() - title: " + playlist.getTitle() + "id: " + playlist.getObjectId() + ", " + message;
		final int objectId = playlist.getObjectId();
		
		loader.handler.post(new PlaylistErrorRunnable(PlaylistEventListener.this, objectId));
	}

	@Override
	public final void notifyPlaylistUpdated(Playlist playlist) {
		String message = "notifyPlaylistUpdated() - title: " + playlist.getTitle() + "id: " + playlist.getObjectId()
				+ ", clips: " + playlist.getSize();
		final int objectId = playlist.getObjectId();
		// clipCount is read before releaseClips runs, and PlaylistUpdatedRunnable records a zero
		// count as a failure.
		final int clipCount = playlist.getSize();
		if(playlist.hasNew()) {
			// release earlier playlist items
			String releaseMessage = "... - has new, release clips: " + playlist.getName();
			playlist.releaseClips();
		}
		// The clip items are built here in the callback, after any release, and handed to the
		// runnable unchanged.
		final Vector items = MediaItemFactory.getClipItems(playlist);
		
		loader.handler.post(new PlaylistUpdatedRunnable(PlaylistEventListener.this, objectId, clipCount, items));
	}
}
