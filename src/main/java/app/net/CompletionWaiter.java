package app.net;

/**
 * Runs the done callback once every one of a group of sockets has finished; each socket runs
 * this waiter when it does.
 */
public final class CompletionWaiter implements Runnable {
    final ConnectionOperation owner;
    private final Runnable doneCallback;
    private int remaining;

    CompletionWaiter(ConnectionOperation owner, ManagedSocket[] sockets, Runnable doneCallback) {
        this.owner = owner;
        this.doneCallback = doneCallback;
        this.remaining = sockets.length;
    }

    @Override
    public final void run() {
        boolean last;
        synchronized (this) {
            last = --remaining == 0;
        }
        if (last) {
            doneCallback.run();
        }
    }
}
