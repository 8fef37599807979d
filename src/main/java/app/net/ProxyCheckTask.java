/*
 * Runnable that removes its name from the owner's stats and checks, logging on failure, that the
 * recent window at its index still counts that name. It then asks the owner to examine the next
 * entry.
 */
package app.net;

public final class ProxyCheckTask implements Runnable {
	ProxyCheckTask(ProxyExamScheduler assigner, String value, int chance) {
		this.owner = assigner;
		this.name = value;
		this.index = chance;
	}
	final ProxyExamScheduler owner;
	private final  String name;
	private final  int index;
	@Override
	public final void run() {
		ProxyExamScheduler.getStats(owner).remove(name);
		Assert.assertLogged(ProxyExamScheduler.getRecentWindows(owner)[index].countOf(name)>0, "prirono.proxy3.pmcontrol.ProxyBackground.java(ProxyBackground.java:58)");
		ProxyExamScheduler.examineNext(owner);
	}

}
