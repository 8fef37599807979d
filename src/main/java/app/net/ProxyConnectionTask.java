/*
 * Handles a finished HTTP test connection through a proxy. It logs the status and, when the client
 * is final, records a RuleBasedProxyConfig and tries to connect with code 40001. It then lowers
 * the channel's outstanding connect count.
 */
package app.net;

public final class ProxyConnectionTask implements Runnable {
	final ProxyConnectChannel owner;
	private final Endpoint endpoint;
	private final TestHttpClient client;

	ProxyConnectionTask(ProxyConnectChannel owner, Endpoint endpoint, TestHttpClient client) {
		this.owner = owner;
		this.endpoint = endpoint;
		this.client = client;
	}

	@Override
	public final void run() {
		if(ProxyConnectChannel.isDebug()) {
			Log.logWithLevel("Http connection through proxy at "+this.endpoint+" finished with status "+this.client.statusText(), 15, "pe.CToPES");
		} else if(this.client.statusCode()==40105) {
			Log.logWithLevel("Http connection through proxy at "+this.endpoint+" timed out.", 10, "pe.CToPES");
		}
		if(this.client.isFinal()) {
			ProxyConnectChannel.setProxy(this.owner, new RuleBasedProxyConfig(this.endpoint, this.owner.context.currentMillis(), this.client.getSession(), this.client.isReady(), this.client.isAlive()));
			ProxyConnectChannel.tryConnect(this.owner, 40001);
		}
		// e.g. a count of 1 drops to 0 and triggers the 40003 attempt, even right after a 40001
		// attempt.
		int numRemaining = ProxyConnectChannel.getConnectCount(this.owner) - 1;
		ProxyConnectChannel.setConnectCount(this.owner, numRemaining);
		if(numRemaining==0) {
			ProxyConnectChannel.tryConnect(this.owner, 40003);
		}
	}
}
