package app.net;

/** Task that handles a completed StreamSocket */
public final class DsocketCompletedTask implements Runnable {
	final StreamSocket socket;

	/** Creates a task for the given StreamSocket.
	 * @param socket the StreamSocket to process */
	DsocketCompletedTask(final StreamSocket socket) {
		this.socket = socket;
	}

	/**
	 * Marks the socket as completed. If the socket has a client end and was moved, the moved socket's
	 * close callback is rescheduled; otherwise the socket is removed (unless it has no client end and
	 * its parent has status 40036).
	 */
	@Override
	public final void run() {
		// The socket is marked completed first in every branch.
		socket.unregister();
		if (StreamSocket.getClientEnd(socket) == null) {
			// With no client end and a parent status of 40036, the socket is neither removed nor
			// rescheduled.
			if (StreamSocket.getParent(socket).statusCode() != 40036) {
				StreamSocket.tryDispatch(socket, StreamSocket.getParent(socket), "dsocket");
			}
		} else {
			if (StreamSocket.getMovedTo(socket) != null) {
				// A moved socket is not removed here. The socket it moved to has its close
				// callback rescheduled instead.
				StreamSocket.getMovedTo(socket).context.scheduleMT(StreamSocket.getCloseCallback(StreamSocket.getMovedTo(socket)));
			} else {
				StreamSocket.tryDispatch(socket, StreamSocket.getParent(socket), "dsocket");
			}
		}
	}

	@Override
	public final String toString() {
		return "DsocketCompletedListener for " + socket;
	}
}
