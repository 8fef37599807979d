/*
 * Status listener that marks progress as still pending for any value but 1000, then always
 * forwards the value as progress.
 */
package app.session;

import app.net.StatusListener;

public final class PermilleForwarder implements StatusListener {
	final StreamSession session;

	PermilleForwarder(StreamSession session) {
		this.session = session;
	}

	@Override
	public final void onStatus(int permille) {
		// 1000 permille is treated as complete, so only that value clears the pending flag.
		if (permille == 1000) {
			StreamSession.setProgressPending(this.session, false);
		} else {
			StreamSession.setProgressPending(this.session, true);
		}

		StreamSession.sendProgress(this.session, permille);
	}
}
