/*
 * Keeps a small map as two parallel RingDeque instances, where the key at each position belongs to
 * the value at the same position in the other deque. Lookups scan the keys with indexOfValue, so
 * their cost grows with size, and put appends new pairs at the end, keeping insertion order.
 * ArrayMapIterator reads both deques through the static keys and values accessors. Every iteration
 * method hands out a fresh ArrayMapIterator.
 */
package app.collections;

import app.core.Appender;
import app.core.IndexPairConsumer;
import app.core.StrBuilder;
import app.core.Transformer;

public final class ArrayMap implements HashMapBase, Transformer, IndexPairConsumer {
/**
 * Must stay the same length as values: each insert, removal and accept in this class touches both
 * deques at the same index.
 */
private final RingDeque keys;
private final RingDeque values;

public ArrayMap() {
this(4);
}

public ArrayMap(int sizeHint) {
this.keys = new RingDeque(sizeHint);
this.values = new RingDeque(sizeHint);
}

/**
 * Package access for ArrayMapIterator, which walks and removes from the deques without going
 * through the map's public methods.
 */
static RingDeque keys(ArrayMap map) {
return map.keys;
}

static RingDeque values(ArrayMap map) {
return map.values;
}

@Override
public final int copyInto(Object[] buffer) {
return this.keys.copyInto(buffer);
}

@Override
public final ElementIterator iterator() {
return this.entrySet();
}

/**
 * Writes pairs in slot order. For example, keys a and b with values 1 and 2 give {a=1,b=2}, and an
 * empty map gives {}.
 */
@Override
public final Appender transform(Appender buffer) {
buffer.appendChar('{');
for (int i = 0; i < this.keys.size(); ++i) {
if (0 != i)
buffer.appendChar(',');
buffer.appendObject(this.keys.get(i)).appendChar('=').appendObject(this.values.get(i));
}
buffer.appendChar('}');
return buffer;
}

public final Object keyAt(int index) {
return this.keys.get(index);
}

@Override
public final Object transform(Object key) {
final int index = this.keys.indexOfValue(key);
return index < 0 ? null : this.values.get(index);
}

@Override
public final Object put(Object key, Object value) {
// A key already present keeps its slot and takes the new value; the old value is returned.
final int index = this.keys.indexOfValue(key);
if (index >= 0)
return this.values.set(index, value);
this.keys.add(key);
this.values.add(value);
return null;
}

/**
 * Forwards the same index pair to both deques so that keys and values move together.
 */
@Override
public final void accept(int index, int removeIndex) {
this.keys.accept(index, removeIndex);
this.values.accept(index, removeIndex);
}

@Override
public final void putAll(ValueMap other) {
if (other != null && !other.isEmpty()) {
ValueIterator iterator = other.keyIterator();
while (iterator.hasNext()) {
// currentValue reads the value belonging to the key just returned by next().
this.put(iterator.next(), iterator.currentValue());
}
}
}

@Override
public final int size() {
return this.keys.size();
}

public final Object valueAt(int index) {
return this.values.get(index);
}

@Override
public final boolean contains(Object key) {
return this.keys.contains(key);
}

@Override
public final boolean isEmpty() {
return this.keys.isEmpty();
}

@Override
public final Object first() {
return this.keys.first();
}

@Override
public final Object remove(Object key) {
// A missing key returns null. Otherwise the slot is dropped from both deques and the removed value
// is returned.
final int index = this.keys.indexOfValue(key);
return index < 0 ? null : this.keys.removeAt(index) == null ? this.values.removeAt(index) : this.values
		.removeAt(index);
}

@Override
public final Object[] toArray() {
return this.keys.toArray();
}

@Override
public final BidirectionalValueIterator entryCollection() {
return new ArrayMapIterator(this);
}

@Override
public final BidirectionalValueIterator entrySet() {
return new ArrayMapIterator(this);
}

@Override
public final ValueIterator keyIterator() {
return this.entryCollection();
}

@Override
public final ValueIterator entries() {
return this.entrySet();
}

@Override
public final String toString() {
// The guess of 32 characters per pair only sets the builder's initial capacity.
return this.transform(new StrBuilder(this.keys.size() * 32)).toString();
}
}
