package app.net;

import app.core.Tasks;
import app.operation.FailureSource;
import app.operation.Operation;
import app.operation.OperationStatus;

public final class TcpConnectTask implements Runnable {
	final TcpConnector owner;
	private final ConnectListener listener;
	private final TcpConnection connection;

	TcpConnectTask(final TcpConnector owner, final ConnectListener listener, final TcpConnection connection) {
		this.owner = owner;
		this.listener = listener;
		this.connection = connection;
	}

	@Override
	public final void run() {
		// The canceller is installed before either outcome is reported.
		this.listener.setCanceller(Tasks.checked((Operation) this.connection));
		final ConnectedSocket socket = this.connection.getSocket();
		if (socket != null) {
			this.listener.onConnected(socket);
		}
		else {
			// The listener learns of the failure before the connection is marked FAILED.
			this.listener.onFailed((FailureSource) this.connection, "tcpconnect");
			this.connection.setState(OperationStatus.FAILED);
		}
	}
}
