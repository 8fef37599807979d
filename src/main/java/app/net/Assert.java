package app.net;

/**
 * Asserts typical invariant conditions in method arguments or internal state.
 * <p>
 * assertLogged() only logs a failed condition and lets processing go on. assertThat() logs a
 * failed condition and throws, abandoning the current task.
 */
public final class Assert {

	/**
	 * Asserts that given reference is not null. Unlike assert keyword, this one will always be
	 * active even in VM configurations with assertions disabled.
	 * @param reference reference to check for non-null
	 */
	public static void requireNonNull(Object reference) {
		// This check runs even when Java assertions are disabled.
		if(reference == null) {
			throw new NullPointerException();
		}
	}

	/**
	 * Throws and logs a run-time exception containing custom message if given condition does not
	 * hold.
	 */
	public static void assertThat(boolean condition, String message) {
		if(!condition) {
			// The exception is logged before it is thrown, so it is recorded even if a caller
			// swallows it.
			ProgramException exception = new ProgramException(message);
			Log.logError(exception, "Assertion failed", "assert");
			throw exception;
		}
	}

	/**
	 * Produces just a log entry if passed logic condition does not hold.
	 * @param condition Java boolean expression
	 * @param message   some detailed information about what is not holding
	 */
	public static void assertLogged(boolean condition, String message) {
		if(!condition) {
			// Nothing is thrown here, and the caller continues.
			Log.logError(message, "Assertion failed", "assert");
		}
	}
}
