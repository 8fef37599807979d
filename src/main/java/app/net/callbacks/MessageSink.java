/*
 * Sink receiving text messages, one string per call.
 */
package app.net.callbacks;

public interface MessageSink {
	void onMessage(String message);
}
