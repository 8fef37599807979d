/*
 * Base for stream operations that share one ConnectionManager. Starting one registers it with the
 * manager and calls onSessionReady once an XmlSession for its name exists. Subclasses supply the
 * current AbstractSession through createSession, and newSession and scheduleNewSession replace it
 * only after it has shut down while the manager is connected. Problems and progress reach optional
 * listeners.
 */
package app.session;

import app.net.Log;
import app.net.StatusListener;
import app.net.callbacks.ClientListener;
import app.net.callbacks.IntCallback;
import app.operation.Operation;
import app.protocol.ProblemReport;
import app.protocol.XmlSession;

public abstract class StreamSession extends Operation {
    protected IntCallback progressListener;
    protected ClientListener eventListener;

    protected final ConnectionManager system;
    protected final String sessionId;

    protected final String name;
    private final PlayerBase connectionInfo;
    protected final String fullId;

    private final Runnable retryTask = new ScheduleNewSessionTask(this);
    private long lastInitTime = 0L;
    private boolean progressPending = false;
    private AbstractSession currentSession;

    /**
     * Static, so ids count 1, 2, 3 across every StreamSession in the process.
     */
    private static int sessionCounter = 0;

    protected StreamSession(String sessionName, ConnectionManager system, PlayerBase connectionInfo) {
        super(system.context);

        this.system = system;
        sessionId = new StringBuilder(String.valueOf(++sessionCounter)).toString();
        name = sessionName;
        this.connectionInfo = connectionInfo;
        // Example: instanceId "A1B2", the third session and host "box" give "A1B2-3,box".
        fullId = new StringBuilder(String.valueOf(system.instanceId)).append("-").append(sessionId).append(",").append(system.host).toString();
        addRunnable(new PlayRequestTask(this));
    }

    static PlayerBase getConnectionInfo(StreamSession session) {
        return session.connectionInfo;
    }

    static void sendProgress(StreamSession session, int value) {
        session.reportProgress(value);
    }

    static void setProgressPending(StreamSession session, boolean pending) {
        session.progressPending = pending;
    }

    private void reportProgress(int value) {
        if (progressListener != null)
            progressListener.onProgress(value);
    }

    /**
     * On an operation that has not started, this starts it and reports not ready. start leads to
     * onOperationStart, which may already call onSessionReady.
     */
    private boolean isReadyToConnect() {
        boolean ready = false;
        if (!isShutDown()) {
            if (!isStarted()) {
                start();
            } else if (createSession() != null && createSession().isShutDown() && system.isConnected())
                ready = true;
        }
        return ready;
    }

    public final void reportError(ProblemReport problem) {
        if (eventListener != null)
            eventListener.onProblem(new ProblemDetails(problem,system.formatError(problem)));
    }

    protected abstract void onSessionReady(XmlSession session);

    protected final void startPullSession(AbstractSession session) {
        Log.logWithLevel("Setting new sockec connection. And making new PullSession. ",15, "stmsup");
        session.permilleListener = streamListener;
        Log.logWithLevel("Getting new pull session ... ",15, "stmsup");
        addCheckedChild(session);
        session.addRunnable(new SessionCloseListener(this,session));
    }

    protected abstract AbstractSession createSession();

    protected final void scheduleNewSession() {
        if (isReadyToConnect()) {
            connectionInfo.setState((byte)1);
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - lastInitTime;
            // Example: a last init at t and a call at t+4000 schedules retryTask in 6000 ms.
            // lastInitTime starts at 0, so the first call goes straight through.
            if (elapsed >= 10000L) {
                Log.logWithLevel("Making new session now since it is more than 10 secs since we last internally initialized.",15, "stmsup");
                lastInitTime = currentTimeMillis;
                newSession();
            } else {
                Log.logWithLevel(new StringBuilder("Making new session in a ").append(10000L - elapsed).append(" millis, since it is only ").append(elapsed).append(" millis since we last internally initialized.").toString(),15, "stmsup");
                context.scheduleDelayed(10000L - elapsed,retryTask);
            }
        }
    }

    /**
     * Rebuilds only when the shut-down session left a problem without a "connect" item. It does
     * not touch lastInitTime, so calls here are not spaced out.
     */
    protected final void newSession() {
        if (isReadyToConnect()) {
            Log.logWithLevel("Making new session.",15, "stmsup");
            connectionInfo.setState((byte)1);
            ProblemReport problem = ProblemReport.fromStream(createSession(), false);
            if (problem != null && !problem.hasItem("connect")) {
                currentSession = createSession();
                onSessionReady(system.findSession(name));
            }
        }
    }
    
    protected final void sendPendingProgress() {
        // Sends 1000 once for each time setProgressPending(true) was called beforehand.
        if (progressPending) {
            progressPending = false;
            reportProgress(1000);
        }
    }

    @Override
    protected final void onOperationStart() {
        connectionInfo.setState((byte)1);
        // Null while the manager is not connected; handleHandshakeReply calls onSessionReady for
        // this session later.
        XmlSession session = system.addSession(this);
        if (session != null)
            onSessionReady(session);
    }

    /**
     * Field initializers run before the constructor body regardless of their position, so this is
     * set before startPullSession can use it.
     */
    private final StatusListener streamListener = new PermilleForwarder(this);
}
