/*
 * A scheduling shutdown object that only keeps a reference to another component in delegate.
 */
package app.operation;

public final class EmptyMainOperation extends SchedulingShutdown {
    final SyncTSComponent delegate;

    EmptyMainOperation(SyncTSComponent target, SyncTSComponent component) {
        super(component);
        delegate = target;
    }
}
