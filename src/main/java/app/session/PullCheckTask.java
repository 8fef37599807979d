package app.session;

import app.protocol.ProblemReport;

public final class PullCheckTask implements Runnable {
	final PullSession2 session;

	PullCheckTask(PullSession2 session) {
		this.session = session;
	}

	@Override
	public final void run() {
		// Does nothing once the session is closed.
		if (!this.session.isActive()) {
			if (PullSession2.getSession(this.session).isFinal()) {
				PullSession2.sendPlayerInfo(this.session);
				if (this.session.openListener != null) {
					// The wait for auth starts only when open. The listener gets the auth id, and
					// playback waits for setAuth.
					if (PullSession2.getSession(this.session).isOpen()) {
						PullSession2.setWaitingForAuth(this.session);
						this.session.openListener.onMessage(PullSession2.getSession(this.session).getAuthId());
					}
				} else {
					// Without an openListener, any stored auth is sent and playback is tried at
					// once.
					PullSession2.sendAuthInfo(this.session);
					PullSession2.startPlayback(this.session);
				}
			} else if (PullSession2.getSession(this.session).payload() instanceof ProblemReport) {
				PullSession2.sendProtocolMessage(this.session, (ProblemReport)PullSession2.getSession(this.session).payload());
			} else {
				PullSession2.sendProtocolMessage(this.session, PullSession2.getSession(this.session).payload());
			}
		}

	}
}
