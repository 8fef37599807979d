/*
 * Receives content events for shows and posts a ShowLoadedRunnable carrying the source's object id
 * and success flag to the loader's handler, where the job queue is updated.
 */
package fi.eldelin.fuugo.library.ce.loader;

import fi.eldelin.ce.Content;
import fi.eldelin.ce.ContentListener;

final class ContentEventListener extends ContentListener {

	final CeMediaItemLoader loader;
	
	ContentEventListener(CeMediaItemLoader owner) { super(); loader = owner; }

	@Override
	public final void eventReceived(Content source, boolean success, String message) {
		String logMessage = "eventReceived() - " + source + ", " + success + ", " + message;
		final int objectId = source.getObjectId();
		
		loader.handler.post(new ShowLoadedRunnable(ContentEventListener.this, objectId, success));
	}
}
