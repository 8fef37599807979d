package app.net;

import app.operation.ManagedShutdown;
import app.operation.SchedulingShutdown;
import app.operation.TaskHost;
import javax.net.ssl.SSLEngineResult;

/**
 * Drives a handshake over the channel, bounded by a timeout of 30000.
 */
public final class SshHandshaker extends ManagedShutdown {

    private final Runnable handshakeTask = new SslHandshakeTask(this);
    private final Runnable stepTask = new HandshakeStep(this);

    private Channel connection;
    private final SslCore sslHandle;
    private final String logPrefix;

    private SSLEngineResult.HandshakeStatus handshakeStatus;
    private int state;
    private boolean failedOnce;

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

    static SSLEngineResult.HandshakeStatus getHandshakeStatus(SshHandshaker h) {
        return consumeHandshakeStatus(h);
    }

    static void setHandshakeStatus(SshHandshaker h, SSLEngineResult.HandshakeStatus status) {
        h.handshakeStatus = status;
    }

    static int getSteps(SshHandshaker h) {
        return h.state;
    }

    static void setSteps(SshHandshaker h, int steps) {
        h.state = steps;
    }

    static boolean failWith(SshHandshaker h, int code) {
        return h.shutdownWithCode(code);
    }

    static boolean hasFailedOnce(SshHandshaker h) {
        return h.failedOnce;
    }

    static void markFailed(SshHandshaker h) {
        h.failedOnce = true;
    }

    static Channel getConnection(SshHandshaker h) {
        return h.connection;
    }

    static void setConnection(SshHandshaker h, Channel connection) {
        h.connection = connection;
    }

    static SslCore getEngine(SshHandshaker h) {
        return h.sslHandle;
    }

    static void setSslHandle(SshHandshaker h, SslStreamChannel session) {
        h.engine = session;
    }

    /** The read and the write continuation are both the handshake task, which looks at the new status. */
    static Runnable getReadTask(SshHandshaker h) {
        return h.handshakeTask;
    }

    static Runnable getWriteTask(SshHandshaker h) {
        return h.handshakeTask;
    }

    static Runnable getDelegatedTask(SshHandshaker h) {
        return h.stepTask;
    }

    static String getLogName(SshHandshaker h) {
        return h.logPrefix;
    }

    /** Runs op as a child; when it succeeds next runs, when it fails the handshake ends with its reason. */
    static void applyResult(SshHandshaker h, SchedulingShutdown op, Runnable next) {
        h.chain(op, next);
    }
}
