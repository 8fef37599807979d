package app.operation;

/**
 * Stores target as delegate next to the component handed to the superclass.
 */
public final class DelegatingHandle2 extends SchedulingShutdown {
    final SyncTSComponent delegate;

    DelegatingHandle2(SyncTSComponent target, SyncTSComponent component) {
        super(component);
        delegate = target;
    }
}
