package app.net;

/**
 * One item's place in the pending chain of one balancer connection. A queue item is its own
 * first node; the further connections it is handed to get ChainLinks, reached through link. The
 * chain of a connection runs through parent, oldest first. Times are milliseconds since the
 * connection started.
 */
abstract class LayoutNode {
    /** Next node in the connection's pending chain. */
    LayoutNode parent;
    /** Next node of the same item, on another connection. */
    LayoutNode link;
    /** The connection holding this node, null while unused. */
    BalancerConnection gateway;
    /** Cost of the item. */
    int baseSize;
    /** When the item was handed to the connection. */
    int baseOffset;
    /** When the connection gets to this item, after the ones before it. */
    int offset;
    /** Set once the item ran late and was offered to other connections. */
    boolean fixed;

    abstract QueueItem asItem();

    /**
     * Places this node after previous (null for the head of the chain): it starts when it was
     * handed over or when the previous one is done, whichever is later.
     */
    final void layoutAfter(LayoutNode previous) {
        this.offset = previous == null ? this.baseOffset : Math.max(this.baseOffset, previous.endOffset());
    }

    /** When the connection is expected to be done with this item, at its current rate. */
    final int endOffset() {
        return this.offset + this.gateway.stats.scaleValue(this.baseSize);
    }
}
