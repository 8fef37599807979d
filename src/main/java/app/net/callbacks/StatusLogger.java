package app.net.callbacks;

/**
 * Logging hooks for timings, events, flags and status messages.
 */
public interface StatusLogger {

	public void logTime(long methodStart);
	
	public void logEvent(String what, long timeBegan, boolean success);
	
	public void logTimed(boolean enable, long time, String message);

	public void logFlag(boolean enable, String message);
		
	public void logStatus(boolean enable, String message);

}
