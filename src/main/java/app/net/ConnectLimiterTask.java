/*
 * Removes a finished ReconnectScheduler from the limiter's running, waiting and delayed
 * collections while holding the limiter lock. It then cancels the scheduler's timeout callback on
 * its socket's context and calls drain so the limiter can move on.
 */
package app.net;

public final class ConnectLimiterTask implements Runnable {
	final ReconnectScheduler owner;
	ConnectLimiterTask(ReconnectScheduler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		synchronized (TcpConnectorLimiter.getLock(this.owner.outer)) {
			// XOR of the three removals is true when an odd number of collections held the owner;
			// otherwise a failure is logged.
			if(!(TcpConnectorLimiter.getRunning(this.owner.outer).remove(this.owner) ^ TcpConnectorLimiter.getWaiting(this.owner.outer).remove(this.owner) ^ TcpConnectorLimiter.getDelayed(this.owner.outer).remove(this.owner))) {
				Assert.assertLogged(false, "prirono.socket3.stream.tcp.TCPConnectLimiter.java(TCPConnectLimiter.java:128)");
			}
		}
		ReconnectScheduler.getSocket(this.owner).getContext().cancelTask(ReconnectScheduler.getTimeoutCallback(this.owner));
		TcpConnectorLimiter.drain(this.owner.outer);
	}
}
