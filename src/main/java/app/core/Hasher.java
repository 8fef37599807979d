package app.core;

/**
 * Builds one hash from a sequence of ints: each add mixes the next value into the hash so far.
 */
public final class Hasher {
	private int hash = 0;

	public final void add(int value) {
		hash = HashMix.mix(hash, value);
	}

	public final int result() {
		return hash;
	}
}
