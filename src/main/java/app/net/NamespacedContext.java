package app.net;

import app.operation.ShutdownReason;
import app.operation.StatusDelegate;
import app.operation.SyncTSComponent;

/**
 * Gives a TaskQueue a namespace: all names scheduled through this context are placed under {@link #prefixed}.
 */
public class NamespacedContext extends StatusDelegate {
    /**
     * The namespace under which all names of this context are scheduled.
     */
    final public QualifiedName prefixed;
    /**
     * Shared with every context derived through withNamespace or the copy constructor.
     */
    final //The "scheduler"
                TaskQueue scheduler;

    //Opretter en ny kontekst på den angivne TaskQueue med det angivne navn
    public NamespacedContext(QualifiedName baseName, TaskQueue scheduler) {
        this.prefixed = baseName;
        this.scheduler = scheduler;
    }

    //Kopierer en eksisterende kontekst
    protected NamespacedContext(NamespacedContext existing) {
        // The copy gets the same namespace and the same TaskQueue instance.
        this(existing.prefixed, existing.scheduler);
    }

    /**
     * Get the scheduler we use.
     */
    @Override
    final protected ShutdownReason getDelegate() {
        return scheduler;
    }

    /**
     * Create a new view on the same TaskQueue, with a namespace inside this one.
     * 
     * @param branch branch under the current namespace
     * @return .
     */
    final public NamespacedContext withNamespace(String branch) {
        // Only the name is nested. The new view schedules on the same TaskQueue, and this context
        // is left unchanged.
        return new NamespacedContext(this.prefixed.withType(branch), this.scheduler);
    }

    /**
     * Schedule a name under this namespace.
     */
    final public FlowListener schedule(String nameSuffix, long delay) {
        return scheduler.counter(prefixed.withType(nameSuffix), delay);
    }

    /**
     * Schedule a name under this namespace, with 0 as the last argument.
     */
    final public FlowListener scheduleDelayed(String nameSuffix, long delay) {
        return this.scheduler.counter(this.prefixed.withType(nameSuffix), delay, 0L);
    }

    public final void submit(Runnable runnable) {
        this.scheduler.addTask(runnable);
    }

    /**
     * Set a one time callback on the scheduler with this "name space".
     */
    protected final FlowListener scheduleOnce(String nameSuffix, long delay) {
        FlowListener n1 = schedule(nameSuffix, delay);
        n1.onBytesAcked(0);
        return n1;
    }

    public final ForwardingChannel newTimer() {
        // Each call creates a new ForwardingChannel; none is cached here.
        return new ForwardingChannel(this);
    }
    
    public final SyncTSComponent getContext() {
        // Read from the TaskQueue on every call rather than stored in this context.
        return this.scheduler.getContext();
    }
}
