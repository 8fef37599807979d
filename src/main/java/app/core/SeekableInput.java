package app.core;

public interface SeekableInput extends ByteSource {

  public void rewind();

  public long seek(long p);

  public int read(byte[] buffer, int offset, int length);

  /**
   * Redeclared so callers of this type see EndOfBufferException in the signature.
   */
  @Override
  public int next()
    throws EndOfBufferException;

  public int remaining();

  public boolean isEndOfStream();

  public void release();
}
