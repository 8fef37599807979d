/*
 * A growable list of primitive longs kept in elements[0..size), with stack-style pop, front
 * removal and linear search. It implements IndexComparator through compare and accept. sort passes
 * this list and size to ArrayUtil.sortPrefix, so the live prefix can be ordered in place by index
 * comparisons and swaps.
 */
package app.core;

import app.collections.Comparisons;

public final class LongArrayList implements IndexComparator
{
  /**
   * Raw array
   */
  private long[] elements;

  /**
   * Number of elements
   */
  private int size=0;

  public LongArrayList()
  {
    this(64);
  }

  public LongArrayList(int capacity)
  {
    // Zero capacity shares ArrayUtil.EMPTY_LONGS, which the first add replaces.
    if (capacity!=0)
      elements=new long[capacity];
    else
      elements=ArrayUtil.EMPTY_LONGS;
  }

  /**
   * Precondition: the list is non-empty.
   */
  public final long pop()
  {
    return elements[--size];
  }

  /**
   * Only the array bounds are checked, so an index between size and capacity returns a stale or
   * zero value.
   */
  public final long get(int index)
  {
    return elements[index];
  }

  /**
   * Swaps two slots; together with compare it lets the list be sorted by index.
   */
  @Override
  public final void accept(int indexA, int indexB)
  {
    long b=elements[indexA];
    elements[indexA]=elements[indexB];
    elements[indexB]=b;
  }

  public final void add(long val)
  {
    if (size==elements.length)
    {
      // Capacity grows by half, with a minimum of 4: 0 becomes 4, 4 becomes 6 and 64 becomes 96.
      // Without the minimum, a capacity of 1 would stay 1.
      long[] newArray=new long[Math.max(elements.length*3/2, 4)];
      System.arraycopy(elements, 0, newArray, 0, size);
      elements=newArray;
    }
    elements[size++]=val;
  }

  /**
   * The value comes first and the index second.
   */
  public final void set(long value, int index)
  {
    elements[index]=value;
  }

  @Override
  public final int compare(int indexA, int indexB)
  {
    long a=elements[indexA];
    long b=elements[indexB];
    return Comparisons.compareLongs(a, b);
  }

  public final int indexOf(long l)
  {
    int idx=-1;

    for (int i=0; i<size; i++)
    {
      if (elements[i]==l)
      {
        idx=i;
        break;
      }
    }

    return idx;
  }

  /**
   * Shifts the remaining size-1 elements down one slot, so the cost grows with size. The list must
   * be non-empty.
   */
  public final long removeFirst()
  {
    long out=elements[0];
    System.arraycopy(elements, 1, elements, 0, --size);
    return out;
  }

  public final int size()
  {
    return size;
  }

  public final boolean isEmpty()
  {
    return size==0;
  }

  public final long[] toArray()
  {
    long[] res=new long[size];
    System.arraycopy(elements, 0, res, 0, size);
    return res;
  }

  public final void sort()
  {
    ArrayUtil.sortPrefix(this, size);
  }

  /**
   * Textual view of the elements
   */
  @Override
  public final String toString()
  {
    // Only the first size elements are formatted.
    return StringFormatUtils.formatLongs(elements, size);
  }
}
