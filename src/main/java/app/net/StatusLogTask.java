/*
 * Runnable that logs a TestHttpClient's proxy flag, proxy address and connect mode, together with
 * its final status text.
 */
package app.net;

public final class StatusLogTask implements Runnable {
    final TestHttpClient owner;

    StatusLogTask(TestHttpClient testHttpClient) {
        this.owner = testHttpClient;
    }

    @Override
    public final void run() {
        TestHttpClient.logFor(this.owner, "(" + TestHttpClient.usesProxy(this.owner) + ", " + TestHttpClient.getProxyAddress(this.owner) + ", " + TestHttpClient.isConnectMode(this.owner) + ") finished with status " + this.owner.statusText());
    }
}
