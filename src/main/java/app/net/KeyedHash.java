/*
 * Turns a ReusableHasher into a keyed hash. The constructor builds the inner and outer pads from
 * the key and primes the digest with the inner pad. Writes go straight to the wrapped digest, and
 * each finish, through copyOut or computeDigest, adds the outer pass and then primes the inner pad
 * again so the next message can start at once.
 */
package app.net;

import app.core.EndOfBufferException;
import app.core.OctoBuffer;
import app.core.SeekableInput;

// HMAC-style keyed hash: inner pad 0x36, outer pad 0x5c
public final class KeyedHash extends ReusableHasher {

	private final int blockSize;
	private final ReusableHasher digest;
	private final byte[] keyPads;

	public KeyedHash(ReusableHasher digest, int keyLength, SeekableInput source) throws EndOfBufferException {
		super(digest.available(), 16);

		this.digest = digest;
		this.blockSize = 64; // block size fixed at 64
		// Layout: bytes 0..63 hold the inner pad, 64..127 the outer pad, and the rest, at least 32
		// bytes, receives the inner digest during a finish.
		this.keyPads = new byte[Math.max(this.digest.available(), 32) + this.blockSize * 2];
		byte[] key = null;
		// Keys of up to 64 bytes are read straight into the zero-filled pad array; longer keys are
		// read into their own array and replaced by their digest. A source that yields fewer than
		// keyLength bytes ends in EndOfBufferException.
		if (keyLength <= this.blockSize) {
			key = this.keyPads;
		} else {
			key = new byte[keyLength];
		}

		if (source.read(key, 0, keyLength) != keyLength) {
			throw new EndOfBufferException();
		}

		if (keyLength > this.blockSize) {
			this.digest.write(key, 0, keyLength);
			this.digest.copyTo(new OctoBuffer(this.keyPads, 0, 0));
		}

		for (int i = 0; i < this.blockSize; ++i) {
			this.keyPads[i + this.blockSize] = (byte) (this.keyPads[i] ^ 92);
			this.keyPads[i] = (byte) (this.keyPads[i] ^ 54);
		}

		this.applyInnerPad();
	}

	private void applyInnerPad() {
		this.digest.write(this.keyPads, 0, this.blockSize);
	}

	private void applyOuterPad() {
		this.digest.copyOut(this.keyPads, this.blockSize * 2);
		// Writes the outer pad followed by the inner digest stored after it: with bufferSize 32,
		// that is 96 bytes starting at offset 64.
		this.digest.write(this.keyPads, this.blockSize, this.blockSize + this.bufferSize);
	}

	@Override
	public final int write(int i) {
		return this.digest.write(i);
	}

	@Override
	public final int write(byte[] data) {
		return this.digest.write(data);
	}

	@Override
	public final int copyOut(byte[] data, int off) {
		this.applyOuterPad();
		int i = this.digest.copyOut(data, off);
		this.applyInnerPad();
		return i;
	}

	@Override
	public final int write(byte[] data, int off, int l) {
		return this.digest.write(data, off, l);
	}

	@Override
	public final void reset() {
		this.digest.reset();
		this.applyInnerPad();
	}

	@Override
	protected final byte[] computeDigest() {
		this.applyOuterPad();
		byte[] b = this.digest.computeDigest();
		this.applyInnerPad();
		return b;
	}

}
