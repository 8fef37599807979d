package app.net;

import app.operation.ShutdownReasons;

/**
 * Ends an HTTP/1.0 server stream whose client has sent no request for 60 s. Every request
 * schedules it anew, so it only runs after a quiet minute.
 */
final class Http10IdleTimeoutTask implements Runnable {
    final Http10Stream owner;

    Http10IdleTimeoutTask(Http10Stream owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.isStillRunning()) {
            Log.logWithLevel("We shutdown " + this.owner + " because no request came for 60 s", 12, "http10sc");
            Http10Stream.acceptResult(this.owner, ShutdownReasons.forCodeWithText(40105, "No request for 60 s"));
        }
    }
}
