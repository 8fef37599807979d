package app.net;

import app.operation.StreamOperation2;

public final class ReplyDispatcher implements Runnable {
	final NtlmChallengeReceiveTask owner;
	private final StreamOperation2 reply;

	ReplyDispatcher(final NtlmChallengeReceiveTask owner, final StreamOperation2 reply) {
		this.owner = owner;
		this.reply = reply;
	}

	@Override
	public final void run() {
		// Hands the reply's response to TestHttpClient for the outer owner.
		TestHttpClient.examineNtlmChallenge(this.owner.owner,
				this.reply.getResponse());
	}
}
