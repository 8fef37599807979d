package app.core;

/**
 * A countdown clock that can be checked for expiry and reset.
 */
public interface Clock
{
  /**
   * Checks if the clock has expired.
   *
   * @return true if the specified duration has elapsed.
   */
	boolean isExpired();

	/**
   * Returns the time the clock started counting, either at creation
   * or at the latest reset.
   *
   * @return The start time.
   */
	long getStartTime();

	/**
   * Returns the elapsed time for the current clock.
   *
   * @return Time elapsed since the start time.
   */
	long getElapsed();

	/**
   * Restarts the clock from this call point.
   */
	void reset();
}
