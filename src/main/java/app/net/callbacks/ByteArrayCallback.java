package app.net.callbacks;

/**
 * Delivers a byte array along with a describing comment string.
 */
public interface ByteArrayCallback {
	public void onBytes(String comment, byte[] data);
}
