package app.net;

/**
 * Something that is started by a separate call after construction.
 */
public interface Startable {
	/**
	 * This begins the work; by this contract it is not done in the constructor.
	 */
	void start();
}
