/*
 * Lowers the examiner's delay count and remaining attempts by one and completes the examiner once
 * attempts reach zero. Otherwise it hands the first delayed proxy to the proxy handler, which uses
 * up one more attempt.
 */
package app.net;

public final class CounterTask implements Runnable {
	final ProxyAdder owner;
	CounterTask(ProxyAdder owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		TcpProxyExaminer.setDelayCount(this.owner.target, TcpProxyExaminer.getDelayCount(this.owner.target)-1);
		TcpProxyExaminer.setAttempts(this.owner.target, TcpProxyExaminer.getAttempts(this.owner.target)-1);
		int currentAttempts = TcpProxyExaminer.getAttempts(this.owner.target);
		if(currentAttempts == 0) {
			TcpProxyExaminer.complete(this.owner.target);
		} else if(!TcpProxyExaminer.getDelayedProxies(this.owner.target).isEmpty()) {
			TcpProxyExaminer.getProxyHandler(this.owner.target).accept(TcpProxyExaminer.getDelayedProxies(this.owner.target).pollFirst());
			// Handing off a proxy costs an attempt too; e.g. attempts 3 drop to 2 above, then to 1
			// here, so the examiner does not complete yet.
			TcpProxyExaminer.setAttempts(this.owner.target, TcpProxyExaminer.getAttempts(this.owner.target)-1);
			int currentAttempts2 = TcpProxyExaminer.getAttempts(this.owner.target);
			if(currentAttempts2 == 0) {
				TcpProxyExaminer.complete(this.owner.target);
			}
		}
	}
}
