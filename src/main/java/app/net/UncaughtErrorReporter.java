/*
 * Handles an uncaught throwable. Every report is logged, but only the first one goes on: it logs
 * memory metrics for OutOfMemoryError, starts a shutdownlog thread, sleeps and calls
 * MonotonicClock.exit. Later reports return right after logging.
 */
package app.net;

import app.core.AtomicFlag;
import app.diagnostics.DiagnosticsFacade;
import app.net.Log;
public final class UncaughtErrorReporter {

	private static final AtomicFlag handlerState = new AtomicFlag(false);
	private static final Flusher fallbackHandler = new CleanupHook();

	public static void reportUncaught(Throwable oome) {
		try {
			Log.logWithSource(oome, "In OctoThread default uncaughtException handler", SocketConstants.defaultTimeout(), "octothread");
			if (handlerState.getAndSetFlag(true)) {
				return;
			}
			if (oome instanceof OutOfMemoryError) {
				Log.logWithLevel(DiagnosticsFacade.describeMetrics(), 15, "octothread");
			}
			new OctoThread("shutdownlog", fallbackHandler, (byte) 0).start();
		} catch (Throwable th) {
			MonotonicClock.exit();
		}
		OctoThread.sleepLong();
		MonotonicClock.exit();
	}
}
