package app.net;

import app.operation.StreamOperation;

public final class HeaderSender implements Runnable {
    final TestHttpClient sender;


    HeaderSender(TestHttpClient sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        // The header is logged, with the proxy address, only when logging is enabled. It is then
        // encoded and written to the pipe, with onReply run after.
        HttpRequestHeader h = TestHttpClient.buildRequestFor(sender);
        if (TestHttpClient.isLogEnabled(sender)) {
            TestHttpClient.logFor(sender, "sendHeader[" + TestHttpClient.getProxyAddress(sender) + "] is sending\n" +
                    h);
        }
        TestHttpClient.runStep(sender, new StreamOperation(TestHttpClient.getPipe(sender),
                h.serialize()), TestHttpClient.getOnReply(sender));
    }
}
