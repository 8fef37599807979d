package app.net;

import app.core.Tasks;

public final class TcpConnectTask implements Runnable {
	final TcpSocketFactory owner;
	private final Exchange listener;
	private final TcpConnecter connection;

	TcpConnectTask(final TcpSocketFactory owner, final Exchange listener, final TcpConnecter connection) {
		this.owner = owner;
		this.listener = listener;
		this.connection = connection;
	}

	@Override
	public final void run() {
		// The canceller is installed before either outcome is reported.
		this.listener.addRunnable(Tasks.checked(this.connection));
		final TcpChannel socket = this.connection.connected ? this.connection.connection : null;
		if (socket != null) {
			this.listener.onConnected(socket);
		}
		else {
			// The listener learns of the failure before the connection is marked FAILED.
			this.listener.taskFor(this.connection, "tcpconnect");
			this.connection.shutdownWithCode(40029);
		}
	}
}
