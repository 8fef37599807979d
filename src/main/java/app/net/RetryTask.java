/*
 * Task that reads the connector's current state. If that state's proxy differs from the owner's
 * remembered address and the state is not connected, it stores the new proxy, logs the retry,
 * resets the status stamp with the state's bytesIn and deregisters the owner's buffer.
 */
package app.net;

public final class RetryTask implements Runnable {
	final ProxyExamScheduler owner;

	RetryTask(ProxyExamScheduler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ProxyState state = ProxyExamScheduler.getConnector(this.owner).currentState();
		if(!state.proxy.equals(ProxyExamScheduler.getProxyAddress(this.owner)) && !state.connected) {
			ProxyExamScheduler.setProxyAddress(this.owner, state.proxy);
			Log.logWithLevel("Tells background systems to retry their operations", 15, "pxy.back");
			this.owner.status = new Stamp(0, state.bytesIn);
			ProxyExamScheduler.deregisterTask(this.owner, this.owner.buffer);
		}
	}
}
