/*
 * DataReader and IndexComparator that also supports writes at a long offset and slicing.
 */
package app.core;

public interface ChunkBuffer extends DataReader, IndexComparator {

  void write(long offset, int l, byte[] b);

  ChunkBuffer slice(int start, int length);
}
