package app.net.callbacks;

/**
 * Callback delivering two bytes together in one call.
 */
public interface BytePairCallback {
	public void onBytePair(byte b1, byte b2);
}
