/*
 * Runnable that flushes the writer of the transport behind an HttpWriteChannel, so the flush can
 * run as a task.
 */
package app.net;

public final class FlushWriterTask implements Runnable {
    final HttpWriteChannel owner;

    FlushWriterTask(HttpWriteChannel channel) {
        this.owner = channel;
    }

    @Override
    public final void run() {
        HttpStreamSocket.flushWriter(HttpWriteChannel.getTransport(this.owner));
    }
}
