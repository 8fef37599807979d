package app.net;

import app.operation.CodedReason;

/** Task that finishes a connection and then notifies a listener. */
public final class ConnectionFinisher implements Runnable {
	final ProxiedSocket connection;

	/** The result to attach, or null */
	private final CodedReason result;

	/** The listener to notify */
	private final DatagramConnection listener;

	/** Create a new task
	 * @param connection The connection to finish.
	 * @param crRes The result to attach, or null.
	 * @param checkable The listener to notify afterwards. */
	ConnectionFinisher(final ProxiedSocket connection, final CodedReason crRes, final DatagramConnection checkable) {
		this.connection = connection;
		result = crRes;
		listener = checkable;
	}

	/** Attaches the result if there is one, else completes the connection, then notifies the listener. */
	@Override
	public final void run() {
		// Exactly one of attach or complete happens. The listener is notified in both cases, after
		// that step.
		if (result != null) {
			ProxiedSocket.tryAttach(connection, result);
		} else {
			connection.complete(null);
		}
		listener.onDatagram(connection);
	}
}
