/*
 * Runnable that clears a QueuedConnection's flushing flag and then flushes the connection.
 */
package app.net;

public final class SocketRetryTask implements Runnable {
    final QueuedConnection link;

    SocketRetryTask(QueuedConnection key) {
        this.link = key;
    }

    @Override
    public final void run() {
        QueuedConnection key = this.link;
        QueuedConnection.clearFlushing(key);
        key.flush();
    }
}
