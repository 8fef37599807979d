/*
 * Callback receiving a metadata comment together with its raw byte data.
 */
package app.net.callbacks;

public interface ByteArrayCallback {
	public void onMetadata(String comment, byte[] data);
}
