package app.core;

/**
  * Key/value locator for use in a LocatorHeap.
  * It keeps a reference to its heap and its index there.
  */
public final class HeapLocator implements Locator {
  /**
   * Null while detached; belongsTo(null) is then true, which LocatorHeap.add requires.
   */
  private Object heap;
  private int index;
  private Object key;
  private Object value;

  /**
   * Index -1 until a heap places it.
   */
  public HeapLocator(final Object key, final Object value) {this(key, value, -1);}

  HeapLocator(final Object key, final Object value, final int index) {this.key = key; this.value = value; this.index = index;}

  @Override
  public final int getIndex() {return this.index;}

  @Override
  public final void setIndex(final int index) {this.index = index;}

  @Override
  public final boolean belongsTo(final Object heap) {return this.heap == heap;}

  @Override
  public final Object getKey() {return this.key;}

  @Override
  public final void setHeap(final Object heap) {this.heap = heap;}

  @Override
  public final Object getValue() {return this.value;}

/**
  * Sets the key and returns the previous one.
  */
  @Override
  public final Object setKey(final Object key) {
    // Changing the key of a locator in a heap needs LocatorHeap.update afterwards to restore the
    // order.
    final Object oldvalue = this.key;
    this.key = key;
    return(oldvalue);
  }

  @Override
  public final void setValue(final Object val) {this.value = val;}

  @Override
  public final String toString() {return "LocatorImpl(" + this.key + ", " + this.value + ") in heap " + this.heap + "[" + this.index + "]";}

}
