package app.net;

import app.core.HashMix;

/**
 * Builds one hash from a sequence of ints: each add mixes the next value into the hash so far.
 */
final class HashAccumulator {
	private int hash = 0;

	final void add(int value) {
		hash = HashMix.mix(hash, value);
	}

	final int result() {
		return hash;
	}
}
