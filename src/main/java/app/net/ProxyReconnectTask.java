/*
 * Runnable that acts only when the owning session reports itself inactive: it logs at level 15 and
 * replaces the task's connection using its scheduler's status. On an active session it does
 * nothing.
 */
package app.net;

public final class ProxyReconnectTask implements Runnable {

    ProxyReconnectTask(ConnectionTask task1) {
        task = task1;
    }

    @Override
    public final void run() {
        if (!ConnectionTask.getOwnerSession(task).isActive()) {
            Log.logWithLevel((new StringBuilder()).append(ConnectionTask.getLabel(task)).append(": Will try to reconnect at proxy time ").append(ConnectionTask.getScheduler(task).status).append(" due to a network/proxyconfig change").toString(), 15, "BackgSAuto");
            ConnectionTask.replaceConnection(task, ConnectionTask.getScheduler(task).status);
        }
    }

    final ConnectionTask task;
}
