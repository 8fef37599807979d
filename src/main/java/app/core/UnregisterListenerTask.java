/*
 * Shutdown action that removes the stored remove action from a ListenerList when run. toString
 * names both the action and the list.
 */
package app.core;

import app.operation.ShutdownAction;

public final class UnregisterListenerTask implements ShutdownAction {
    final ListenerList listenerList;
    private final ShutdownAction fail;
    UnregisterListenerTask(ListenerList registry, ShutdownAction remove) {
        this.listenerList = registry; this.fail = remove;
    }

    @Override
    public final void run() { listenerList.removeListener(fail); }
    @Override
    public final String toString() { return "arUnregister of " + fail + " in " + listenerList; }
}
