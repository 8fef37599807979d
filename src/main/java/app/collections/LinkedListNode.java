/*
 * One element of LinkedList with its next and prev links; LinkedList also reuses these nodes
 * through its free list.
 */
package app.collections;

public final class LinkedListNode {
		LinkedListNode next;
		LinkedListNode prev;
		Object value;

		public LinkedListNode(Object value) {
			this.value=value;
		}
}
