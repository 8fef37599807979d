package app.net;

import app.operation.HeaderReadOperation;

public final class ReplyDispatcher implements Runnable {
	final NtlmChallengeReceiveTask owner;
	private final HeaderReadOperation reply;

	ReplyDispatcher(final NtlmChallengeReceiveTask owner, final HeaderReadOperation reply) {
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
