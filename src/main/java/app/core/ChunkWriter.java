/*
 * BufferWriter that redeclares only the ranged byte-array write.
 */
package app.core;

public interface ChunkWriter extends BufferWriter {

  @Override
  public int write(byte[] buffer, int offset, int length);
}
