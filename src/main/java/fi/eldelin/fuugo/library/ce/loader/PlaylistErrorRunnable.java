/*
 * Runs on the loader's handler after a playlist error. It drops the first queued job whose id
 * matches and starts the next waiting one.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.fuugo.template.api.loader.LoadJob;

import java.util.Iterator;

final class PlaylistErrorRunnable implements Runnable {
	final PlaylistEventListener listener;
	final int jobId;
	
	PlaylistErrorRunnable(PlaylistEventListener owner, int id) {
		listener = owner;
		jobId = id;
	}
	public final void run() {
		LoadJob job = null;
		for(Iterator i=listener.loader.jobs.iterator(); i.hasNext(); ) {
			LoadJob j = (LoadJob)i.next();
			if(j.getPriority() == jobId) {
				job = j;
				break;
			}
		}
		if(job == null) {
			String warning = "findLoadJobById() - WARNING - unable to find: " + jobId;
		}
		// No listener is notified here. A matching job that is not running stays in the queue.
		if(job != null && job.isRunning()) {
			job.cancel();
			listener.loader.jobs.remove(job);
			listener.loader.activateNextJob();
		}
	}
}
