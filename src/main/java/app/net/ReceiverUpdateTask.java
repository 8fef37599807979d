/*
 * Runnable that records name in the owner's stats and in the recent-window entry at index, then
 * asks the owner to examine the next item.
 */
package app.net;

public final class ReceiverUpdateTask implements Runnable {
    final ProxyExamScheduler owner;
    private final String name;
    private final int index;

    ReceiverUpdateTask(ProxyExamScheduler parent, String name, int i) {
        this.owner = parent;
        this.name = name;
        this.index = i;
    }

    @Override
    public final void run() {
        ProxyExamScheduler.getStats(this.owner).add(this.name);
        ProxyExamScheduler.getRecentWindows(this.owner)[this.index].add(this.name);
        ProxyExamScheduler.examineNext(this.owner);
    }
}
