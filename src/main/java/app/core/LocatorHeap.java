package app.core;

import app.collections.ElementIterator;
import app.collections.Hasher;
import app.collections.ObjectCollection;
import app.collections.RemovableIterator;

/**
  * This is a heap, implemented via an array with the root at index 1. This heap uses Locator
  * objects to allow for updating and removal of entries.<br />
  * The heap is sorted by the given Hasher so that the smallest keys are first.
  */
public final class LocatorHeap implements ObjectCollection {
  private int size = 0;
  /**
   * Slot 0 is unused and items[1..size] hold the entries. Each locator's index always equals its
   * slot.
   */
  private Locator[] items; // index 1 is the root

  /**
   * hash(a, b) < 0 means a comes before b, so the smallest key is at the root.
   */
  private final Hasher comparator;
  
/**
  * Creates a <t>LocatorHeap</t> with a small initial capacity (will grow).
  * @param cmp the hasher used to compare keys. Must be NonNull. When hash return negative then first object is smallest.
  */
  public LocatorHeap(final Hasher cmp) {
    this.items = new Locator[16];
    this.comparator = cmp;
  }

  static int sizeOf(final LocatorHeap heap) {return heap.size;}

  private void swap(final int index1, final int index2) {
    final Locator val = this.items[index1];
    this.items[index1] = this.items[index2];
    this.items[index2] = val;
    // Both indices are updated so that indexOf keeps matching the array.
    this.items[index1].setIndex(index1);
    this.items[index2].setIndex(index2);
  }

  private static boolean isRoot(final int tmp) {
    return tmp == 1;
  }

/**
  * Copies the locators into the given array.
  */
  private int copyLocatorsInto(final Object[] keys) {
    // Entries 1..size go to keys[0..size-1], so keys must hold at least size elements.
    System.arraycopy(this.items, 1, keys, 0, this.size);
    return(this.size);
  }

  /**
   * Moves the entry up if it is smaller than its parent, otherwise down. After remove or update
   * the entry may need either direction.
   */
  private void siftDown(int tmp) {
    int child;
    if (isRoot(tmp) == false && this.comparator.hash(this.items[tmp].getKey(), this.items[tmp >>> 1].getKey()) < 0) {
      swap(tmp, tmp >>> 1);
      siftUp(tmp >>> 1);
      return;
    }

    while ((child = tmp << 1) <= this.size) {
      if (child < this.size) {
        // Picks the smaller child; on a tie the left one.
        if (this.comparator.hash(this.items[child].getKey(), this.items[child + 1].getKey()) > 0) child += 1;
      }

      final int hash = this.comparator.hash(this.items[tmp].getKey(), this.items[child].getKey());
      // Stops at the first child that is not smaller, so equal keys are not swapped.
      if (hash <= 0) return;
      
      swap(tmp, child);

      tmp = child;
    }
  }

/**
  * Gives the iterator access to the items.
  */
  static Locator[] itemsOf(final LocatorHeap heap) {return heap.items;}
  
  private void siftUp(int tmp) {
    while (isRoot(tmp) == false && this.comparator.hash(this.items[tmp].getKey(), this.items[tmp >>> 1].getKey()) < 0) {
      swap(tmp, tmp >>> 1);

      tmp >>>= 1;
    }
  }

  private int indexOf(final Locator item) {
    final int index = item.getIndex();
    // Rejects locators of another heap, and any locator whose recorded slot does not hold it.
    if (item.belongsTo(this) == false) throw new RuntimeException("The locator " + item + " is not from this locator heap " + this);
    if (index > this.size) throw new RuntimeException("Inconsitency in locatorheap at index " + index + ". Size: " + this.size);
    if (this.items[index] != item) {
      throw new RuntimeException("Inconsitency in locatorheap at index " + index + ".\nIs       " + this.items[index] + "\nExpected "+ item);
    }
    return(index);
  }

  private void grow() {
    // Doubles from 16 until it exceeds size, e.g. size 16 gives 32.
    int newsize = 16;
    while (newsize <= this.size) newsize += newsize;

    // When size has just reached the array length, slot size is not yet filled, so one entry fewer
    // is copied.
    final int lastindex = this.size - (this.items.length == this.size ? 1 : 0);
    final Locator[] dst = new Locator[newsize];
    System.arraycopy(this.items, 1, dst, 1, lastindex);
    this.items = dst;
  }

/**
  * Copies the locators into the given array and returns their number.
  */
  @Override
  public final int copyInto(final Object[] keys) {return copyLocatorsInto(keys);}

  @Override
  public final ElementIterator iterator() {return isEmpty() ? RemovableIterator.EMPTY_ITERATOR : new LocatorHeapIterator(this);}

/**
  * Adds the existing locator to the heap.
  */
  public final Locator add(final Locator locator) {
    // A locator can be in only one heap at a time.
    if (locator.belongsTo(null) == false) throw new RuntimeException("Locator already belongs to a heap: " + locator);
    locator.setHeap(this);
    this.size += 1;

    // size is already incremented, so slot size would be out of bounds once it reaches the array
    // length.
    if (this.size == this.items.length) grow();
    locator.setIndex(this.size);
    this.items[this.size] = locator;
    siftUp(this.size);

    return(locator);
  }

/**
  * inserts the data to the heap.
  */
  public final Locator insert(final Object key, final Object value) {
    this.size += 1;
    if (this.size == this.items.length) grow();

    final HeapLocator locator = new HeapLocator(key, value, this.size);
    this.items[this.size] = locator;
    locator.setHeap(this);
    siftUp(this.size);
    return(locator);
  }

  @Override
  public final int size() {return this.size;}

  @Override
  public final boolean contains(final Object item) {
    // Linear scan that only matches Locators, by identity or equals.
    if (item instanceof Locator) for (int i = 1;i <= this.size;++i) {
      final Locator entry2 = this.items[i];
      if (item == entry2 || item.equals(entry2)) return true;
    }
    return(false);
  }

  public final void remove(final Locator locator) {
    final int currindex = indexOf(locator);
    // The last entry fills the freed slot. When the last entry itself is removed, the decremented
    // size is below currindex and no sift happens.
    this.items[currindex] = this.items[this.size];
    this.items[currindex].setIndex(currindex);
    this.items[this.size] = null;
    // A detached locator can be added again later.
    locator.setHeap(null);

    if (currindex <= (this.size -= 1)) siftDown(currindex);
  }

/**
  * Updates position change in locator.
  */
  public final void update(final Locator locator) {siftDown(indexOf(locator));}

  @Override
  public final boolean isEmpty() {return this.size == 0;}

  /**
   * On an empty heap peekLocator returns null, so this throws NullPointerException.
   */
  @Override
  public final Object first() {return peekLocator().getKey();}

/**
  * Copies the locators into a new array.
  */
  @Override
  public final Object[] toArray() {
    final Object[] keys = new Object[this.size];
    copyLocatorsInto(keys);
    return(keys);
  }

/**
  * Remove first item and return it as Locator. Null if no more items.
  */
  public final Locator poll() {
    final Locator item;
    if (this.size == 0) {
      item = null;
    }
    else {
      item = this.items[1];
      remove(this.items[1]);
    }
    return(item);
  }

/**
  * Returns first item as Locator or null
  */
  public final Locator peekLocator() {return this.size == 0 ? (Locator)null : this.items[1];}

/**
  * Returns the key of the first item.
  */
  public final Object peek() {return this.size > 0 ? this.items[1].getKey() : null;}
}
