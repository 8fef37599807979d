/*
 * Base for message framing over buffers. Subclasses implement read, write and the role-aware
 * accept, while send copies data into a target only when canWrap allows it.
 */
package app.net;

import app.core.ByteReader;
import app.core.ByteSource;
import app.core.ChunkBuffer;
import app.core.DataReader;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;

public abstract class Protocol {
  public OctoBuffer inBuffer;
  public OctoBuffer fillBuffer;
  public final int maxSize = 1073741823, chunkSize = 4;
  public int retries;
  public boolean ownsBuffer, hasDelivered;

  protected Protocol() { }

  public final int size() {
    // A missing input buffer counts as 0 bytes.
    return inBuffer == null ? 0 : inBuffer.available();
  }

  public abstract ChunkBuffer read(ChunkBuffer in)
    throws EndOfBufferException, CodecException;

  public abstract OctoBuffer write(OctoBuffer data)
    throws MessageLengthException;

  public final void send(final OctoBuffer target, final DataReader data)
      throws MessageLengthException {
    // The base canWrap always returns false, so unless a subclass overrides it, send copies
    // nothing and only logs.
    if (canWrap(target, data.available())) {
      target.transferFrom((ByteReader) data);
    } else {
      Log.logWithLevelArg(
        this + " cannot wrap messages correctly", 5, "socksys", this);
    }
  }

  public boolean canWrap(final OctoBuffer b, final int i)
      throws MessageLengthException {
    return false;
  }

  public abstract boolean accept(final OctoBuffer buffer, final String role);

  /**
   * By default any ByteSource is rejected.
   */
  public boolean accept(final ByteSource data) {
    return false;
  }
}
