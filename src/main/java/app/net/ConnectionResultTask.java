package app.net;

/**
 * Runs when one child test of a TcpExamOperation has finished and records its result.
 */
final class ConnectionResultTask implements Runnable {
    final TcpExamOperation owner;
    private final int id;
    private final ConnectionHandle info;
    private final int port;

    ConnectionResultTask(TcpExamOperation owner, int id, ConnectionHandle info, int port) {
        this.owner = owner;
        this.id = id;
        this.info = info;
        this.port = port;
    }

    @Override
    public final void run() {
        TcpExamOperation.childDone(this.owner, this.id, this.info, this.port);
    }
}
