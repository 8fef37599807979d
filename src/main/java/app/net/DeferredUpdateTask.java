package app.net;

public final class DeferredUpdateTask implements Runnable {
	final ProxyExaminer4 owner;


	DeferredUpdateTask(ProxyExaminer4 rObject) {
		owner = rObject;
	}


	@Override
	public final void run() {
		ProxyExaminer4.scheduleInOneSecond(owner, ProxyExaminer4.getRetryTask(owner));
	}
}
