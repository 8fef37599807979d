/*
 * Combines an ObjectHashMap from each key to a Locator node with a LocatorHeap holding the same
 * nodes. Lookup goes through the hash map, while first and pollFirst come from the heap top. Each
 * node stores the map's value in its key slot and the map's key in its value slot, which is why
 * transform returns getKey and first returns getValue. Removed nodes are cleared and parked in a
 * RingDeque for put to reuse.
 */
package app.collections;

import app.core.HeapLocator;
import app.core.LocatorHeap;
import app.core.Locator;

/** Map with hashed lookup whose entries are also kept in a heap ordered by the given {@link Hasher}; up to 16 removed
 * entries are kept for reuse. */
public final class OrderedMap implements ValueMap {
private final RingDeque order;
private final ObjectHashMap buckets;
private final LocatorHeap entryPool;

public OrderedMap(Hasher hasher1) {
this.order = new RingDeque(16);
this.buckets = new ObjectHashMap();
this.entryPool = new LocatorHeap(hasher1);
}

private void recycle(Locator e) {
if (this.order.size() < 16) {
this.order.add(e);
e.setKey(null);
e.setValue(null);
}
}

private int fillKeys(Object[] keys) {
return this.buckets.copyKeysAt(keys, 0);
}

@Override
public final int copyInto(Object[] storage) {
return this.fillKeys(storage);
}

@Override
public final ElementIterator iterator() {
return this.buckets.entrySet();
}

@Override
public final Object transform(Object value) {
Locator node = (Locator) this.buckets.transform(value);
return null == node ? null : node.getKey();
}

public final Object put(Object key, Object value) {
Locator node = (Locator) this.buckets.transform(key);
Object ret = null;
if (null != node) {
// Replacing a value returns the old one and lets the heap reposition the node, since the node's
// contents changed.
ret = node.setKey(value);
this.entryPool.update(node);
} else {
if (this.order.isEmpty())
node = new HeapLocator(value, key);
else {
// A pooled node is taken from the end and refilled with the same swapped slots that a new
// HeapLocator gets.
node = (Locator) this.order.removeLast();
node.setValue(key);
node.setKey(value);
}
this.buckets.put(key, node);
this.entryPool.add(node);
ret = null;
}
return ret;
}

@Override
public final int size() {
return this.buckets.size();
}

@Override
public final boolean contains(Object value) {
return this.buckets.contains(value);
}

public final Object remove(Object value) {
Locator node = (Locator) this.buckets.remove(value);
Object ret;
if (null == node)
ret = null;
else {
this.entryPool.remove(node);
ret = node.getKey();
this.recycle(node);
}
return ret;
}

@Override
public final boolean isEmpty() {
return this.buckets.isEmpty();
}

@Override
public final Object first() {
Locator node = this.entryPool.peekLocator();
return null == node ? null : node.getValue();
}

@Override
public final Object[] toArray() {
final Object[] ret = new Object[this.buckets.size()];
this.fillKeys(ret);
return ret;
}

public final Object firstEntry() {
return this.entryPool.peek();
}

public final Object pollFirst() {
Object ret;
if (this.entryPool.isEmpty())
ret = null;
else {
// The heap top is removed first, and then its key is used to drop the matching hash map entry.
Locator node = this.entryPool.poll();
ret = node.getValue();
this.recycle(node);
this.buckets.remove(ret);
}
return ret;
}

@Override
public final ValueIterator keyIterator() {
return this.buckets.entryCollection();
}

@Override
public final ValueIterator entries() {
return this.buckets.entrySet();
}
}
