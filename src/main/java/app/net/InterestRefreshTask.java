/*
 * Runnable that calls cleanup on the ConnectionStateUpdater it holds, so the cleanup can run as a
 * scheduled task.
 */
package app.net;

public final class InterestRefreshTask implements Runnable {

    InterestRefreshTask(ConnectionStateUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.cleanup();
    }

    final ConnectionStateUpdater updater;
}
