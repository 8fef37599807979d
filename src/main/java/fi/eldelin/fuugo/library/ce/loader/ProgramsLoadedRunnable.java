/*
 * Runs on the loader's handler when a live stream's programs arrive and completes the matching
 * queued job. On success it rebuilds the container's children from the stream's programs, sets its
 * end time from the date, removes the job and notifies every listener. On failure it only drops a
 * job that is running. Each removal is followed by activateNextJob.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.VectorProgram;
import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.LiveContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.TextHelper;

import java.util.Iterator;
import java.util.Vector;

final class ProgramsLoadedRunnable implements Runnable {
	final LiveStreamEventListener liveStreamEventListener;
	final int jobId;
	final boolean loaded;
	final int programCount;
	final String date;
	
	ProgramsLoadedRunnable(LiveStreamEventListener owner, int id, boolean success, int progCount, String targetDate) {
		liveStreamEventListener = owner;
		jobId = id;
		loaded = success;
		programCount = progCount;
		date = targetDate;
	}
	public final void run() {
		LoadJob job = null;
		for(Iterator i=liveStreamEventListener.loader.jobs.iterator(); i.hasNext(); ) {
			LoadJob j = (LoadJob)i.next();
			if(j.getPriority() == jobId) {
				job = j;
				break;
			}
		}
		if(job == null) {
			String warning = "findLoadJobById() - WARNING - unable to find: " + jobId;
		}
		// The success branch acts on the matching job whether or not it is running, while the
		// failure branch requires it to be running.
		if(job != null) {
			if(loaded) {
				// recordFailure counts per id. Calls one to ten only raise the count, and the
				// eleventh adds the id to the blacklist, after which accepts rejects it. The
				// children are still published either way.
				if(programCount == 0) {
					// no programs, add to failures
					MediaItemLoadMonitor.recordFailure(jobId);
				}
				LiveContainer item = (LiveContainer)job.getMediaItem();
				Vector children = new Vector();
				// add items
				VectorProgram programs = ((LiveStream)item.getExtra()).getPrograms();
				for(int j=0; j<programs.size(); j++) {
					MediaItem progItem = MediaItemFactory.createProgramItem(programs.get(j));
					children.add(progItem);
				}									
				item.setItems(children);
				// The end time is the date string parsed back by TextHelper.parseDay.
				item.setEndTime(TextHelper.parseDay(date));
				// publish update
				job.cancel();
				// cancel has just marked the job not running, so it must leave the queue before
				// activateNextJob, or that call would start the same job again.
				liveStreamEventListener.loader.jobs.remove(job);
				boolean playlistUpdated = true;
				for(Iterator i=liveStreamEventListener.loader.listeners.iterator(); i.hasNext(); ) {
					MediaItemLoadListener l = (MediaItemLoadListener)i.next();
					// Each listener is passed itself, the container and true.
					l.onItemLoaded(l, job.getMediaItem(), playlistUpdated);
				}
				liveStreamEventListener.loader.activateNextJob();
			} else {
				// failed
				if(job != null && job.isRunning()) {
					job.cancel();
					liveStreamEventListener.loader.jobs.remove(job);
					liveStreamEventListener.loader.activateNextJob();
				}
			}
		}
	}
}
