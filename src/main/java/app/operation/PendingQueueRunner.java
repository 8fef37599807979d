/*
 * Shutdown action that runs its queued actions at most once. Under the lock, run takes the set and
 * nulls the field, so later runs return at once, and the actions themselves run outside the lock.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.HashArraySet;
import app.net.TimedWaiter;

public final class PendingQueueRunner extends TimedWaiter implements ShutdownAction
{
    private HashArraySet pending = new HashArraySet(4);
    
    @Override
    public final void run()
    {
        ElementIterator i;
        synchronized (this)
        {
            if (pending == null) {
                return; }
            i = pending.newIterator();
            pending = null;
        }
        while (i.hasNext()) {
            ((ShutdownAction) i.next()).run(); }
    }
}
