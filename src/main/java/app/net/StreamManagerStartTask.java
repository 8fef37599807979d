/*
 * Reports UDP send failures, then builds the manager's socket handler from its logger and the
 * handler config taken from its settings, assigns it, and starts it.
 */
package app.net;

public final class StreamManagerStartTask implements Runnable {
    final StreamManager owner;

    StreamManagerStartTask(StreamManager owner) {
        this.owner = owner;
    }

    public void run() {
        StreamManager.reportUdpSendFailures(this.owner);
        owner.socketHandler = new SocketHandler(owner.logger, SocksConfig.getHandlerConfig(owner.settings));
        owner.socketHandler.start();
    }
}
