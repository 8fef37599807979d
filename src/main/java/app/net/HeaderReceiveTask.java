package app.net;

import app.operation.HeaderReadOperation;

public final class HeaderReceiveTask implements Runnable {

	final TestHttpClient owner;

	HeaderReceiveTask(TestHttpClient client) {
		this.owner = client;
	}

	@Override
	public final void run() {
		if (TestHttpClient.isLogEnabled(this.owner)) {
			TestHttpClient.logFor(this.owner, new StringBuilder("receiveHeader waits for response from ").append(TestHttpClient.getProxyAddress(this.owner)).toString());
		}
		// Second argument is true only outside connect mode; ReplyExamineTask gets the same operation
		// to read its result.
		final HeaderReadOperation operation = new HeaderReadOperation(TestHttpClient.getPipe(this.owner), !TestHttpClient.isConnectMode(this.owner), false);
		TestHttpClient.runStep(this.owner, operation, new ReplyExamineTask(this, operation));
	}
}
