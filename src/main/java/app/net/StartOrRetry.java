package app.net;

/**
 * Runs when a write request of an HttpWriteChannel has been answered: the channel may send
 * again, and the writer of its transport is asked for the next data.
 */
final class StartOrRetry implements Runnable {
    final HttpWriteChannel host;

    StartOrRetry(HttpWriteChannel host) {
        this.host = host;
    }

    @Override
    public final void run() {
        HttpWriteChannel.markWritable(this.host);
        this.host.getContext().scheduleDirect(new ReleaseTask(this));
    }
}
