/*
 * Walks an ArrayMap by slot index, reading keys and values straight from its two deques. A flag
 * marks the position before the slot at index, which is the state at construction and right after
 * remove, so the next call to next yields that slot without moving index.
 */
package app.collections;

import java.util.NoSuchElementException;

/** Unsynchronized iterator */
public final class ArrayMapIterator implements BidirectionalValueIterator {
private Object key;
private Object value;
final ArrayMap map;
private int index;
private boolean atStart;

public ArrayMapIterator(ArrayMap map) {
this.map = map;
this.index = 0;
this.atStart = true;
}

private void advance() {
if (!this.hasNext())
throw new NoSuchElementException();
if (this.atStart) {
this.atStart = false;
this.value = null;
this.key = null;
} else
this.index += 1;
}

/**
 * Before the slot, index itself must exist; after it, index + 1 must. With two pairs, a fresh
 * iterator checks 0 < 2, and one sitting on slot 1 checks 2 < 2.
 */
@Override
public final boolean hasNext() {
return this.atStart ? this.index < ArrayMap.keys(this.map).size() : this.index + 1 < ArrayMap.keys(this.map)
		.size();
}

@Override
public final Object next() {
this.advance();
return this.current();
}

@Override
public final Object current() {
return this.atStart ? this.key : ArrayMap.keys(this.map).get(this.index);
}

@Override
public final int size() {
return ArrayMap.keys(this.map).size();
}

@Override
public final Object nextValue() {
this.advance();
return this.currentValue();
}

@Override
public final Object currentValue() {
return this.atStart ? this.value : ArrayMap.values(this.map).get(this.index);
}

/**
 * Before any step, or right after a remove, nothing is removed and the last removed value, or
 * null, is returned.
 */
@Override
public final Object remove() {
Object v;
if (this.atStart)
v = this.value;
else {
// index is left unchanged: the next pair shifts into it, and the removed pair stays readable
// through current and currentValue.
this.atStart = true;
this.key = ArrayMap.keys(this.map).removeAt(this.index);
this.value = ArrayMap.values(this.map).removeAt(this.index);
v = this.value;
}
return v;
}
}
