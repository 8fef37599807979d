/*
 * Circular doubly linked list: head points at the first node and head.prev at the last, so
 * appending and reading the last element take constant time. Unlinked nodes are pooled in a free
 * list and reused by newNode. Every structural change bumps modCount, which LinkedListIterator
 * checks. Package-level static accessors give that iterator the size, the nodes and the unlink
 * operation.
 */
package app.collections;

import app.core.StrBuilder;

import java.util.NoSuchElementException;

public final class LinkedList implements MutableSetIterable {
	/**
	 * Null exactly when size is 0.
	 */
	private LinkedListNode head=null;
	private int size=0;
	private int modCount=0;
	/**
	 * Singly linked through next; pooled nodes have prev and value cleared.
	 */
	private LinkedListNode freeList=null;
	private int freeCount=0;
	/**
	 * Divisor for the size-proportional pool limit in unlink.
	 */
	private final int maxFreeCount;
	/**
	 * Pool size that is allowed regardless of how large the list is.
	 */
	private final int maxFreeSize;

	public LinkedList() {
			this.maxFreeCount=128;
			this.maxFreeSize=8;
	}
	/**
	 * Walks size nodes from head; to must have room for size slots starting at at.
	 */
	private int copyInto(Object[] to, int at) {
		LinkedListNode node=this.head;
		int i=0;
		while (i < this.size) {
			to[at]=node.value;
			i++;
			node=node.next;
			at++;
		}
		return this.size;
	}
	private LinkedListNode nodeAt(int i) {
		if (i < 0 || i >= this.size) {
			throw new IndexOutOfBoundsException("Linkedlist does not have an entry "+i+". Size is "+size);
		}
		LinkedListNode node=this.head;
		// Walks forward from head for indexes in the first half, otherwise backwards through prev.
		// For example, with size 10 and i 8, it takes 10-8=2 steps back from head.
		if (i <= this.size >>> 1) {
			int count=0;
			while (count < i) {
				count++;
				node=node.next;
			}
			return node;
		}
		int revCount=this.size - i;
		int count2=0;
		while (count2 < revCount) {
			count2++;
			node=node.prev;
		}
		return node;
	}
	static void unlinkNode(LinkedList list, LinkedListNode node) {
		list.unlink(node);
	}
	/**
	 * The caller must pass a node that is currently in this list.
	 */
	private final void unlink(LinkedListNode node) {
		this.modCount++;
		this.size--;
		// The last node is gone, so the ring is dropped instead of relinked.
		if (this.size == 0) {
			this.head=null;
		} else {
			node.next.prev=node.prev;
			node.prev.next=node.next;
			// Removing the head moves head to its successor, so head.prev still ends at the last
			// node.
			if (this.head==node) {
				this.head=this.head.next;
			}
		}
		// keep a bounded pool of unlinked nodes for reuse
		if (this.freeCount < this.maxFreeSize || this.freeCount < this.size / this.maxFreeCount) {
			this.freeCount++;
			node.next=this.freeList;
			node.prev=null;
			node.value=null;
			this.freeList=node;
		}
	}
	static int modCountOf(LinkedList list) {
		return list.modCount;
	}
	/**
	 * Makes the node its own next and prev, forming a one-node ring.
	 */
	private boolean linkSingle(LinkedListNode node) {
		this.head=node;
		node.next=node;
		node.prev=node;
		return true;
	}
	
	static int sizeOf(LinkedList list) {
		return list.size;
	}

	static LinkedListNode nodeAt(LinkedList list, int i) {
		return list.nodeAt(i);
	}

	/**
	 * Walks at most size nodes, since the ring has no null end. Null matches a null value; other
	 * values match by identity or equals.
	 */
	private final LinkedListNode findNode(Object value) {
		LinkedListNode node=this.head;
		int i=0;
		if (value == null) {
			while (i < this.size) {
				if (node.value == null) {
					return node;
				}
				i++;
				node=node.next;
			}
		} else {
			while (i < this.size) {
				if (value == node.value || value.equals(node.value)) {
					return node;
				}
				i++;
				node=node.next;
			}
		}
		return null;
	}
	private Object removeFirstNode() {
		LinkedListNode node=nodeAt(0);
		Object value=node.value;
		unlink(node);
		return value;
	}
	/**
	 * Counts the node in size and modCount before the caller links it, so the caller must link it
	 * right away.
	 */
	private final LinkedListNode newNode(Object value) {
		this.modCount++;
		this.size++;
		LinkedListNode node;
		if (this.freeCount == 0) {
			node=new LinkedListNode(value);
		} else {
			node=(LinkedListNode)this.freeList;
			this.freeList=this.freeList.next;
			this.freeCount--;
			node.value=value;
		}
		return node;
	}
	@Override
	public final int copyInto(Object[] to) {
		
		return copyInto(to, 0);
	}
	@Override
	public final ElementIterator iterator() {
		
		return mapIterator();
	}
	@Override
	public final void addLast(Object element) {
		
		add(element);
	}
	/**
	 * Reads from.size once, so adding a list to itself copies only its original elements. Returns
	 * true whenever from is non-empty.
	 */
	public final boolean addAllFrom(LinkedList from) {
		boolean changed=false;
		LinkedListNode node=from.head;
		int i=0;
		int count=from.size;
		while (i < count) {
			add(node.value);
			i++;
			node=node.next;
		}
		return from.size !=  0 ? true : changed;
	}
	@Override
	public final int size() {
		
		return this.size;
	}
	/**
	 * Returns true even when from is empty.
	 */
	@Override
	public final boolean addAll(ObjectCollection from) {
		
		for (ElementIterator iter=from.iterator(); iter.hasNext(); ) {
			add(iter.next());
		}
		return true;
	}
	@Override
	public final boolean contains(Object value) {
		
		return findNode(value) != null;
	}

	@Override
	public final boolean isEmpty() {
		
		return this.size == 0;
	}
	/**
	 * Links the node just before head, which is the tail position of the ring; always returns
	 * true.
	 */
	@Override
	public final boolean add(Object value) {
		
		LinkedListNode newNode=newNode(value);
		boolean linked;
		if (this.head == null) {
			linked=linkSingle(newNode);
		} else {
			newNode.next=this.head;
			newNode.prev=this.head.prev;
			this.head.prev=newNode;
			newNode.prev.next=newNode;
			linked=true;
		}
		return linked;
	}
	@Override
	public final Object first() {
		
		if (this.size == 0) {
			throw new NoSuchElementException();
		}
		return this.head.value;
	}
	@Override
	public final Object get(int i) {
		
		return nodeAt(i).value;
	}
	/**
	 * Links the node like add does, then moves head onto it so that it becomes the first element.
	 */
	public final void addFirst(Object value) {
		
		LinkedListNode newNode=newNode(value);
		if (this.head == null) {
			linkSingle(newNode);
		} else {
			newNode.next=this.head;
			newNode.prev=this.head.prev;
			this.head.prev.next=newNode;
			this.head.prev=newNode;
			this.head=newNode;
		}
	}
	@Override
	public final Object[] toArray() {
		
		Object[] arr=new Object[this.size];
		copyInto(arr, 0);
		return arr;
	}
	/**
	 * Drops the ring by nulling head; the free list is left as it is.
	 */
	public final void clear() {
		this.modCount++;
		this.head=null;
		this.size=0;
	}
	public final Object removeFirst() {
		if (this.size == 0) {
			throw new NoSuchElementException();
		}
		return removeFirstNode();
	}
	@Override
	public final boolean remove(Object value) {
		
		LinkedListNode node=findNode(value);
		boolean removed;
		if (node == null) {
			removed=false;
		} else {
			unlink(node);
			removed=true;
		}
		return removed;
	}
	/**
	 * Reads head.prev, the tail of the ring.
	 */
	@Override
	public final Object last() {
		
		if (this.size == 0) {
			throw new NoSuchElementException();
		}
		return this.head.prev.value;
	}
	/**
	 * An empty list gets the shared empty iterator, which throws on access instead of returning
	 * null.
	 */
	@Override
	public final MapIterator mapIterator() {
		
		return isEmpty() ? RemovableIterator .EMPTY_ITERATOR : new LinkedListIterator(this);
	}
	/**
	 * Writes size-1 values, each followed by a comma, then the last value without one, e.g.
	 * {a,b,c}.
	 */
	@Override
	public final String toString() {
			if (this.size == 0) {
				return "{}";
			}
			StrBuilder text=new StrBuilder();
			LinkedListNode node=this.head;
			text.pushChar('{');
			for (int i=0; i < this.size - 1; i++) {
				text.appendObject(node.value);
				text.pushChar(',');
				node=node.next;
			}
			text.appendObject(node.value);
			text.pushChar('}');
			return text.toString();
	}
}
