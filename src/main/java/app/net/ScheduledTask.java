/*
 * Shutdown action that, when run, marks its SyncedClock owner ready through markReady.
 */
package app.net;

import app.operation.ShutdownAction;

public final class ScheduledTask implements ShutdownAction {
    final SyncedClock owner;

    ScheduledTask(SyncedClock syncedClock) {
        this.owner = syncedClock;
    }

    @Override
    public final void run() {
        SyncedClock.markReady(this.owner);
    }
}
