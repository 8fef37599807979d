/*
 * Wraps the entry iterator of a TimeoutHashMap's table, whose values are Link objects, and hands
 * out each link's value field instead of the link itself.
 */
package app.collections;

/**
 * Unsynchronized iterator
 */
public final class TimeoutMapIterator implements BidirectionalValueIterator {
final TimeoutHashMap map;
final BidirectionalValueIterator iterator;

public TimeoutMapIterator(TimeoutHashMap map) {
this.map = map;
this.iterator = TimeoutHashMap.getTable(map).entryCollection();
}

@Override
public final boolean hasNext() {
return this.iterator.hasNext();
}

@Override
public final Object next() {
return this.iterator.next();
}

@Override
public final Object current() {
return this.iterator.current();
}

@Override
public final int size() {
return this.iterator.size();
}

@Override
public final Object nextValue() {
return ((Link) this.iterator.nextValue()).value;
}

@Override
public final Object currentValue() {
return ((Link) this.iterator.currentValue()).value;
}

@Override
public final Object remove() {
// The link is read before the wrapped remove, then passed to TimeoutHashMap.unlinkFrom once the
// table entry is gone.
final Link link = (Link) this.iterator.currentValue();
final Object value = link.value;
this.iterator.remove();
TimeoutHashMap.unlinkFrom(this.map, link);
return value;
}
}
