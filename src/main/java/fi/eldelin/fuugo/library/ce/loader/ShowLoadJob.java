/*
 * Loads a Show's data. start registers the shared content listener and calls loadData only when
 * the show has no data yet, and cancel unregisters the listener.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.ContentListener;
import fi.eldelin.ce.Show;
import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

// loads the data of a show
public class ShowLoadJob implements LoadJob {

	private final MediaItem mediaItem;
	private final Show show;
	private ContentListener listener;
	private boolean started = false;	

	ShowLoadJob(MediaItem item) {
		mediaItem = item;
		show = (Show)item.getExtra();
	}
	
	@Override
	public final int getPriority() {
		// The show's object id is the key that ShowLoadedRunnable matches jobs by.
		return show.getObjectId();
	}

	final void setListener(ContentListener l) {
		listener = l;
	}
	
	@Override
	public final MediaItem getMediaItem() {
		return mediaItem;
	}
	
	@Override
	public final boolean isRunning() {
		return started;
	}
	
	@Override
	public final boolean start() { 
		started = true;

		show.addListener(listener);
		if(!show.hasData()) {
			show.loadData();
		}
		return false; 
	}

	@Override
	public final void cancel() { 
		// Completion runnables also call cancel, so this is how a finished job detaches from the
		// show.
		started = false;
		show.removeListener(listener);
	}

	@Override
	public String toString() {
		return "ShowLoadJob@item="+mediaItem.getTitle()+", "+mediaItem.getObjectId();
	}
}
