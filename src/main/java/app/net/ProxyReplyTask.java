package app.net;

import app.operation.StreamOperation2;

/**
 * Hands the operation's response to the receiver's client for proxy reply examination.
 */
public final class ProxyReplyTask implements Runnable {

    ProxyReplyTask(HeaderReceiver receiver, StreamOperation2 operation) {
        this.receiver = receiver;
        this.operation = operation;
    }

    @Override
    public final void run() {
        TestHttpClient.examineProxyReply(receiver.client, operation.getResponse());
    }

    final HeaderReceiver receiver;
    private final StreamOperation2 operation;
}
