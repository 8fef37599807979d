/*
 * Runnable that asks the balancer connection to check idleness, passing the elapsed time it
 * reports.
 */
package app.net;

public final class ElapsedRecordTask implements Runnable {
    final BalancerConnection owner;

    ElapsedRecordTask(BalancerConnection connection) {
        owner = connection;
    }

    public final void run() {
        BalancerConnection.checkIdleOf(owner, BalancerConnection.elapsedOf(owner));
    }
}
