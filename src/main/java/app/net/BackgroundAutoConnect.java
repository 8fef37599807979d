package app.net;

/**
 * The automatic reconnect a ConnectionTask schedules for its next connect time: it requests the
 * service again for the current proxy state.
 */
public final class BackgroundAutoConnect implements Runnable {

    BackgroundAutoConnect(ConnectionTask task1) {
        task = task1;
    }

    @Override
    public final void run() {
        Log.logWithLevel(ConnectionTask.getLabel(task) + ": Automatic reconnect at proxy time " + ConnectionTask.getScheduler(task).status, 15, "BackgSAuto");
        ConnectionTask.replaceConnection(task, ConnectionTask.getScheduler(task).status);
    }

    final ConnectionTask task;
}
