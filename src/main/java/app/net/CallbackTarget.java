package app.net;

public interface CallbackTarget {
	/**
	 * Called with each received datagram result.
	 */
	void onResult(final ReceivedDatagram datagram);
}
