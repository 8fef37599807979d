/*
 * Turns live stream program-load events into ProgramsLoadedRunnable posts on the loader's handler,
 * carrying the object id, the success flag, the program count for the loaded date and that date.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.LiveStreamListener;

final class LiveStreamEventListener extends LiveStreamListener {

	final CeMediaItemLoader loader;
	LiveStreamEventListener(CeMediaItemLoader owner) { super(); loader = owner; }

	@Override
	public final void notifyProgramsLoaded(LiveStream liveStream, String date, boolean success) { 
		String message = "notifyProgramsLoaded() - " + liveStream.getTitle()
				+ ", " + date + ", " + success + ", programs: " + liveStream.getPrograms(date).size();
		final int objectId = liveStream.getObjectId();
		// The count covers only the event's date, and ProgramsLoadedRunnable records a zero as a
		// failure.
		final int programCount = (int)liveStream.getPrograms(date).size();
		loader.handler.post(new ProgramsLoadedRunnable(LiveStreamEventListener.this, objectId,
				success, programCount, date));		
	}				

	/**
	 * No runnable is posted for stream updates.
	 */
	@Override
	public final void notifyLiveStreamUpdated(LiveStream liveStream, boolean b) { }				
	
}
