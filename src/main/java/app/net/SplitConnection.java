package app.net;

/**
 * The split balancer's connection over one pipe: the balancer's ping blocks go out on the pipe,
 * and a block is done here once the peer confirms its id.
 */
public final class SplitConnection extends BalancerConnection {
    final SplitPipe owner8;

    SplitConnection(SplitPipe pipe) {
        super(pipe.context.handler);
        this.owner8 = pipe;
        pipe.listener = this;
    }

    @Override
    protected final void onStart() {
        activate();
    }

    @Override
    protected final void dispatch(QueueItem item) {
        ((PingBlock) item).schedule(this);
    }

    /** Whether this connection still takes work. */
    final boolean isReady() {
        return isStillRunning();
    }

    /** The peer confirmed the block sent on this pipe. */
    final void resume(PingBlock block) {
        onComplete(block);
    }

    /** The pipe is left unused from now on; its idle time counts from here. */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (owner8.listener == this) {
            owner8.listener = null;
            owner8.bytesAcked = context.currentMillis();
        }
    }

    @Override
    public final String toString() {
        return "SplitConnection[" + owner8 + "]";
    }
}
