/*
 * Runnable that sets the session's connection info to state 5.
 */
package app.session;

public final class PlayRequestTask implements Runnable {
	final StreamSession session;

	PlayRequestTask(StreamSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		StreamSession.getConnectionInfo(this.session).setState((byte)5);
	}
}
