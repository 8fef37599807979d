package app.net;

import app.operation.ShutdownReason;

/** Logs a failed read of an http stream and passes the request on to the stream */
public final class ReadFailureTask implements Runnable {
	final HttpReadChannel stream;

	/** Constructor
	 * @param stream The stream whose read failed */
	ReadFailureTask(final HttpReadChannel stream) {
		this.stream = stream;
	}

	/** Logs the failure status and hands the request to the stream */
	@Override
	public final void run() {
		Log.logWithLevel("Reading msg failed with status " + HttpReadChannel.getRequest(stream).statusText(), 10, "httpstream");
		// The request must be a ShutdownReason, or this cast throws ClassCastException.
		HttpReadChannel.acceptPayload(stream, (ShutdownReason) HttpReadChannel.getRequest(stream));
	}
}
