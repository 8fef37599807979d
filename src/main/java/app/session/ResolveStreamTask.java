/*
 * Runnable that calls ListenSession.resolveStream for its session.
 */
package app.session;

public final class ResolveStreamTask implements Runnable {
	final ListenSession session;

	ResolveStreamTask(ListenSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		ListenSession.resolveStream(this.session);
	}
}
