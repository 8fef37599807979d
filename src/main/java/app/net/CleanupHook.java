/*
 * Flushes pending log output and then calls MonotonicClock.exit.
 */
package app.net;

public final class CleanupHook implements Flusher {
    CleanupHook() {
    }
    
    @Override
	public final void flush() {
        Log.flushLog();
        MonotonicClock.exit();
    }
}
