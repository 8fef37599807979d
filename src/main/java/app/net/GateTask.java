/*
 * Runnable that calls SocketAddressConnect.connectNext for the owner it was built with.
 */
package app.net;

public final class GateTask implements Runnable {
	GateTask(SocketAddressConnect connect) {
		this.owner = connect;
	}
	final SocketAddressConnect owner;
	@Override
	public final void run() {
		SocketAddressConnect.connectNext(owner);
	}

}
