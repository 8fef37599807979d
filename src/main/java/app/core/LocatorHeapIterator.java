/*
 * Walks a LocatorHeap's items array in slot order from index 1, not in key order. While atStart is
 * set, index is the slot the next call returns; otherwise it is the slot last returned. remove
 * takes that slot out, and since the heap moves its last locator into it, atStart is set so that
 * slot is visited again.
 */
package app.core;

import app.collections.RemovableIterator;

/**
  * RemovableIterator for LocatorHeap.
  */
public final class LocatorHeapIterator implements RemovableIterator {
  final LocatorHeap heap;
  public LocatorHeapIterator(final LocatorHeap heap) {this.heap = heap; this.atStart = true; this.current = null; this.index = 1;}

  boolean atStart;
  Locator current;
  int index;

  @Override
  public final boolean hasNext() {
    boolean result = true;
    if (this.atStart) {if (this.index > LocatorHeap.sizeOf(this.heap)) result = false;}
    else {
      if ((this.index + 1) > LocatorHeap.sizeOf(this.heap)) result = false;
    }
    return(result);
  }

  @Override
  public final Object next() {
    Locator r;
    if (this.atStart) {
      this.atStart = false;
      this.current = null;
      r = LocatorHeap.itemsOf(this.heap)[this.index];
    }
    else {
      r = LocatorHeap.itemsOf(this.heap)[++this.index];
    }
    return r;
  }

  @Override
  public final Object current() {
    return this.atStart ? (Object)this.current : (Object)LocatorHeap.itemsOf(this.heap)[this.index];
  }

  @Override
  public final int size() {return LocatorHeap.sizeOf(this.heap);}

/**
  * Remove returns the object at the current position from the heap.
  */
  @Override
  public final Object remove() {
    Locator result;
    if (this.atStart) {
      // Before any next, or right after a remove, nothing is removed and the held current is
      // returned.
      result = this.current;
    }
    else {
      this.current = LocatorHeap.itemsOf(this.heap)[this.index];
      this.atStart = true;
      this.heap.remove(this.current);
      result = this.current;
    }
    return(result);
  }
}
