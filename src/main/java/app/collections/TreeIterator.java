/*
 * Walks a RedBlackMap in successor order, starting from a given node and stopping at the map's
 * last node, which is captured at construction. A before-slot flag lets next return the current
 * node without advancing, both after construction and after a remove. Each call to hasNext and
 * next compares the map's modification count with the captured one and passes any mismatch to
 * Assert.assertLogged.
 */
package app.collections;

import app.net.Assert;

/**
 * Unsynchronized iterator
 */
public final class TreeIterator implements BidirectionalValueIterator {
final RedBlackMap map;
private boolean atStart;
private Object lastKey;
private Object lastValue;
private int expectedVersion;
private TreeNode next;
private TreeNode lastReturned;
private TreeNode last;

public TreeIterator(RedBlackMap map1, TreeNode nextNode) {
this.atStart = true;
this.lastKey = null;
this.lastValue = null;
this.map = map1;
this.expectedVersion = RedBlackMap.getModCount(this.map);
this.next = nextNode;
// An empty map leaves both bounds null, so hasNext then depends only on next being null.
if (RedBlackMap.getCount(this.map) != 0) {
this.lastReturned = this.map.firstLink();
this.last = this.map.lastLink();
} else {
this.lastReturned = null;
this.last = null;
}
}

@Override
public final boolean hasNext() {
if (this.expectedVersion != RedBlackMap.getModCount(this.map))
Assert.assertLogged(false, "Concurrent Modification in TreeMap. Version is "
		+ RedBlackMap.getModCount(this.map) + " expected " + this.expectedVersion + ". Size="
		+ RedBlackMap.getCount(this.map) + ". Current=" + this.next);
// After a step, the walk ends once next has reached the captured last node.
return this.atStart ? !(this.next == null) : !(this.next == this.last);
}

@Override
public final Object next() {
Object v;
if (this.expectedVersion != RedBlackMap.getModCount(this.map))
Assert.assertLogged(false, "Concurrent Modification in TreeMap. Version is "
		+ RedBlackMap.getModCount(this.map) + " expected " + this.expectedVersion + ". Size="
		+ RedBlackMap.getCount(this.map) + ". Current=" + this.next);
if (this.atStart) {
this.atStart = false;
this.lastKey = null;
this.lastValue = null;
v = this.next.key;
} else {
this.next = RedBlackMap.successor(this.next);
v = this.next.key;
}
return v;
}

@Override
public final Object current() {
return this.atStart ? this.lastKey : this.next.key;
}

@Override
public final int size() {
return RedBlackMap.getCount(this.map);
}

@Override
public final Object nextValue() {
this.next();
return this.next.value;
}

@Override
public final Object currentValue() {
return this.atStart ? this.lastValue : this.next.value;
}

@Override
public final Object remove() {
Object v;
if (this.atStart) {
v = this.lastValue;
} else {
this.atStart = true;
this.lastKey = this.next.key;
this.lastValue = this.next.value;
TreeNode q = this.next, p;
// The successor is found before removeNode changes the tree, and the bounds are moved off q while
// q is still linked.
this.next = RedBlackMap.successor(this.next);
if (q == this.lastReturned)
this.lastReturned = this.next;
if (q == this.last)
this.last = RedBlackMap.predecessor(q);
// removeNode returns a node p. Any bound still pointing at p is redirected to q and p's links are
// cleared, so the walk continues through q.
p = RedBlackMap.removeNode(this.map, q);
this.expectedVersion = RedBlackMap.getModCount(this.map);
if (p == this.lastReturned)
this.lastReturned = q;
if (p == this.last)
this.last = q;
if (p == this.next)
this.next = q;
if (p != null)
p.clearLinks();
v = this.lastValue;
}
return v;
}
}
