package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;

import java.util.Iterator;
import java.util.Vector;

/**
 * Completes a playlist job on the handler thread.
 */
final class PlaylistUpdatedRunnable implements Runnable {
	final PlaylistEventListener playlistEventListener;
	final int jobId;
	final int clipCount;
	final Vector items;
	
	PlaylistUpdatedRunnable(PlaylistEventListener owner, int id, int cCount, Vector newItems) {
		playlistEventListener = owner;
		jobId = id;
		clipCount = cCount;
		items = newItems;
	}
	public final void run() {
		LoadJob job = null;
		for(Iterator i=playlistEventListener.loader.jobs.iterator(); i.hasNext(); ) {
			LoadJob j = (LoadJob)i.next();
			if(j.getPriority() == jobId) {
				job = j;
				break;
			}
		}
		if(job == null) {
			String warning = "findLoadJobById() - WARNING - unable to find: " + jobId;
		}
		// Updates for a job that is missing or not running are dropped.
		if(job != null && job.isRunning()) {
			// An empty playlist still completes the job with the empty list. It counts as a
			// failure, and once the id is blacklisted, accepts returns false for the item.
			if(clipCount == 0) {
				// no clips, add to failures
				MediaItemLoadMonitor.recordFailure(jobId);
			}

			job.cancel();
			playlistEventListener.loader.jobs.remove(job);
			MediaContainer item = (MediaContainer)job.getMediaItem();
			item.setItems(items);
			for(Iterator i=playlistEventListener.loader.listeners.iterator(); i.hasNext(); ) {
				MediaItemLoadListener l = (MediaItemLoadListener)i.next();
				l.onItemLoaded(l, item, true);
			}
			playlistEventListener.loader.activateNextJob();
		}
	}
}
