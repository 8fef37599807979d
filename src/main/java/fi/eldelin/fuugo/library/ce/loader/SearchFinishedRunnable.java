/*
 * Completes a search job on the loader's handler. It finds the first queued job with the search id
 * and, if that job is running, detaches and removes it, sets the results as the container's
 * children, notifies every listener and starts the next job.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;

import java.util.Iterator;
import java.util.Vector;

final class SearchFinishedRunnable implements Runnable {
	final CeMediaItemLoader loader;
	final int jobId;
	final Vector results;
	SearchFinishedRunnable(CeMediaItemLoader owner, int id, Vector items) {
		loader = owner;
		jobId = id;
		results = items;
	}
	public final void run() {
		LoadJob job = null;
		for(Iterator i=loader.jobs.iterator(); i.hasNext(); ) {
			LoadJob j = (LoadJob)i.next();
			if(j.getPriority() == jobId) {
				job = j;
				break;
			}
		}
		// A job that was already removed, for example by an earlier result for the same id, is not
		// found and these results are dropped.
		if(job == null) {
			String warning = "findLoadJobById() - WARNING - unable to find: " + jobId;
		}
		if(job != null && job.isRunning()) {
			job.cancel();
			loader.jobs.remove(job);
			MediaContainer item = (MediaContainer)job.getMediaItem();
			item.setItems(results);
			for(Iterator i=loader.listeners.iterator(); i.hasNext(); ) {
				MediaItemLoadListener l = (MediaItemLoadListener)i.next();
				l.onItemLoaded(l, item, true);
			}
			loader.activateNextJob();
		}
	}
}
