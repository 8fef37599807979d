/*
 * Walks a split flow's socket entries and opens a connection to each entry that has a route, using
 * the shared header. getValue skips route-less entries and returns the current entry, or null past
 * the end. getNext must follow a non-null getValue, because it takes the entry at index and
 * advances past it.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.Linked;
import app.operation.ManagedChild;

public final class ConnectionIterator implements Linked {
    final SplitFlow owner;
    private final SocketEntry[] entries;
    private final SocketSystem factory;
    private final OctoBuffer header;
    int index;

    ConnectionIterator(SplitFlow flow, SocketEntry[] entries, SocketSystem system, OctoBuffer header) {
        this.owner = flow;
        this.entries = entries;
        this.factory = system;
        this.header = header;
        this.index = 0;
    }

    @Override
    public Object getValue() {
        while (this.index < this.entries.length && this.entries[this.index].route == null) {
            ++this.index;
        }

        return this.index >= this.entries.length ? null : this.entries[this.index];
    }

    @Override
    public ManagedChild getNext() {
        SocketEntry entry = this.entries[this.index++];
        return entry.socket.address.connect(this.factory, entry.route, this.header);
    }
}
