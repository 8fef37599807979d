/*
 * Runnable that passes the response read by the HeaderReadOperation to
 * TestHttpClient.examineProxyReply, together with the receiver's client.
 */
package app.net;

import app.operation.HeaderReadOperation;

public final class ProxyReplyTask implements Runnable {

    ProxyReplyTask(HeaderReceiver receiver, HeaderReadOperation operation) {
        this.receiver = receiver;
        this.operation = operation;
    }

    @Override
    public final void run() {
        TestHttpClient.examineProxyReply(receiver.client, operation.getResponse());
    }

    final HeaderReceiver receiver;
    private final HeaderReadOperation operation;
}
