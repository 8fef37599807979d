/*
 * Takes a candidate proxy endpoint and, unless the examiner is shut down and examineOrDelay
 * returns true, starts a TCP exam on it. It raises the attempt and delay counters. It builds a
 * TcpExamOperation of kind 1 for an examiner named http and kind 2 otherwise, adds it to the
 * active set, attaches a CounterTask and starts it.
 */
package app.net;

public final class ProxyAdder implements Callback {
    final TcpProxyExaminer target;

    ProxyAdder(TcpProxyExaminer proxyExaminer2) {
        this.target = proxyExaminer2;
    }

    @Override
    final public void accept(Object object) {
        if (!this.target.isShutDown()) {
            // A zero attempt count only produces a logged assertion, and processing goes on.
            if (TcpProxyExaminer.getAttempts(this.target) == 0) {
                Assert.assertLogged(false, "prirono.proxy3.examclient.TcpExamSet.java(TcpExamSet.java:58)");
            }
            final Endpoint ipp = (Endpoint) object;
            if (!TcpProxyExaminer.examineOrDelay(this.target, ipp)) {
                TcpProxyExaminer.setAttempts(this.target, TcpProxyExaminer.getAttempts(this.target) + 1);
                TcpProxyExaminer.setDelayCount(this.target, TcpProxyExaminer.getDelayCount(this.target) + 1);
                if (ProxyExamination.isDebugMode()) {
                    Log.logWithLevel("Added " + TcpProxyExaminer.getOwner(this.target).getName() + " proxy with ipp " + ipp, 0xF, "pe.TcpExS");
                }
                final TcpExamOperation state =
                        new TcpExamOperation(this.target.context, ("http".equals(TcpProxyExaminer.getOwner(this.target).getName())) ? 1 : 2,
                                TcpProxyExaminer.getProxyConfig(this.target), ipp, TcpProxyExaminer.getScheduler(this.target));
                TcpProxyExaminer.getActiveProxies(this.target).add(state);
                TcpProxyExaminer.examineProxy(this.target, state);
                state.addRunnable(new CounterTask(this));
                state.start();
            }
        }
    }

}
