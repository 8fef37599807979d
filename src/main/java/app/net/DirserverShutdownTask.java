package app.net;

import app.collections.ValueIterator;
import app.operation.Outcome;

public final class DirserverShutdownTask implements Runnable {
    final DirserverQuery owner;
    private final Outcome reason;

    DirserverShutdownTask(DirserverQuery query,Outcome reason) {
        super();
        this.owner = query;
        this.reason = reason;
    }

    public final void run() {
        // Does nothing once shutting down. Otherwise it sets state 40004 and the reason,
        // invalidates every cached element, then cancels the pending query if there is one.
        if(!owner.isShutDown()) {
            DirserverQuery.setState(owner,40004);
            DirserverQuery.setHandler(owner,reason);
            ValueIterator struct = owner.cache.entryCollection();
            while(struct.hasNext()) {
                CachedElement cached = (CachedElement) struct.next();
                cached.invalidate();
            }

            if(DirserverQuery.getPending(owner) != null) {
                DirserverQuery.getPending(owner).cancel();
            }

        }
    }
}
