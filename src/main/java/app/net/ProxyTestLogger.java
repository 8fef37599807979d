/*
 * When run, it logs the finished proxy test's status text followed by the test client's text form.
 */
package app.net;

public final class ProxyTestLogger implements Runnable {
    private final TestHttpClient result;
    final ProxyConnectChannel owner;

    ProxyTestLogger(ProxyConnectChannel proxyConnectChannel, TestHttpClient wl1) {
        this.owner = proxyConnectChannel;
        this.result = wl1;
    }

    @Override
    final public void run() {
        Log.logWithLevel("testHttpProxyConnection.httpProxy finished with status " + this.result.statusText() + "\n" + this.result, 0xF,
                "pe.CToPES");
    }
}
