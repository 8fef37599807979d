package app.net;

public final class CounterTask implements Runnable {
	final ProxyAdder owner;
	CounterTask(ProxyAdder owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Each run uses up one attempt; reaching zero aborts. If delayed proxies remain, the head
		// one is handled, using up another attempt with the same check.
		ProxyExaminer3.setDelayCount(this.owner.target, ProxyExaminer3.getDelayCount(this.owner.target)-1);
		ProxyExaminer3.setAttempts(this.owner.target, ProxyExaminer3.getAttempts(this.owner.target)-1);
		int currentAttempts = ProxyExaminer3.getAttempts(this.owner.target);
		if(currentAttempts == 0) {
			ProxyExaminer3.complete(this.owner.target);
		} else if(!ProxyExaminer3.getDelayedProxies(this.owner.target).isEmpty()) {
			ProxyExaminer3.getProxyHandler(this.owner.target).accept(ProxyExaminer3.getDelayedProxies(this.owner.target).pollFirst());
			ProxyExaminer3.setAttempts(this.owner.target, ProxyExaminer3.getAttempts(this.owner.target)-1);
			int currentAttempts2 = ProxyExaminer3.getAttempts(this.owner.target);
			if(currentAttempts2 == 0) {
				ProxyExaminer3.complete(this.owner.target);
			}
		}
	}
}
