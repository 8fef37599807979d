package app.net;

public final class ProxyAdder implements Callback {
    final ProxyExaminer3 target;

    ProxyAdder(ProxyExaminer3 proxyExaminer2) {
        this.target = proxyExaminer2;
    }

    @Override
    final public void accept(Object object) {
        // Endpoints offered after the examiner has stopped are ignored.
        if (!this.target.isActive()) {
            if (ProxyExaminer3.getAttempts(this.target) == 0) {
                Assert.assertLogged(false, "prirono.proxy3.examclient.TcpExamSet.java(TcpExamSet.java:58)");
            }
            final Endpoint ipp = (Endpoint) object;
            // A new exam starts only when examineOrDelay returns false. Both counters grow by one
            // for each exam started.
            if (!ProxyExaminer3.examineOrDelay(this.target, ipp)) {
                ProxyExaminer3.setAttempts(this.target, ProxyExaminer3.getAttempts(this.target) + 1);
                ProxyExaminer3.setDelayCount(this.target, ProxyExaminer3.getDelayCount(this.target) + 1);
                if (ProxyExamination.isDebugMode()) {
                    Log.logWithLevel((Object) ("Added " + ProxyExaminer3.getOwner(this.target).getName() + " proxy with ipp " + ipp), 0xF, "pe.TcpExS");
                }
                // Protocol "http" selects mode 1; any other protocol selects mode 2.
                final TcpExamOperation state =
                        new TcpExamOperation(this.target.context, ("http".equals(ProxyExaminer3.getOwner(this.target).getName())) ? 1 : 2,
                                ProxyExaminer3.getProxyConfig(this.target), ipp, ProxyExaminer3.getScheduler(this.target));
                ProxyExaminer3.getActiveProxies(this.target).add(state);
                ProxyExaminer3.examineProxy(this.target, state);
                // The callback is attached after the exam is registered and passed to
                // examineProxy, and before start.
                state.addRunnable(new CounterTask(this));
                state.start();
            }
        }
    }

}
