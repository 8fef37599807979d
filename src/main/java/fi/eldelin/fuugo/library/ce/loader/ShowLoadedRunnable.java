/*
 * Completes a show job on the loader's handler once the show's content event arrives. On success
 * it replaces the container's children with one item per season built by MediaItemFactory, removes
 * the job and notifies every listener. On failure it drops the job only if the job is running.
 * Each removal is followed by activateNextJob.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.Show;
import fi.eldelin.ce.VectorPlaylist;
import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;

import java.util.Iterator;
import java.util.Vector;

final class ShowLoadedRunnable implements Runnable {
	final ContentEventListener contentListener;
	final int jobId;
	final boolean loaded;
	
	ShowLoadedRunnable(ContentEventListener owner, int id, boolean success) {
		contentListener = owner;
		jobId = id;
		loaded = success;
	}
	public final void run() {
		LoadJob job = null;
		for(Iterator i=contentListener.loader.jobs.iterator(); i.hasNext(); ) {
			LoadJob j = (LoadJob)i.next();
			// The first queued job whose getPriority equals the show's object id is the one
			// matched.
			if(j.getPriority() == jobId) {
				job = j;
				break;
			}
		}
		if(job == null) {
			String warning = "findLoadJobById() - WARNING - unable to find: " + jobId;
		}
		if(job != null) {
			// A successful event is applied even to a matching job that is not running.
			if(loaded) {
				MediaContainer item = (MediaContainer)job.getMediaItem();
				Vector children = new Vector();
				// add seasons
				VectorPlaylist ePlaylist = ((Show)item.getExtra()).getSeasons();
				for(int j=0; j<ePlaylist.size(); j++) {
					children.add(MediaItemFactory.createItem(ePlaylist.get(j)));
				}				
				// The seasons come from the item's extra, the same Show the job loaded. With no
				// seasons the container gets an empty list.
				item.setItems(children);

				// publish update
				// cancel detaches the listener before the job leaves the queue. activateNextJob
				// comes last so the finished job no longer counts.
				job.cancel();
				contentListener.loader.jobs.remove(job);
				boolean playlistUpdated = true;
				for(Iterator i=contentListener.loader.listeners.iterator(); i.hasNext(); ) {
					MediaItemLoadListener l = (MediaItemLoadListener)i.next();
					// Each listener is passed itself, the container and true as the update flag.
					l.onItemLoaded(l, job.getMediaItem(), playlistUpdated);
				}
				contentListener.loader.activateNextJob();
			} else {
				// failed
				if(job != null && job.isRunning()) {
					job.cancel();
					contentListener.loader.jobs.remove(job);
					contentListener.loader.activateNextJob();
				}				
			}
		}
	}
}
