package app.net;

import app.operation.ManagedShutdown;
import app.operation.TaskHost;
import javax.net.ssl.SSLEngineResult;

/**
 * Drives a handshake over the channel, bounded by a timeout of 30000.
 */
public final class SshHandshaker extends ManagedShutdown {

    private final Runnable handshakeTask = new SslHandshakeTask(this);
    private final Runnable stepTask = new HandshakeStep(this);

    private final Channel connection;
    private final SslCore sslHandle;
    private final String logPrefix;

    private SSLEngineResult.HandshakeStatus handshakeStatus;
    private int state;
    private boolean finished;

    private SslStreamChannel engine;

    public SshHandshaker(SslCore sslHandle, Channel connection, String logPrefix) {
        super(connection.getContext());

        this.connection = connection;
        this.sslHandle = sslHandle;
        // The prefix is wrapped in brackets, so "x" becomes "[x] ".
        this.logPrefix = "[" + logPrefix + "] ";

        addChildAndRun((TaskHost) this.connection);
        addChildAndRun(this.connection);
    }

    /**
     * Returns and clears the stored handshake status; without one, returns the current status of the SSL handle.
     */
    static SSLEngineResult.HandshakeStatus consumeHandshakeStatus(SshHandshaker thes) {
        SSLEngineResult.HandshakeStatus hs;
        // A stored status takes precedence and is returned only once. After that, the SSL handle's
        // last result is used.
        if (thes.handshakeStatus != null) {
            hs = thes.handshakeStatus;
            thes.handshakeStatus = null;
        } else {
            hs = thes.sslHandle.getLastResult().getHandshakeStatus();
        }

        return hs;
    }

    public final void onStart() {
        Log.logWithLevel(("Starting SSH handshake on " + connection), 15, "SSLStHnds");
        // The handshake task is scheduled directly, and the timeout is armed right after.
        context.scheduleDirect(handshakeTask);
        scheduleTimeout(30000);
    }

    final SslStreamChannel getSession() {
        return engine;
    }
}
