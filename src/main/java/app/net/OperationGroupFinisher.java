package app.net;

public final class OperationGroupFinisher implements Runnable {
	final PeerSession owner;

	OperationGroupFinisher(final PeerSession owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final int remaining = PeerSession.getState(this.owner) - 1;
		PeerSession.setState(this.owner, remaining);
		if (remaining == 0) {
			PeerSession.finishOk(this.owner);
		}
		else {
			if (ProxyExamination.isDebugMode()) {
				Log.logWithLevel("finished an operation group, now " + PeerSession.getState(this.owner)
						+ " left.", 15, "pe.PrExam");
			}
			if (PeerSession.isReady(this.owner)) {
				PeerSession.finishOk(this.owner);
			}
		}
	}
}
