/*
 * Static array helpers: an order-sensitive hash, in-place sorts, a wrapping Fisher–Yates shuffle,
 * null-aware equality checks, an in-place byte XOR and converters. sortWith and sortLongs move
 * array elements directly, while sortPrefix only sees positions and compares and swaps them
 * through an IndexComparator. No method keeps state between calls.
 */
package app.core;

import app.net.Assert;
import app.collections.ElementIterator;
import app.collections.Hasher;
import app.collections.ObjectCollection;

import java.util.Random;

public final class ArrayUtil {
  public static final Object[] EMPTY_OBJECTS = new Object[0];
  public static final byte[] EMPTY_BYTES = new byte[0];
  public static final long[] EMPTY_LONGS = new long[0];

  /**
   * Each element hash is added and the total is rotated left one bit, so element order changes the
   * result; a null element adds a fixed value instead of calling hashCode.
   */
  public static int hashArray(Object[] a) {
    int h = a.length - 1413209297;
    for (int i = 0; i < a.length; i++) {
      h += a[i] == null ? 1265435 : a[i].hashCode();
      h = (h << 1) | (h >>> 31);
    }
    return h;
  }

  /**
   * Hasher.hash(a, b) serves as a comparator here: a negative result means a sorts before b.
   * Arrays of zero or one element are left alone.
   */
  public static void sortWith(Hasher c, Object[] p) {
    if (p.length > 1) {
      quickSortWith(c, p, 0, p.length - 1);
    }
  }

  /**
   * Hoare-style partition around the value at the middle index: the two scans move inward past
   * elements already on the correct side, misplaced pairs are swapped, and each non-empty side is
   * then sorted recursively. Elements equal to the pivot stop both scans, which keeps them within
   * the range.
   */
  private static void quickSortWith(Hasher comparator, Object[] buffer, int leftIndex, int rightIndex) {
    int left = leftIndex;
    int right = rightIndex;
    Object pivot = buffer[(left + right) >>> 1];
    while (true) {
      while (comparator.hash(buffer[left], pivot) < 0) {
        left++;
      }
      while (comparator.hash(buffer[right], pivot) > 0) {
        right--;
      }
      if (left <= right) {
        Object intermediate = buffer[left];
        buffer[left] = buffer[right];
        buffer[right] = intermediate;
        right--;
        left++;
      }
      if (left > right) {
        break;
      }
    }
    if (leftIndex < right) {
      quickSortWith(comparator, buffer, leftIndex, right);
    }
    if (left < rightIndex) {
      quickSortWith(comparator, buffer, left, rightIndex);
    }
  }

  /**
   * The argument is an element count, so positions 0 to rightIndex2 - 1 are sorted. compare(i, j)
   * > 0 means position i belongs after j, and accept(i, j) swaps the two positions.
   */
  public static void sortPrefix(IndexComparator comparator, int rightIndex2) {
    introSort(comparator, 0, rightIndex2 - 1 + 0);
  }

  /**
   * Ranges of up to four elements use fixed compare-and-swap steps; larger ones are split into
   * smaller, equal and greater parts around the middle element. The smaller part is sorted
   * recursively, the loop continues on the greater part, and the equal run, already in its final
   * place, is skipped.
   */
  private static void introSort(IndexComparator comparator, int leftIndex2, int rightIndex2) {
    while (true) {
      // small ranges are sorted directly
      if (rightIndex2 - leftIndex2 <= 3) {
        switch (rightIndex2 - leftIndex2) {
          case 1:
            swapIfGreater(comparator, leftIndex2, rightIndex2);
            return;
          case 2:
            // Puts the smallest of the three first, then orders the last two.
            int lowerIndex = comparator.compare(leftIndex2 + 1, rightIndex2) > 0 ? rightIndex2 : leftIndex2 + 1;
            swapIfGreater(comparator, leftIndex2, lowerIndex);
            swapIfGreater(comparator, leftIndex2 + 1, rightIndex2);
            return;
          case 3:
            // A five-step network: order both pairs, then the two minima, the two maxima and
            // finally the middle pair.
            swapIfGreater(comparator, leftIndex2, leftIndex2 + 1);
            swapIfGreater(comparator, rightIndex2 - 1, rightIndex2);
            swapIfGreater(comparator, leftIndex2, rightIndex2 - 1);
            swapIfGreater(comparator, leftIndex2 + 1, rightIndex2);
            swapIfGreater(comparator, leftIndex2 + 1, rightIndex2 - 1);
            return;
          default:
            if (rightIndex2 <= leftIndex2) {
              return;
            }
            break;
        }
      }
      // the pivot is moved to the front; elements equal to it are gathered behind it
      comparator.accept(leftIndex2, (leftIndex2 + rightIndex2) >>> 1);
      // During the scan the pivot and its equals lie in [leftIndex2, backIndex), smaller elements
      // in [backIndex, leftIndex), unscanned ones in [leftIndex, rightIndex] and greater ones
      // after rightIndex. compare(leftIndex2, x) < 0 means x is greater than the pivot.
      int leftIndex = leftIndex2 + 1;
      int backIndex = leftIndex;
      int rightIndex = rightIndex2;
      partition:
      while (true) {
        int cmp = comparator.compare(leftIndex2, leftIndex);
        if (cmp < 0) {
          while (true) {
            if (leftIndex == rightIndex) {
              rightIndex--;
              break partition;
            }
            cmp = comparator.compare(leftIndex2, rightIndex);
            if (cmp < 0) {
              rightIndex--;
              continue;
            }
            // A right partner equal to the pivot first joins the equal run at backIndex, which
            // moves a smaller element to rightIndex; the following swap then trades it with the
            // greater element at leftIndex.
            if (cmp == 0) {
              if (backIndex != leftIndex) {
                comparator.accept(backIndex, rightIndex);
              }
              backIndex++;
            }
            comparator.accept(leftIndex, rightIndex);
            leftIndex++;
            if (leftIndex > --rightIndex) {
              break partition;
            }
            continue partition;
          }
        } else if (cmp == 0) {
          // The equal element is swapped onto the end of the equal run, and the displaced smaller
          // element lands at leftIndex.
          if (backIndex != leftIndex) {
            comparator.accept(backIndex, leftIndex);
          }
          backIndex++;
          leftIndex++;
        } else {
          leftIndex++;
        }
        if (leftIndex > rightIndex) {
          break;
        }
      }
      // Swaps the equal run with the tail of the smaller block, as many times as the shorter block
      // is long. Example: two equals and three smaller in 0..4 swap (0,4) and (1,3), giving
      // smaller at 0..2 and equals at 3..4.
      int lowerOffset = 0;
      int higherOffset = 0;
      while (lowerOffset < (backIndex - leftIndex2) && higherOffset < (rightIndex - backIndex + 1)) {
        comparator.accept(leftIndex2 + lowerOffset, rightIndex - higherOffset);
        lowerOffset++;
        higherOffset++;
      }
      // sort the lower part recursively and continue with the upper part
      introSort(comparator, leftIndex2, rightIndex - (backIndex - leftIndex2));
      leftIndex2 = leftIndex;
    }
  }

  public static void sortLongs(long[] buffer, int size) {
    if (size >= 2) {
      quickSortLongs(buffer, 0, size - 1 + 0, null);
    }
  }

  /**
   * Same partition as quickSortWith, on primitive longs; a non-null listener receives each swapped
   * pair of positions in order.
   */
  private static void quickSortLongs(long[] buffer, int leftIndex, int rightIndex, IndexPairConsumer listener) {
    int left = leftIndex;
    int right = rightIndex;
    long pivot = buffer[(left + right) >>> 1];
    while (true) {
      while (buffer[left] < pivot) {
        left++;
      }
      while (buffer[right] > pivot) {
        right--;
      }
      if (left <= right) {
        long intermediate = buffer[left];
        buffer[left] = buffer[right];
        buffer[right] = intermediate;
        if (listener != null) {
          listener.accept(left, right);
        }
        right--;
        left++;
      }
      if (left > right) {
        break;
      }
    }
    if (leftIndex < right) {
      quickSortLongs(buffer, leftIndex, right, listener);
    }
    if (left < rightIndex) {
      quickSortLongs(buffer, left, rightIndex, listener);
    }
  }

  public static void shuffle(Object[] c) {
    shuffleRange(c, 0, c.length);
  }

  public static void shuffleRange(Object[] c, int offset, int length) {
    shuffleRangeWith(c, offset, length, ByteUtil.RANDOM);
  }

  /**
   * Each position takes an element chosen uniformly from itself to the range end; the last
   * position is skipped because it has no choice left. Indices past the array end wrap by
   * subtracting c.length: in a 5-element array, offset 3 and length 4 shuffle positions 3, 4, 0
   * and 1. A zero length returns before the Assert checks.
   */
  private static void shuffleRangeWith(Object[] c, int offset, int length, Random r) {
    // fisher-yates - O(n)
    if (length != 0) {
      if (length < 0 || length > c.length) {
        Assert.assertThat(false, "Length is odd " + length + " of " + c.length);
      }
      if (offset < 0 || offset >= c.length) {
        Assert.assertThat(false, "Offset is odd " + offset + " of " + c.length);
      }
      for (int front = offset; front < offset + length - 1; front++) {
        int backIndex = front + r.nextInt(offset + length - front);
        int front2;
        if (front >= c.length) {
          front2 = front - c.length;
        } else {
          front2 = front;
        }
        int b2;
        if (backIndex >= c.length) {
          b2 = backIndex - c.length;
        } else {
          b2 = backIndex;
        }
        Object backValue = c[front2];
        c[front2] = c[b2];
        c[b2] = backValue;
      }
    }
  }

  /**
   * Offers every element to a PriorityHeap ordered by order, then polls them back into the array
   * front to back.
   */
  public static void sortStable(Object[] list, Hasher order) {
    int end = list.length;
    if (list.length > 1) {
      PriorityHeap heap = new PriorityHeap(order, end);
      for (int i = 0; i < end + 0; i++) {
        heap.offer(list[i]);
      }
      for (int i = 0; i < end + 0; i++) {
        list[i] = heap.poll();
      }
    }
  }

  public static boolean arraysEqual(byte[] a, byte[] b) {
    if (a == null) {
      if (b == null) {
        return true;
      } else {
        return false;
      }
    } else if (b != null && a.length == b.length) {
      for (int i = 0; i < a.length; i++) {
        if (a[i] != b[i]) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Only the first len bytes count, and both arrays need at least len bytes; two nulls give true
   * whatever len is.
   */
  public static boolean prefixEqual(byte[] a, byte[] b, int len) {
    if (a == null) {
      return b == null;
    } else if (b != null && a.length >= len && b.length >= len) {
      for (int i = 0; i < len; i++) {
        if (a[i] != b[i]) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Compares a[0..size) with b[rightIndex..rightIndex + size); a zero size is true even for null
   * arrays, and arrays that are too short throw ArrayIndexOutOfBoundsException.
   */
  public static boolean regionEqual(byte[] a, byte[] b, int rightIndex, int size) {
    if (size == 0) {
      return true;
    }
    if (a == null) {
      return b == null;
    } else if (b != null) {
      for (int i = 0, j = rightIndex; i < size; i++, j++) {
        if (a[i] != b[j]) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  public static boolean equalElements(Object[] a, Object[] b) {
    if (a == null) {
      if (b == null) {
        return true;
      } else {
        return false;
      }
    } else if (b != null && a.length == b.length) {
      for (int i = 0; i < a.length; i++) {
        // A pair fails when exactly one element is null or when equals returns false; two nulls
        // match.
        if ((a[i] != null || b[i] != null) && !(a[i] != null && b[i] != null && a[i].equals(b[i]))) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Mutates and returns p itself; only the low 8 bits of xorByte matter, so 0x1FF acts as 0xFF.
   */
  public static byte[] xorBytes(byte[] p, int xorByte) {
    int size = p.length;
    for (int i = 0; i < size; i++) {
      p[i] ^= xorByte;
    }
    return p;
  }

  public static String[] toStringArray(ObjectCollection list) {
    String[] out = new String[list.size()];
    ElementIterator iter = list.iterator();
    int i = 0;
    while (iter.hasNext()) {
      out[i++] = String.valueOf(iter.next());
    }
    return out;
  }

  private static void swapIfGreater(IndexComparator comparer, int firstIndex, int secondIndex) {
    if (comparer.compare(firstIndex, secondIndex) > 0) {
      comparer.accept(firstIndex, secondIndex);
    }
  }

  public static int[] toIntArray(Object[] array) {
    if (array != null) {
      int[] ret = new int[array.length];
      for (int i = 0; i < array.length; i++) {
        // A non-Number element throws ClassCastException and a null one NullPointerException;
        // intValue narrows Long values and drops fractions.
        ret[i] = ((Number)array[i]).intValue();
      }
      return ret;
    }
    return null;
  }

  public static long[] toLongArray(Object[] array) {
    if (array != null) {
      long[] ret = new long[array.length];
      for (int i = 0; i < array.length; i++) {
        ret[i] = ((Number)array[i]).longValue();
      }
      return ret;
    }
    return null;
  }
}
