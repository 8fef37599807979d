/*
 * When run, asks ProxyExamScheduler to schedule the owner's retry task one second later.
 */
package app.net;

public final class DeferredUpdateTask implements Runnable {
	final ProxyExamScheduler owner;


	DeferredUpdateTask(ProxyExamScheduler rObject) {
		owner = rObject;
	}


	@Override
	public final void run() {
		ProxyExamScheduler.scheduleInOneSecond(owner, ProxyExamScheduler.getRetryTask(owner));
	}
}
