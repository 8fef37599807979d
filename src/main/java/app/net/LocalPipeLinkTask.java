/*
 * When run, it unregisters itself from both endpoints and then gives the first endpoint to the
 * second as its connection.
 */
package app.net;

final public class LocalPipeLinkTask implements Runnable {
    final IntercomAddress owner;
    private final DualEndpoint first;
    private final StreamConnector second;

    LocalPipeLinkTask(IntercomAddress delegate2, DualEndpoint outputStream, StreamConnector bd1) {
        this.owner = delegate2;
        this.first = outputStream;
        this.second = bd1;
    }

    @Override
    final public void run() {
        this.first.removeRunnable(this);
        this.second.removeRunnable(this);
        this.second.setConnection(this.first);
    }
}
