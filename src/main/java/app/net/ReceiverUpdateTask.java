package app.net;

public final class ReceiverUpdateTask implements Runnable {
    final ProxyExaminer4 owner;
    private final String name;
    private final int index;

    ReceiverUpdateTask(ProxyExaminer4 parent, String name, int i) {
        this.owner = parent;
        this.name = name;
        this.index = i;
    }

    /**
     * Records the name in overall stats and in the indexed recent window, then examines the next
     * one.
     */
    @Override
    public final void run() {
        ProxyExaminer4.getStats(this.owner).add(this.name);
        ProxyExaminer4.getRecentWindows(this.owner)[this.index].add(this.name);
        ProxyExaminer4.examineNext(this.owner);
    }
}
