/*
 * Runnable that flushes the writer of the transport behind its owner's host channel.
 */
package app.net;

public final class ReleaseTask implements Runnable {

    ReleaseTask(StartOrRetry startOrRetry) {
        owner = startOrRetry;
    }

    @Override
    public final void run() {
        HttpStreamSocket.flushWriter(HttpWriteChannel.getTransport(owner.host));
    }

    final StartOrRetry owner;
}
