/*
 * Undoes a handler registration made by AbstractSession.createTask, using the same takesAllInput
 * flag.
 */
package app.session;

import app.net.Log;
import app.protocol.Router;

public final class ReceiverUpdateTask implements Runnable {
	final AbstractSession session;
	private final boolean taking;
	private final Router handler;

	ReceiverUpdateTask(AbstractSession session, boolean taking, Router handler) {
		this.session = session;
		this.taking = taking;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// For a taking handler, the session itself becomes the owner's listener again. For a
		// shared handler, only that handler is removed from the queue.
		if(this.taking) {
			Log.logWithLevel("XmlReceiver is not taking all input anymore.", 15, AbstractSession.getTag(this.session));
			AbstractSession.getOwner(this.session).setListener(this.session);
		} else {
			AbstractSession.getQueue(this.session).remove(this.handler);
		}

	}
}
