package app.net;

import app.operation.ShutdownReason;

/**
 * Runs when the connect pipeline ends: hands the channel over or shuts down.
 */
public final class ConnectCompletion
        implements Runnable {
    final Exchange owner;
    private final ShutdownReason pipeline;
    private final Channel connectionTask;

    ConnectCompletion(Exchange owner,
            ShutdownReason pipeline,
            Channel connectionTask) {
        this.owner = owner;
        this.pipeline = pipeline;
        this.connectionTask = connectionTask;
    }

    @Override
    public final void run() {
        // On success the owner completes with the channel. On failure the owner fails,
        // and an existing socket is shut down.
        if (this.pipeline.isFinal()) {
            this.owner.onConnected(this.connectionTask);
        } else {
            Log.logWithLevel("Failed connect to "
                    + Exchange.targetOf(this.owner) + ": piper shut down "
                    + this.pipeline.statusText(),
                    15, "socksys");
            this.owner.taskFor
                (this.pipeline, "pipeliner");
            if (Exchange.socketOf(this.owner) != null)
                Exchange.socketOf(this.owner).onBegin();
        }
    }
}
