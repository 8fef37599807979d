/*
 * Runs when the pull session finishes, then either continues the open handshake or shuts the
 * stream session down with that session's payload. All work is skipped once the stream session is
 * shut down.
 */
package app.session;

import app.protocol.ProblemReport;

public final class PullCheckTask implements Runnable {
	final PullStreamSession session;

	PullCheckTask(PullStreamSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		if (!this.session.isShutDown()) {
			// On a final pull session, the player types are sent first. With an open listener the
			// flow pauses for authentication, but only if the session is open. Without one, auth
			// options are sent and playback is attempted at once.
			if (PullStreamSession.getSession(this.session).isFinal()) {
				PullStreamSession.sendPlayerInfo(this.session);
				if (this.session.openListener != null) {
					if (PullStreamSession.getSession(this.session).isOpen()) {
						PullStreamSession.setWaitingForAuth(this.session);
						this.session.openListener.onMessage(PullStreamSession.getSession(this.session).getAuthId());
					}
				} else {
					PullStreamSession.sendAuthInfo(this.session);
					PullStreamSession.startPlayback(this.session);
				}
			} else if (PullStreamSession.getSession(this.session).payload() instanceof ProblemReport) {
				PullStreamSession.sendProtocolMessage(this.session, (ProblemReport)PullStreamSession.getSession(this.session).payload());
			} else {
				PullStreamSession.sendProtocolMessage(this.session, PullStreamSession.getSession(this.session).payload());
			}
		}

	}
}
