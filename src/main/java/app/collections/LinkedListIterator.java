/*
 * Walks a LinkedList from index 0 while tracking its modCount. The fresh flag means the cursor
 * node has not been returned yet. Initially and after remove, next returns that node's value
 * without advancing; otherwise it first steps to node.next. remove unlinks the current node, moves
 * the cursor to its successor and re-reads modCount, so the iterator's own removal is not reported
 * as a concurrent change.
 */
package app.collections;

import app.net.Assert;

import java.util.NoSuchElementException;

public final class LinkedListIterator implements MapIterator {
	final LinkedList list;
	private LinkedListNode node;
	private int index;
	private Object pendingValue;
	private int expectedModCount;
	private boolean fresh;

	public LinkedListIterator(LinkedList list) {
		this.list=list;
		this.fresh=true;
		this.pendingValue=null;
		this.expectedModCount=LinkedList.modCountOf(list);
		if (LinkedList.sizeOf((LinkedList) this.list)==0) {
			this.index=0;
			this.node=null;
		} else {
			this.index=0;
			this.node=LinkedList.nodeAt((LinkedList) this.list, this.index);
		}
	}

	/**
	 * Reports a modCount mismatch through Assert.assertLogged.
	 */
	private void checkConcurrentModification() {
		if (this.expectedModCount != LinkedList.modCountOf(this.list)) {
			Assert.assertLogged(false, "Concurrent error in LinkedList, got " + LinkedList.modCountOf(this.list) + " expected " + this.expectedModCount + " after " + this.index);
		}
	}
	@Override
	public final boolean hasNext() {
		checkConcurrentModification();
		// When fresh, the node at index is still unread, so the test is index < size. Otherwise a
		// further node exists only if index+1 < size. For example, with size 3 and index 1 not
		// fresh, 2<3 gives true.
		return (this.fresh ? this.index < LinkedList.sizeOf((LinkedList) this.list) : this.index + 1 < LinkedList.sizeOf((LinkedList) this.list));
	}
	@Override
	public final Object next() {
		
		checkConcurrentModification();
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		if (this.fresh) {
			this.fresh=false;
			this.pendingValue=null;
			return this.node.value;
		}
		this.index++;
		this.node=this.node.next;
		return this.node.value;
	}
	@Override
	public final Object current() {
		
		// Returns null before the first next, and returns the removed value right after remove.
		return this.fresh ? this.pendingValue : this.node.value;
	}
	@Override
	public final int size() {
		
		return LinkedList.sizeOf((LinkedList) this.list);
	}
	@Override
	public final Object remove() {
		
		// A second remove without a next in between returns the same value again and unlinks
		// nothing.
		if (this.fresh) {
			return this.pendingValue;
		} else {
			this.fresh=true;
			this.pendingValue=this.node.value;
			LinkedListNode oldNode=this.node;
			this.node=this.node.next;
			LinkedList.unlinkNode(this.list, oldNode);
			this.expectedModCount=LinkedList.modCountOf(this.list);
			return this.pendingValue;
		}
	}
}
