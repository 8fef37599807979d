/*
 * Runs when a child session has closed and decides between reporting an error and building a new
 * session.
 */
package app.session;

import app.net.Log;
import app.protocol.ProblemReport;

public final class SessionCloseListener implements Runnable {
	final StreamSession session;
	private final AbstractSession closedSession;

	SessionCloseListener(StreamSession session, AbstractSession closedSession) {
		this.session = session;
		this.closedSession = closedSession;
	}

	@Override
	public final void run() {
		Log.logWithLevel("Child session completed listener: the session closed. ", 15, "stmsup");
		// Nothing happens once the parent is shut down. Pending progress is sent first in all
		// other cases.
		if(!this.session.isShutDown()) {
			this.session.sendPendingProgress();
			ProblemReport problem = ProblemReport.fromStream(this.closedSession, false);
			// Only the session matching what createSession() returns resets state to 0 and may
			// trigger a report or a rebuild.
			if(this.closedSession == this.session.createSession()) {
				Log.logWithLevel("The current session shut down with " + problem, 15, "stmsup");
				StreamSession.getConnectionInfo(this.session).setState((byte)0);
				if(!this.session.system.isShutDown()) {
					// A problem without a "retry" item is reported. A null problem, or one marked
					// retry, schedules a new session. Both are skipped if the system is shut down.
					if(problem != null && !problem.hasItem("retry")) {
						this.session.reportError(problem);
					} else {
						Log.logWithLevel("We should try to re-make the session.", 15, "stmsup");
						this.session.scheduleNewSession();
					}
				}
			}

		}
	}
}
