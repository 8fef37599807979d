/*
 * A shutdown object that also serves as an EventFilter: accepts shuts it down with the offered
 * reason, and notifyListeners offers one reason to every filter in a collection. The remaining
 * methods redeclare inherited child and task operations as final, each passing straight to the
 * superclass.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.ObjectCollection;

public class ShutdownNotifier extends ImmediateShutdown implements EventFilter {
    public ShutdownNotifier(SyncTSComponent component) {
        super(component);
    }

    /**
     * Every element must be an EventFilter or the cast throws. The accept results are discarded,
     * so one filter returning false does not stop the others from being offered the reason.
     */
    public static void notifyListeners(ObjectCollection listeners, CodedReason reason) {
        ElementIterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
            ((EventFilter)iterator.next()).accepts(reason);
        }

    }

    @Override
    public final void addChild(ManagedChild child) {
        super.addChild(child);
    }

    @Override
    public final void addChildNamed(ManagedChild child, String name) {
        super.addChildNamed(child, name);
    }

    @Override
    public final boolean submitTask(ShutdownListener listener) {
        return super.submitTask(listener);
    }

    @Override
    public final boolean addCheckedChild(TaskHost host) {
        return super.addCheckedChild(host);
    }

    @Override
    public final boolean runOrAddHook(Runnable runnable) {
        return super.runOrAddHook(runnable);
    }

    @Override
    public final void addChildAndRun(TaskHost host) {
        super.addChildAndRun(host);
    }

    @Override
    public final boolean addCheckedChildNoRun(ManagedChild child) {
        return super.addCheckedChildNoRun(child);
    }

    /**
     * Passes through to attachAndUnregister under a different name.
     */
    public final void detachChild(ManagedChild child) {
        super.attachAndUnregister(child);
    }

    @Override
    public final boolean accepts(CodedReason reason) {
        return super.shutdownWithReason(reason);
    }

    @Override
    public final boolean attachChild(TaskHost host) {
        return super.attachChild(host);
    }

    @Override
    public final Runnable statusTask(int code) {
        return super.statusTask(code);
    }

    @Override
    public final Runnable resultTask(CodedReason reason) {
        return super.resultTask(reason);
    }
}
