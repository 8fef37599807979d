package app.net;

import app.operation.Component;
import app.operation.Pipeline;
import app.operation.Stream;

/**
 * Runs when the connect pipeline ends: hands the channel over or shuts down.
 */
public final class ConnectCompletion
        implements Runnable {
    final Exchange owner;
    private final Pipeline pipeline;
    private final Channel connectionTask;

    ConnectCompletion(Exchange owner,
            Pipeline pipeline,
            Channel connectionTask) {
        this.owner = owner;
        this.pipeline = pipeline;
        this.connectionTask = connectionTask;
    }

    @Override
    public final void run() {
        // On success the same object is bound as channel and stream. On failure the owner fails,
        // and an existing socket is shut down.
        if (this.pipeline.succeeded()) {
            Exchange.bindChannel(this.owner, this.connectionTask);
            Exchange.bindStream(this.owner, (Stream) this.connectionTask);
        } else {
            Log.logWithLevel("Failed connect to "
                    + Exchange.targetOf(this.owner) + ": piper shut down "
                    + this.pipeline.getStatus(),
                    15, "socksys");
            this.owner.failWith
                ((Component) this.pipeline, "pipeliner");
            if (Exchange.socketOf(this.owner) != null)
                Exchange.socketOf(this.owner).onBegin();
        }
    }
}
