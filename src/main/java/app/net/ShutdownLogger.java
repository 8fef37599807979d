/*
 * Runnable that logs the owning Http10Socket's shutdown together with its bytes read and written,
 * at level 15 under "http10cc".
 */
package app.net;

public final class ShutdownLogger implements Runnable {
	ShutdownLogger(Http10Socket ep) {
		this.owner = ep;
	}
	final Http10Socket owner;
	@Override
	public final void run() {
		Log.logWithLevel(owner+" shutdown. Bytes read: "+Http10Socket.getBytesReceived(owner)+", bytes written: "+Http10Socket.getBytesSent(owner), 15, "http10cc");
	}

}
