/*
 * Seals and opens messages with one block engine. A per-nonce block seeds counter blocks, and
 * processStream writes the engine's output for them into the data. sealMessage runs processStream,
 * feeds the result to macCipher and appends the tag; openMessage strips and checks the tag before
 * processStream runs. Tags mix the MAC output with the nonce block and a key block that setKey
 * fills. All working state sits in one shared buffer, so calls on an instance must not overlap.
 */
package app.net;

import app.core.ArrayUtil;
import app.core.ByteSource;
import app.core.ByteUtil;
import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.OctoBuffer;

public final class AuthenticatedCipher {
  /**
   * Four 16-byte blocks: 0 holds scratch and the tag, 1 the counter or the received tag, 2 the
   * per-nonce block and 3 the key block.
   */
  private final byte[] buffer;
  private final int blockSize;
  public final int tagLength;
  private final CmacStream ctrCipher, macCipher;
  private final ByteSink engine;
  private boolean initialized;
  private CmacStream nonceCipher;

  public AuthenticatedCipher(ByteSink blockCipher) {
    engine = blockCipher;
    blockSize = 16;
    tagLength = Math.min(5, blockSize);
    ctrCipher = new CmacStream(blockCipher, (byte) 0);
    macCipher = new CmacStream(blockCipher, (byte) 2);
    buffer = new byte[4 * blockSize];
  }

  private void prepareNonce(final long nonce) {
    final byte pad = (byte) (nonce >> 63);
    for (int i = 0; i < blockSize - 8; i++) {
      buffer[i] = pad;
    }
    ByteUtil.writeLong(buffer, blockSize - 8, nonce);
    ctrCipher.write(buffer, 0, blockSize);
    ctrCipher.copyOut(buffer, 2 * blockSize);
  }

  private void processStream(ChunkBuffer deque) {
    final int length = deque.available();
    if (length > 0) {
      final long first = deque.getLongValue();
      int total = 0;
      // Seeding the counter overwrites the received tag, so openMessage has to compare tags first.
      System.arraycopy(buffer, 2 * blockSize, buffer, 1 * blockSize, blockSize);
      do {
        System.arraycopy(buffer, 1 * blockSize, buffer, 0, blockSize);
        engine.accept(buffer, 0);
        // 40 bytes give blocks of 16, 16 and 8 bytes, with two counter increments.
        final int count = Math.min(blockSize, length - total);
        deque.write(first + total, count, buffer);
        total += blockSize;
        if (total < length) {
          // increment the counter block
          for (int i = 2 * blockSize - 1; i >= blockSize; i--) {
            // Big-endian carry: a byte that wraps to zero carries into the byte before it.
            if (++buffer[i] != 0) break;
          }
        }
      } while (total < length);
    }
  }

  private void updateTag(ByteSource data) {
    // Without a prior setKey call, the key block is made from empty material.
    if (!initialized) setKey(ByteSource.EMPTY);
    macCipher.write(data);
    macCipher.copyOut(buffer, 0);
    // Only the first tagLength bytes (five here) are combined into block 0.
    ByteUtil.xorInto(buffer, blockSize * 2, buffer, 0, tagLength);
    ByteUtil.xorInto(buffer, blockSize * 3, buffer, 0, tagLength);
  }

  public final void openMessage(long nonce, ChunkBuffer data)
          throws ChainedException {
    prepareNonce(nonce);
    if (data.available() < tagLength) {
      throw new ChainedException("Crypto integrity failed (too short for tag)");
    }
    data.copyTo(data.available() - tagLength, buffer, blockSize,
                tagLength);
    data.dropFromEnd(tagLength);
    updateTag(data);
    if (!ArrayUtil.regionEqual(buffer, buffer, blockSize, tagLength)) {
      throw new ChainedException("Crypto integrity failed");
    }
    processStream(data);
  }

  public final void sealMessage(long nonce, OctoBuffer data) {
    prepareNonce(nonce);
    processStream(data);
    updateTag(data);
    data.write(buffer, 0, tagLength);
  }

  public final void setKey(ByteSource material) {
    if (nonceCipher == null) {
      if (!material.isEmpty()) {
        CmacStream.deriveSubkey(buffer, blockSize * 3, engine);
        initialized = true;
        return;
      }
      nonceCipher = new CmacStream(engine, (byte) 1);
    }
    nonceCipher.write(material);
    nonceCipher.copyOut(buffer, blockSize * 3);
    nonceCipher = null;
    initialized = true;
  }
}
