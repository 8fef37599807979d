package app.collections;

/**
 * Node of the circular chain in LinkedList. While the node is pooled, next links the free list.
 */
public final class Node2 {
		Node2 next;
		Node2 prev;
		Object value;

		public Node2(Object value) {
			this.value=value;
		}
}
