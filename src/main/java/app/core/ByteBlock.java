package app.core;

/**
  * Holds a block of bytes.
  */
public final class ByteBlock implements PacketPayload {
  byte[] bytes;

/**
  * Constructor
  */
  public ByteBlock(final byte[] buf) {
    // Keeps the given array itself, so later changes by the caller show here.
    this.bytes = buf;
  }
}
