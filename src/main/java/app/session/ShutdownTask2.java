package app.session;

public final class ShutdownTask2 implements Runnable {
	final ListenSession session;

	ShutdownTask2(ListenSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		// Only triggers resolve on the listen session.
		ListenSession.resolveStream(this.session);
	}
}
