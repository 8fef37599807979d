package app.net;

/**
 * Receives values and events.
 */
public interface EventHandler extends Clock {

	/**
	 * Handles a pair of values
	 * @param events The first value
	 * @param count The second value
	 */
	public void onValues(final int events, final int count);

	public void onEvent(final Destination event);
}
