package app.net;

import app.operation.HeaderReadOperation;

/**
 * Waits for the reply to the authenticated header and hands it to ProxyReplyTask.
 */
public final class HeaderReceiver implements Runnable {

	final TestHttpClient client;

	HeaderReceiver(TestHttpClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		if (TestHttpClient.isLogEnabled(this.client)) {
			TestHttpClient.logFor(this.client, "receiveAuthenticatedHeader waits for response from " + TestHttpClient.getProxyAddress(this.client));
		}
		// Read like HeaderReceiveTask: a body is expected only outside connect mode.
		final HeaderReadOperation operation = new HeaderReadOperation(TestHttpClient.getPipe(this.client), !TestHttpClient.isConnectMode(this.client), false);
		TestHttpClient.runStep(this.client, operation, new ProxyReplyTask(this, operation));
	}
}
