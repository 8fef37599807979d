package app.core;

/**
 * Entry of a LocatorHeap: holds a key (the heap order) and a value, and remembers the heap it
 * belongs to and its index there, so the heap can remove or reorder it directly.
 */
public interface Locator {
  int getIndex();

  void setIndex(int index);

  /**
   * True if the locator is in the given heap; belongsTo(null) is true for a detached locator.
   */
  boolean belongsTo(Object heap);

  void setHeap(Object heap);

  Object getKey();

  /**
   * Sets the key and returns the previous one.
   */
  Object setKey(Object key);

  Object getValue();

  void setValue(Object value);
}
