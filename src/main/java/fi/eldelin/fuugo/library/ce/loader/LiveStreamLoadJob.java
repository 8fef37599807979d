/*
 * A load job that asks a LiveStream for its programs on one day, given as a day string from
 * TextHelper.formatDay, and keeps the running flag that the loader counts. start and cancel pass
 * the same listener and date string to loadPrograms and cancelLoad.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.LiveStreamListener;
import fi.eldelin.fuugo.template.api.loader.LoadJob;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.TextHelper;

import java.util.Date;

public class LiveStreamLoadJob implements LoadJob {

	private final MediaItem mediaItem;
	private final LiveStream liveStream;
	private final String targetDate;
	private LiveStreamListener listener;
	private boolean started = false;
	

	LiveStreamLoadJob(MediaItem item) {
		mediaItem = item;
		liveStream = (LiveStream)item.getExtra();
		// Without a tag the target day is the current date at construction.
		targetDate = TextHelper.formatDay(new Date());
	}
	
	LiveStreamLoadJob(MediaItem item, Object tag) {
		// A null tag also fails this test and throws.
		if(tag instanceof Date) {
			Date date = (Date)tag;
			mediaItem = item;
			liveStream = (LiveStream)item.getExtra();
			targetDate = TextHelper.formatDay(date);
		} else {
			throw new IllegalArgumentException("Param must be Date!");
		}
	}
	
	@Override
	public final int getPriority() {
		// The stream's object id is the key that the completion runnables match jobs by.
		return liveStream.getObjectId();
	}

	final void setListener(LiveStreamListener l) {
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
		liveStream.loadPrograms(listener, targetDate);
		return false; 
	}

	@Override
	public final void cancel() { 
		started = false;
		liveStream.cancelLoad(listener, targetDate);
	}

	@Override
	public String toString() {
		return "LiveStreamLoadJob@item="+mediaItem.getTitle()+", "+mediaItem.getObjectId()+", target date: "+targetDate;
	}
}
