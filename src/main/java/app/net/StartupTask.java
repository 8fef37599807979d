/*
 * Task that installs the exchange's channel as the sender's socket, sends it control 6 with value
 * 0, handles the reply through that socket and then sends the hello, in that order.
 */
package app.net;

import app.operation.ManagedChild;

public final class StartupTask implements Runnable {
	final PlainTcpSender owner;
	private final Exchange initData;

	StartupTask(PlainTcpSender owner, Exchange initData) {
		this.owner = owner;
		this.initData = initData;
	}

	@Override
	public final void run() {
		PlainTcpSender.setSocket(this.owner, this.initData.getChannel());
		PlainTcpSender.getSocket(this.owner).handleControl(6, Integer.valueOf(0));
		PlainTcpSender.handleReply(this.owner, (ManagedChild)PlainTcpSender.getSocket(this.owner));
		PlainTcpSender.sendHello(this.owner);
	}
}
