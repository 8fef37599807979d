/*
 * Hands out unique counter names from one table guarded by a lock. The worker listeners run after
 * each registration or removal, outside the lock.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.CounterInt;
import app.core.ListenerList;

public final class UniqueCounterNames {
    private final ObjectHashMap counterTable;
    private final TimedWaiter lock = TimedWaiter.forObject(this);
    final CounterSamplerDatabase uniqueFactory = new CounterSamplerDatabase();
    private final CounterInt uniqueSuffix = new CounterInt(1);
    public final ListenerList worker = new ListenerList((byte)0);

    public UniqueCounterNames() {
        this.counterTable = new ObjectHashMap();
    }

    public final QualifiedName registerCounter(QualifiedName name) {
        QualifiedName uniqueName;
        synchronized(this.lock) {
            uniqueName = this.uniqueName(this.counterTable, name, name);
        }

        this.worker.run();
        return uniqueName;
    }

    /**
     * A non-null result from toggle counts as a clash. It then tries the name offset by the
     * current suffix, then that candidate offset by the incremented suffix; if all three clash, it
     * logs and returns the original name.
     */
    public final QualifiedName uniqueName(ObjectHashMap table, QualifiedName name, Object value) {
        QualifiedName result = name;
        if (table.toggle(name, value) != null) {
            QualifiedName candidate = name.withOffset(this.uniqueSuffix.get());
            if (table.toggle(candidate, value) != null) {
                candidate = candidate.withOffset(this.uniqueSuffix.increment());
                if (table.toggle(candidate, value) != null) {
                    Log.logWithLevel("Counter name exists even after unique has been increased to " + this.uniqueSuffix, 5, "CCSystem");
                    return name;
                }
            }

            result = candidate;
        }

        return result;
    }

    public final void unregisterCounter(QualifiedName name) {
        synchronized(this.lock) {
            // Removing an unknown name only logs.
            boolean existed = this.counterTable.remove(name) != null;
            if (!existed) {
                Log.logWithLevel("Counter did not exist: " + name, 5, "CCSystem");
            }
        }

        this.worker.run();
    }
}
