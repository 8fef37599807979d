package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

/** Runs a streamified packet's read and write handlers while they can make progress. */
public final class StreamifiedReadyTask extends CancelableRunnable {
    final StreamifiedPacket owner;

    StreamifiedReadyTask(StreamifiedPacket owner, TaskHost context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Reading is ready while data or end of input is there, writing while the socket takes a
     * packet. A writer left waiting on a full socket registers the stream once as the socket's
     * buffer factory, whose createBuffer call runs this task again.
     */
    @Override
    protected final void execute() {
        while (owner.dispatchReady(StreamifiedPacket.canReadMore(owner), owner.socket.hasCapacity())) {
        }
        if (owner.writeHandler != null && !owner.socket.hasCapacity() && !StreamifiedPacket.isFlushPending(owner)) {
            StreamifiedPacket.markFlushed(owner);
            owner.socket.sendPacket(owner);
        }
    }
}
