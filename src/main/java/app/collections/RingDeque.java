package app.collections;

import app.net.Assert;
import app.core.ArrayUtil;
import app.core.IndexPairConsumer;

import java.util.NoSuchElementException;

/**
 * Ring buffer deque. The live elements fill size slots, starting at head and wrapping past the end
 * of elements. Tail is the next free slot, so when the buffer is full head equals tail.
 */
public final class RingDeque implements MutableSetIterable, IndexPairConsumer {

   /**
    * Raised by every head or tail move and by clear. set and accept leave it unchanged.
    */
   private int modCount = 0;

   /** The array buffer into which the elements are stored. The capacity is the length of this array buffer. */
   protected Object[] elements;

   /** The number of elements this deque contains. */
   private int size;
   private int tail;
   private int head;

   /**
    * Constructs an empty list with an initial capacity of 30.
    */
   public RingDeque() {
      this(30);
   }

   public RingDeque(int initialCapacity) {
      this(initialCapacity, false);
   }

   /**
    * Constructs an empty list with the specified initial capacity.
    *
    * @param initialCapacity
    *           the initial capacity of the list
    */
   public RingDeque(int initialCapacity, boolean forceCapacity) {
      super();
      if (initialCapacity < 0) {
         Assert.assertThat(false, "Arraylist must be initialized with at least 0 elements. Was " + initialCapacity);
      }
      // A zero capacity shares ArrayUtil.EMPTY_OBJECTS. The first add grows it through
      // ensureCapacity to 2 slots.
      if (initialCapacity == 0) {
         this.elements = ArrayUtil.EMPTY_OBJECTS;
      } else {
         this.elements = new Object[initialCapacity];
      }
      this.tail = 0;
      this.head = 0;
      this.size = 0;
   }

   public RingDeque(final ObjectCollection source) {
      this.elements = new Object[source.size()];
      source.copyInto(elements);
      // The buffer is exactly full here, so tail wraps back to 0 and equals head.
      this.advanceTail(source.size());
   }

   /**
    * Creates a deque holding the first elements of the given array.
    *
    * @param source source array
    * @param size number of elements to expose
    * @param copyElements if true, the elements are copied into a new array. If false, the given array is wrapped and used.
    */
   private RingDeque(final Object[] source, final int size, final boolean copyElements) {
      super();

      if (source == null) {
         Assert.assertThat(false, "Arraylist created with nullpointer.");
      }
      if (size < 0) {
         Assert.assertThat(false, "Arraylist cannot be initialized with a negative size of elements");
      }

      if (copyElements) {
         this.elements = new Object[size];
         System.arraycopy(source, 0, this.elements, 0, size);
         this.head = 0;
      } else {
         // Wraps the caller's array without copying, so writes through this deque show up in that
         // array and the other way round.
         this.elements = source;
         this.head = 0;
      }
      this.tail = head;
      // When size equals the array length, tail wraps to 0.
      this.advanceTail(size);
   }

   /**
    * Wraps or creates a new RingDeque. The array must not be null.
    *
    * @param source array source
    * @param copyElements if true, the elements are copied into a new array. If false, the given array is wrapped and used.
    */
   public RingDeque(final Object[] source, final boolean copyElements) {
      this(source, source.length, copyElements);
   }

   /**
    * Increases the capacity of this deque, if necessary, so that it can hold the given number of additional
    * elements.
    *
    * @param minCapacity the number of elements to be added
    */
   private void ensureCapacity(int minCapacity) {
      // Grows by half, or to twice the requested room if that is larger. Example: length 30, size
      // 30, one add gives 45 slots. An empty buffer with one add gives 2 slots.
      if (size + minCapacity > elements.length) {
         resize(Math.max((elements.length * 3) / 2, size + minCapacity * 2));
      }
   }

   /**
    * Rebuilds the buffer with the elements in logical order from slot 0, so head becomes 0 and
    * tail becomes size. newelements must be at least size.
    */
   private void resize(int newelements) {
      final Object[] newArray = new Object[newelements];

      // The first part runs from head to the end of the old array, and any rest lies at the front.
      // Example: length 8, head 6, size 4 copies slots 6-7, then 0-1.
      final int lengthUntilWrapAround = Math.min(this.size, elements.length - this.head);

      System.arraycopy(elements, head, newArray, 0, lengthUntilWrapAround);
      if (lengthUntilWrapAround != this.size) {
         System.arraycopy(elements, 0, newArray, lengthUntilWrapAround, this.size - lengthUntilWrapAround);
      }

      this.head = 0;
      this.tail = this.size;
      this.elements = newArray;
   }

   /**
    * The caller must already have room. One subtraction only handles n up to the buffer length,
    * and size grows without a check.
    */
   private void advanceTail(int n) {
      this.modCount++;
      this.tail += n;
      if (this.tail >= this.elements.length) {
         this.tail -= this.elements.length;
      }
      this.size += n;
   }

   /**
    * Opens n slots before head for prepending. Size grows by n, and those slots keep their old
    * contents until written.
    */
   private void retreatHead(int n) {
      this.modCount++;
      this.head -= n;
      if (this.head < 0) {
         this.head += this.elements.length;
      }
      this.size += n;
   }

   /** Maps a logical index to its position in the buffer. */
   private int physicalIndex(int logicalIndex) {
      // One subtraction is enough while logicalIndex stays below the buffer length. Example:
      // length 8, head 6, index 3 maps to slot 1.
      int index = this.head + logicalIndex;

      if (index >= this.elements.length) {
         index -= this.elements.length;
      }
      return (index);
   }

   /**
    * Moves the tail back by one and returns the buffer index of the slot that was freed.
    *
    * @return index of the former last element
    */
   private int decrementTail() {
      this.modCount++;
      this.tail--;
      if (this.tail < 0) {
         this.tail += this.elements.length;
      }
      this.size--;
      // Taken before the reset below, so the caller can still clear the freed slot even when the
      // deque became empty.
      final int index = this.tail;
      // An empty deque is moved back to slot 0, so the next adds run without wrap-around.
      if (this.size == 0) {
         this.head = 0;
         this.tail = 0;
      }
      return index;
   }

   private void advanceHead() {
      this.modCount++;
      this.head++;
      if (this.head >= this.elements.length) {
         this.head -= this.elements.length;
      }
      this.size--;
      if (this.size == 0) {
         this.head = 0;
         this.tail = 0;
      }
   }

   static int getModCount(RingDeque deque) {
      return deque.modCount;
   }

   static int getSize(RingDeque deque) {
      return deque.size;
   }

   @Override
   public int copyInto(Object[] array) {
      return this.copyTo(array, 0);
   }

   /**
    * Copies the elements in order into the array, starting at the offset. Handles the wrap-around of the buffer.
    */
   public int copyTo(Object[] array, int offset) {
      if (array == null) {
         Assert.assertThat(false, "toArray called with nullpointer");
      }
      final int lengthUntilWrapAround = Math.min(this.size, elements.length - head);
      System.arraycopy(elements, head, array, offset, lengthUntilWrapAround);
      if (lengthUntilWrapAround != this.size) {
         System.arraycopy(elements, 0, array, offset + lengthUntilWrapAround, this.size - lengthUntilWrapAround);
      }
      return this.size;
   }

   @Override
   public ElementIterator iterator() {
      return mapIterator();
   }

   /**
    * Only replaces a slot. Size and modCount stay the same.
    */
   public Object set(int index, Object toSet) {
      if ((index < 0) || (index >= this.size)) {
         throw new IndexOutOfBoundsException(index + " of " + this.size);
      }

      final int realIndex = this.physicalIndex(index);

      final Object old = this.elements[realIndex];
      this.elements[realIndex] = toSet;
      return old;
   }

   /**
    * Grows the size of this deque to the given number of elements, enlarging the buffer if needed.
    *
    * @param reserved
    *           number of elements this deque should hold
    */
   public void reserve(int reserved) {
      if (this.size < reserved) {
         if (elements.length < reserved) {
            // Adds 50% headroom only while that stays under 1000 slots. Example: reserving 100
            // gives 150, 800 gives 1000, 2000 gives 2000.
            this.resize(Math.max(reserved, Math.min((3 * reserved) / 2, 1000)));
         }
         // The new logical slots expose whatever the buffer held there. They are not cleared.
         this.advanceTail(reserved - this.size);
      }
   }

   @Override
   public void accept(int pointA, int pointB) {
      pointA = this.physicalIndex(pointA);
      pointB = this.physicalIndex(pointB);

      final Object temp = elements[pointA];
      elements[pointA] = elements[pointB];
      elements[pointB] = temp;
   }

   /**
    * Inserts the elements of the collection at the front of this deque.
    */
   public void addAllFromSource(final ObjectCollection src) {
      // The source is copied out before the head moves.
      final Object[] array = src.toArray();
      this.ensureCapacity(array.length);
      // Head moves first so that set(i, ...) writes by logical index, which puts the source's
      // order at the front.
      this.retreatHead(array.length);
      for (int i = 0; i < array.length; ++i) {
         this.set(i, array[i]);
      }
   }

   /**
    * Drains src. Every element is removed from it and appended here, so src ends empty.
    */
   public void addAllFromDeque(RingDeque src) {
      this.ensureCapacity(src.size);
      while (src.size > 0) {
         this.add(src.removeFirst());
      }
   }

   @Override
   public void addLast(Object toAdd) {
      this.add(toAdd);
   }

   /**
    * Appends the collection to the back of this deque
    */
   public boolean addFromCollection(IndexedCollection c) {
      if ((c == null) || c.isEmpty()) {
         return false;
      }
      // Room is reserved once up front, so the tail slot is always free inside the loop.
      this.ensureCapacity(c.size());
      for (int i = 0, n = c.size(); i < n; ++i) {
         this.elements[this.tail] = c.get(i);
         this.advanceTail(1);
      }
      return true;
   }

   @Override
   public int size() {
      return this.size;
   }

   /**
    * Deletes items from the front of this collection.
    */
   public int discardHead(int discard) {
      // Clamped to size. The return value is the number actually removed.
      discard = Math.min(this.size, discard);
      for (int i = 0; i < discard; ++i) {
         // Cleared so the buffer does not keep discarded objects reachable.
         this.elements[this.head] = null;
         this.advanceHead();
      }
      return discard;
   }

   /**
    * The two ends go to add and addFirst. Inner positions shift the half that holds fewer elements
    * by one slot.
    */
   public void insertAt(int index, Object element) {
      if ((index < 0) || (index > this.size)) {
         throw new IndexOutOfBoundsException();
      }
      if (index == this.size) {
         this.add(element);
         return;
      } else if (index == 0) {
         this.addFirst(element);
         return;
      }

      // Must run before realIndex is computed, because a resize moves head to 0.
      this.ensureCapacity(1);

      final int realIndex = this.physicalIndex(index);
      // If index is in the lower half of the array, shift those elements left
      if (index < (this.size / 2)) {
         final int newHead = ((realIndex + this.elements.length) - 1) % this.elements.length;
         if (this.head <= newHead) {
            if (this.head == 0) {
               this.elements[this.elements.length - 1] = this.elements[0];
               System.arraycopy(this.elements, 1, this.elements, 0, index - 1);
            } else {
               System.arraycopy(this.elements, this.head, elements, this.head - 1, index);
            }
         } else {
            System.arraycopy(this.elements, this.head, elements, this.head - 1, this.elements.length - this.head);
            this.elements[this.elements.length - 1] = this.elements[0];
            if (newHead != 0) {
               System.arraycopy(this.elements, 1, this.elements, 0, newHead);
            }
         }
         this.elements[newHead] = element;
         this.retreatHead(1);
      } else { // If index is in the upper half of the array, shift those elements right
         final int realHead = this.tail;
         if (realIndex < realHead) { // all ok
            if (this.tail == this.elements.length) {
               this.elements[0] = this.elements[this.elements.length - 1];
               System.arraycopy(this.elements, realIndex, this.elements, realIndex + 1,
                     (this.elements.length - realIndex) - 1);
            } else {
               System.arraycopy(this.elements, realIndex, elements, realIndex + 1, realHead - realIndex);
            }
         } else if (realIndex >= realHead) { // Cross wraparound
            System.arraycopy(this.elements, 0, this.elements, 1, this.tail);
            this.elements[0] = this.elements[this.elements.length - 1];
            if (realIndex != this.elements.length - 1) {
               System.arraycopy(this.elements, realIndex, elements, realIndex + 1,
                     (this.elements.length - realIndex) - 1);
            }
         }
         this.elements[realIndex] = element;
         this.advanceTail(1);
      }
   }

   @Override
   public boolean addAll(ObjectCollection c) {
      // Goes through toArray, so the appended elements are a copy taken before the tail moves.
      Assert.requireNonNull(c);
      return appendArray(c.toArray());
   }

   @Override
   public boolean contains(Object element) {
      return indexOf(element) >= 0;
   }


   public boolean appendArray(Object[] array) {
      if ((array == null) || (array.length == 0)) {
         return false;
      }
      this.ensureCapacity(array.length);
      // there're 3 situations to handle:
      // normal => copy to tail
      // tail = 0 => requires no extra array copy
      // double needs 2 array-copy calls
      int length = Math.min(array.length, this.elements.length - this.tail);
      // Example: length 10, tail 8, five elements puts 2 in slots 8-9 and 3 in slots 0-2.
      System.arraycopy(array, 0, this.elements, this.tail, length); // end of buffer
      if (array.length > length) {
         System.arraycopy(array, length, this.elements, 0, array.length - length); // from beginning to head
      }
      this.advanceTail(array.length);
      return true;
   }

   /**
    * Removes the element located at the given index by shifting the elements of the side which holds fewer
    * elements.
    */
   public Object removeAt(int index) {
      if ((index < 0) || (index >= this.size)) {
         throw new IndexOutOfBoundsException(index + " of " + this.size);
      }

      Object old;

      if (index == this.size) {
         return this.removeLast();
      } else if (index == 0) {
         return this.removeFirst();
      }

      // Shift one side of the array by one instead of creating a new array

      final int realIndex = this.physicalIndex(index);
      // The removed slot is cleared first, and the shift below overwrites it.
      old = this.elements[realIndex];
      this.elements[realIndex] = null;

      // Lower half: the elements before index move one slot toward the tail, then head advances.
      if (index < (this.size / 2)) {
         // If index is in the lower half of the array shift those elements right
         if (this.head < realIndex) { // all ok
            System.arraycopy(this.elements, this.head, this.elements, this.head + 1, index);
         } else { // Cross wraparound
            System.arraycopy(this.elements, 0, this.elements, 1, realIndex);
            this.elements[0] = this.elements[this.elements.length - 1];
            if (this.head != this.elements.length - 1) {
               System.arraycopy(this.elements, this.head, this.elements, this.head + 1,
                     (this.elements.length - this.head) - 1);
            }
         }

         // Increase head
         this.elements[this.head] = null;
         this.advanceHead();
      } else {
         // Upper half: the elements after index move one slot toward head, then tail steps back. A
         // negative newTail means that run wraps past the buffer end.
         final int newTail = this.tail - (this.size - index);
         if (newTail >= 0) { // all ok
            System.arraycopy(this.elements, newTail + 1, this.elements, newTail, (this.size - index) - 1);
         } else if (newTail < 0) { // Cross wraparound
            System.arraycopy(this.elements, realIndex + 1, this.elements, realIndex,
                  (this.elements.length - realIndex) - 1);
            if (this.tail != 0) {
               this.elements[this.elements.length - 1] = this.elements[0];
               System.arraycopy(this.elements, 1, this.elements, 0, this.tail - 1);
            }
         }
         // decrementTail returns the vacated last slot, which is cleared so it holds no stale
         // reference.
         final int index2 = this.decrementTail();
         this.elements[index2] = null;
      }

      return old;
   }

   @Override
   public boolean isEmpty() {
      return this.size == 0;
   }

   @Override
   public boolean add(Object element) {
      this.ensureCapacity(1);
      this.elements[this.tail] = element;
      this.advanceTail(1);
      return true;
   }

   @Override
   public Object first() {
      if (this.size == 0) {
         throw new NoSuchElementException();
      }
      return this.elements[this.head];
   }

   @Override
   public Object get(int i) {
      if ((i < 0) || (i >= this.size)) {
         throw new IndexOutOfBoundsException(i + " of " + this.size + " (" + this.head + ")");
      }
      final int h = physicalIndex(i);
      return this.elements[h];
   }

   public void addFirst(Object obj) {
      this.ensureCapacity(1);
      this.retreatHead(1);
      this.elements[this.head] = obj;
   }

   protected Object getRaw(int i) {
      final int h = physicalIndex(i);
      return this.elements[h];
   }

   /**
    * While capacity is free this is a plain add that returns null. When full, the oldest element
    * at head is overwritten and returned, and head and tail both advance, so size stays the same.
    */
   public Object addOrReplace(Object element) {
      Object old = null;
      if (this.remainingCapacity() > 0) {
         // No down-shifting, at least one free space left in allocated memory
         this.add(element);
      } else {
         old = this.elements[this.head];
         this.elements[this.head] = element;
         this.modCount++;
         if (this.tail < this.elements.length - 1) {
            this.tail++;
         } else {
            this.tail = 0;
         }
         if (this.head < this.elements.length - 1) {
            this.head++;
         } else {
            this.head = 0;
         }
      }
      return old;
   }

   @Override
   public Object[] toArray() {
      Object[] array = new Object[this.size];
      this.copyTo(array, 0);
      return array;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof RingDeque)) {
         return false;
      }

      final RingDeque that = (RingDeque) other;

      if (this.size != that.size) {
         return false;
      }

      // Compares element by element in logical order, so deques with different head positions or
      // capacities can be equal. null matches only null.
      for (int index = 0; index < this.size; ++index) {
         final Object mine = this.get(index);
         final Object theirs = that.get(index);
         if (mine == null ? theirs != null : !mine.equals(theirs)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      int hash = 1;
      for (int index = 0; index < this.size; ++index) {
         final Object mine = this.get(index);
         hash = 31 * hash + (mine == null ? 0 : mine.hashCode());
      }
      return hash;
   }


   /**
    * Shrinks the buffer to the number of elements and moves the head to 0.
    */
   public void trimToSize() {
      // A buffer that is exactly full is left alone. Otherwise the contents are copied in logical
      // order into an array of length size.
      if (this.size != this.elements.length) {
         final Object newArray[];
         if (this.size == 0) {
            // An empty deque shares ArrayUtil.EMPTY_OBJECTS.
            newArray = ArrayUtil.EMPTY_OBJECTS;
         } else {
            newArray = new Object[this.size];  // Move to head to 0, recreate array
            final int lengthUntilWrapAround = Math.min(this.size, elements.length - head);
            System.arraycopy(elements, head, newArray, 0, lengthUntilWrapAround);
            if (lengthUntilWrapAround != this.size) {
               System.arraycopy(elements, 0, newArray, lengthUntilWrapAround, this.size - lengthUntilWrapAround);
            }
         }
         this.head = 0;
         this.tail = this.size;
         this.elements = newArray;
      }
   }


   public boolean addIfAbsent(Object obj) {
      if (this.contains(obj)) {
         return false;
      }
      this.add(obj);
      return true;
   }


   /**
    * Free slots in the current buffer, not a limit on growth.
    */
   public int remainingCapacity() {
      return this.elements.length - this.size;
   }


   public int indexOfValue(Object obj) {
      return this.indexOf(obj);
   }


   public Object removeFirst() {
      if (this.size == 0) {
         throw new NoSuchElementException();
      }
      final Object old = this.elements[this.head];
      // Cleared before head advances, so the removed object is no longer referenced.
      this.elements[this.head] = null;
      this.advanceHead();
      return old;
   }


   @Override
   public boolean remove(Object element) {
      final int index = this.indexOf(element);
      if (index >= 0) {
         this.removeAt(index);
         return true;
      }
      return false;
   }

   public Object removeLast() {
      if (this.size == 0) {
         throw new NoSuchElementException();
      }
      final int index = this.decrementTail();
      final Object old = this.elements[index];
      this.elements[index] = null;
      return old;
   }

   /**
    * Returns the logical index of the first match, or -1.
    */
   private int indexOf(Object o) {
      if ((this.size == 0) || (this.size <= 0)) {
         return -1;
      }

      int h = this.physicalIndex(0);
      // The first pass runs from head to tail. It runs to the array end instead when the contents
      // wrap or fill the buffer.
      int n = h < this.tail ? this.tail : this.elements.length;

      if (o == null) {
         for (int i = h; i < n; ++i) {
            if (this.elements[i] == null) {
               return this.logicalIndex(i);
            }
         }

         // The second pass covers the wrapped part, from slot 0 up to tail.
         if (h >= this.tail) {
            for (int i = 0; i < this.tail; ++i) {
               if (this.elements[i] == null) {
                  return this.logicalIndex(i);
               }
            }
         }
      } else {
         for (int i = h; i < n; ++i) {
            if (o.equals(elements[i])) {
               return this.logicalIndex(i);
            }
         }

         if (h >= this.tail) {
            for (int i = 0; i < this.tail; ++i) {
               if (o.equals(elements[i])) {
                  return this.logicalIndex(i);
               }
            }
         }
      }
      return -1;
   }

   /** Maps a position in the buffer to its logical index. */
   private int logicalIndex(int realIndex) {
      // The inverse of physicalIndex. Example: length 8, head 6 maps slot 1 to logical index 3.
      int index = realIndex - this.head;

      if (index < 0) {
         index += this.elements.length;
      }
      return index;
   }

   /**
    * Removes the elements which exist between head and tail
    */
   public void clear() {
      if (this.size == 0) {
         return;
      }
      final int start = this.head;
      // Example: length 8, head 6, size 4 gives 10 > 8, so slots 0 up to tail (2) and slots 6-7
      // are cleared.
      final int lengthUntilWrapAround = start + this.size;
      final int end = Math.min(elements.length, lengthUntilWrapAround);
      if (elements.length < lengthUntilWrapAround) {
         for (int i = 0; i < tail; ++i) {
            elements[i] = null;
         }
      }
      for (int i = start; i < end; ++i) {
         elements[i] = null;
      }
      // Resets to slot 0, so the next adds start without wrap-around.
      head = tail = size = 0;
      modCount++;
   }

   public void normalize() {
      ArrayUtil.shuffleRange(this.elements, this.head, this.size);
   }

   public @Override Object last() {
      if (this.size == 0) {
         throw new NoSuchElementException();
      }
      final int h = physicalIndex(this.size - 1);
      return this.elements[h];
   }

   @Override
   public MapIterator mapIterator() {
      // Empty deques share one iterator instance.
      return this.isEmpty() ? RemovableIterator.EMPTY_ITERATOR : new IndexedIterator(this);
   }
}
