package app.net;

/**
 * Runs the updater's cleanup.
 */
public final class CleanupTask3 implements Runnable {

    CleanupTask3(ConnectionStateUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.cleanup();
    }

    final ConnectionStateUpdater updater;
}
