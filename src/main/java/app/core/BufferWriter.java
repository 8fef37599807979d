/*
 * Write sink for ints, Scorer values and byte arrays, each returning an int.
 */
package app.core;

public interface BufferWriter {

  public int write(int c);

  public int write(Scorer c);

  public int write(byte[] buffer);

  public int write(byte[] buffer, int offset, int length);
}
