package app.net;

/** Task that passes the current progress value of a stream manager to a listener */
public final class AckedBytesReportTask implements Runnable {
	final StreamManager source;

	/** The listener to notify */
	private final FlowListener callback;

	/** Constructor
	 * @param source The stream manager to read the value from
	 * @param callback The listener to notify */
	AckedBytesReportTask(final StreamManager source, final FlowListener callback) {
		this.source = source;
		this.callback = callback;
	}

	/** Notifies the listener */
	@Override
	public final void run() {
		// The progress value is read when the task runs, not when it was created.
		callback.onBytesAcked(source.counter.get());
	}
}
