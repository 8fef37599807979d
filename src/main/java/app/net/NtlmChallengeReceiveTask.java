package app.net;

import app.operation.HeaderReadOperation;

/**
 * Waits for the proxy's NTLM challenge and hands it to ReplyDispatcher.
 */
public final class NtlmChallengeReceiveTask implements Runnable {

	final TestHttpClient owner;

	NtlmChallengeReceiveTask(TestHttpClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (TestHttpClient.isLogEnabled(this.owner)) {
			TestHttpClient.logFor(this.owner, "receiveNTLMChallengeHeader waits for response from " + TestHttpClient.getProxyAddress(this.owner));
		}
		// Read like HeaderReceiveTask.
		final HeaderReadOperation reply = new HeaderReadOperation(TestHttpClient.getPipe(this.owner), !TestHttpClient.isConnectMode(this.owner), false);
		TestHttpClient.runStep(this.owner, reply, new ReplyDispatcher(this, reply));
	}
}
