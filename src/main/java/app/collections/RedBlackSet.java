/*
 * Delegates every operation to a RedBlackMap whose values are all one shared marker object, so add
 * and remove detect a change by whether the map returned null.
 */
package app.collections;

/**
 * A set backed by a {@link RedBlackMap}, storing each element as a key.
 */
public final class RedBlackSet implements HashSetInterface {
private static final Object PRESENT = new Object();
private final RedBlackMap map;

public RedBlackSet(Hasher hasher1) {
this.map = new RedBlackMap(hasher1);
}

@Override
public final int copyInto(Object[] buffer) {
return this.map.copyInto(buffer);
}

@Override
public final ElementIterator iterator() {
return this.map.entrySet();
}

@Override
public final boolean addAll(ObjectCollection other) {
boolean mod = false;
ElementIterator iterator = other.iterator();
// The non-short-circuit |= keeps adding after the first element that changes the set.
while (iterator.hasNext())
mod |= this.add(iterator.next());
return mod;
}

@Override
public final boolean contains(Object value) {
return this.map.contains(value);
}

@Override
public final boolean add(Object value) {
return this.map.put(value, PRESENT) == null;
}

@Override
public final boolean isEmpty() {
return this.map.isEmpty();
}

@Override
public final Object first() {
return this.map.first();
}

@Override
public final int size() {
return this.map.size();
}

@Override
public final Object[] toArray() {
return this.map.toArray();
}

public final void clear() {
this.map.clear();
}

/**
 * Reads the map's first key and removes it. On an empty map, whatever first returns is passed to
 * remove.
 */
public final Object pollFirst() {
Object key = this.map.first();
this.map.remove(key);
return key;
}

public final RemovableIterator asMap() {
return this.map.entrySet();
}

@Override
public final boolean remove(Object value) {
return this.map.remove(value) != null;
}

@Override
public final boolean equals(Object other) {
// Two sets are equal only when both are RedBlackSet and their backing maps are equal.
return null == other || !(other instanceof RedBlackSet) ? false : this.map.equals((((RedBlackSet) other).map));
}

@Override
public final int hashCode() {
// Hashes the backing map's toArray result, so the value depends on the order of that array as well
// as on its contents.
return java.util.Arrays.hashCode(this.map.toArray());
}
}
