/*
 * Forwards each status report to the connection's source, when there is one, and then schedules
 * the connection's timeout task 10 seconds later on every report.
 */
package app.operation;

import app.net.StatusListener;

public final class RetryTimerListener implements StatusListener {
    final ConnectOperation owner;

    RetryTimerListener(ConnectOperation operation) {
        owner = operation;
    }

    @Override
    public final void onStatus(int status) {
        if(ConnectOperation.getSource(owner) != null) {
            ConnectOperation.getSource(owner).onStatus(status);
        }

        owner.scheduleDelayed(10000L, ConnectOperation.getTimeoutTask(owner));
    }
}
