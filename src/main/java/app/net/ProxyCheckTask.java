package app.net;

public final class ProxyCheckTask implements Runnable {
	ProxyCheckTask(ProxyExaminer4 assigner, String value, int chance) {
		this.owner = assigner;
		this.name = value;
		this.index = chance;
	}
	final ProxyExaminer4 owner;
	private final  String name;
	private final  int index;
	/**
	 * Marks name in the owner's stats before asserting that the recent window at index counts it.
	 * Only then does the owner examine the next entry.
	 */
	@Override
	public final void run() {
		ProxyExaminer4.getStats(owner).remove(name);
		Assert.assertLogged(ProxyExaminer4.getRecentWindows(owner)[index].countOf(name)>0, "prirono.proxy3.pmcontrol.ProxyBackground.java(ProxyBackground.java:58)");
		ProxyExaminer4.examineNext(owner);
	}

}
