/*
 * Callback notified of a state change described by two bytes.
 */
package app.net.callbacks;

public interface BytePairCallback {
	public void onStateChange(byte b1, byte b2);
}
