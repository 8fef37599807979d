/*
 * Queues load jobs for media items and chooses the job type from the class of the item's extra
 * object. load and loadWithTag build a job, attach the matching event listener and pass it to
 * addLoadJob. activateNextJob starts the first queued job that is not yet running. Event listeners
 * post runnables to handler; each runnable finds its job by id in jobs, removes it, may notify
 * listeners, and calls activateNextJob to refill the queue. jobs, listeners and handler are
 * package-visible so those runnables can reach them.
 */
package fi.eldelin.fuugo.library.ce.loader;

import android.os.Handler;

import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.Playlist;
import fi.eldelin.ce.Search;
import fi.eldelin.ce.Show;
import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

public class CeMediaItemLoader implements MediaItemLoader {

	/**
	 * Holds both waiting and running jobs. A job stays here until a runnable or cancelAll removes
	 * it, so isIdle and accepts also see work in flight.
	 */
	Vector jobs = new Vector();
	private int maxActiveJobs = 5;
	private PlaylistEventListener playlistListener = new PlaylistEventListener(this);
	private LiveStreamEventListener liveStreamListener = new LiveStreamEventListener(this);
	private ContentEventListener contentListener = new ContentEventListener(this);

	Vector listeners = new Vector();
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the loader, and
	 * every posted runnable changes the queue on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Start time in milliseconds of the current busy period, with 0 meaning none. It is set on the
	 * first activation and reset when the queue empties or on cancelAll.
	 */
	private long activeSince = 0;

	/**
	 * For example, with five jobs running a sixth is only appended, and it starts later when a
	 * runnable removes a job and calls activateNextJob. With four running, the job started is the
	 * first non-running one in queue order, which may be an earlier waiting job rather than this
	 * one.
	 */
	private void addLoadJob(LoadJob loadJob) {
		jobs.add(loadJob);
		int jobsActive = 0;
		for(LoadJob job: (Vector<LoadJob>) jobs) {
			if(job.isRunning()) jobsActive++;
		}
		if(jobsActive < maxActiveJobs) {
			activateNextJob();
		} else {
			String message = "... - activate later: " + loadJob;
		}
	}
	
	/**
	 * Nothing starts when every queued job is already running. Each completion runnable calls this
	 * after removing its job, and that is how waiting jobs are drained.
	 */
	final void activateNextJob() {
		// activate the next one
		if(!jobs.isEmpty()) {
			if(activeSince == 0) activeSince = System.currentTimeMillis();
			LoadJob nextJob = null;
			for(LoadJob job: (Vector<LoadJob>) jobs) {
				if(job.isRunning()) continue;
				nextJob = job;
				break;
			}
			
			if(nextJob != null) {
				String message = "activate() - " + nextJob + ", jobs: " + jobs.size();
				// start() starts the job: it marks the job running, issues its request and
				// always returns false.
				nextJob.start();
			} else {
				String message = "activateNext() - waiting for last load jobs to finish: " + jobs.size();
			}
		} else {
			if(jobs.size() == 0) {
				String message = "activateNext() - no more items to load! Finished on time: " + (System.currentTimeMillis() - activeSince) + " ms";
				activeSince = 0;
			}
		}
	}

	/**
	 * Each job is cancelled first so it detaches its listener. The callbacks are then removed so
	 * runnables that are still pending never run against the cleared queue.
	 */
	private void cancelAllJobs() {
		for(LoadJob job: (Vector<LoadJob>) jobs) job.cancel();
		jobs.clear();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public final void addListener(MediaItemLoadListener l) {
		// Duplicates are ignored, so each registered listener receives one onItemLoaded per
		// completed job.
		if(!listeners.contains(l)) listeners.add(l);
	}

	@Override
	public final void cancelAll() {
		cancelAllJobs();
		activeSince = 0;
	}

	@Override
	public final boolean accepts(MediaItem item) {
		// The item's getObjectId() is the key for both checks. Returns false if that key is
		// blacklisted or if a queued job has the same getPriority().
		if(MediaItemLoadMonitor.isBlacklisted(item.getObjectId())) {
			return false;
		}
		boolean accepted = true;
		for(LoadJob job: (Vector<LoadJob>) jobs) {
			if(job.getPriority() == item.getObjectId()) {
				accepted = false;
				break;
			}
		}
		return accepted;
	}

	@Override
	public final boolean isIdle() {
		return jobs.isEmpty();
	}

	@Override
	public final void load(MediaItem item) {
		// Extras are tested in the order Playlist, Search, LiveStream, Show. Any other extra,
		// including null, queues nothing. A Search gets a new SearchUpdateHandler bound to that
		// Search, while the other types share one listener per loader.
		LoadJob loadJob = null;
		Object extra = item.getExtra();
		// basic items - like videos, groups etc.
		if(extra instanceof Playlist) {
			loadJob = new PlaylistLoadJob(item);
			((PlaylistLoadJob)loadJob).setListener(playlistListener);
			addLoadJob(loadJob);
		} else if(extra instanceof Search) {
			loadJob = new SearchLoadJob(item);
			((SearchLoadJob)loadJob).setListener(
					new SearchUpdateHandler(CeMediaItemLoader.this, (Search)extra));
			addLoadJob(loadJob);
		} else if(extra instanceof LiveStream) {
			loadJob = new LiveStreamLoadJob(item);
			((LiveStreamLoadJob)loadJob).setListener(liveStreamListener);
			addLoadJob(loadJob);
		} else if(extra instanceof Show) {
			loadJob = new ShowLoadJob(item);
			((ShowLoadJob)loadJob).setListener(contentListener);
			addLoadJob(loadJob);
		} else {
			String warning = "... - WARNING - unsupported content type: " + extra;
		}		
	}

	@Override
	public final void loadWithTag(MediaItem item, Object tag) {
		LoadJob loadJob = null;
		Object extra = item.getExtra();
		// only live streams can be loaded for a given date
		if(extra instanceof LiveStream) {
			// A tag that is not a Date makes the job's constructor throw IllegalArgumentException,
			// so the exception leaves this method and nothing is queued.
			loadJob = new LiveStreamLoadJob(item, tag);
			((LiveStreamLoadJob)loadJob).setListener(liveStreamListener);
			addLoadJob(loadJob);
		} else {
			String warning = "... - WARNING - unsupported content type: " + extra;
		}		
	}	

	@Override
	public final void removeListener(MediaItemLoadListener l) {
		listeners.remove(l);
	}

	@Override
	public String toString() {
		return "CeMediaItemLoader@queue=" + jobs.size() + ", listeners="+listeners;
	}

}
