/*
 * Tries attempts from a sequence supplied by factory, one at a time. Each attempt arms a 3000 ms
 * timer, creates a child, records it in pending and registers it as a checked child. The session
 * ends with statusCode2 once the sequence is exhausted and no attempt is still pending.
 * Package-level static helpers let other classes set the handler, result and failure code, attach
 * a child, finish with 40001 or start the next attempt.
 */
package app.operation;

import app.collections.LinkedList;

public final class ConnectSession extends SchedulingShutdown implements ReasonListener {
    private ManagedChild handler;
    private Object result;
    private final LinkedList pending;
    /**
     * The code used when attempts run out; it stays 40029 (Generic error) until setStatusCode
     * changes it.
     */
    private int statusCode2;
    private final Runnable timeoutTask;
    private final Linked factory;
    private final int timeoutMillis;

    static void triggerConnect(ConnectSession session) {
        session.attemptConnect();
    }

    public ConnectSession(SyncTSComponent resultComponent, Linked linked) {
        this(resultComponent, linked, (byte) 0);
    }

    private ConnectSession(SyncTSComponent resultComponent, Linked linked, byte unused) {
        super(resultComponent);
        pending = new LinkedList();
        statusCode2 = 40029;
        timeoutTask = new ShutdownTask(this);
        factory = linked;
        timeoutMillis = 3000;
    }

    /**
     * Does nothing once the session has ended, so a late timer or callback cannot start a new
     * attempt.
     */
    private void attemptConnect() {
        if(!this.isShutDown()) {
            Object value = factory.getValue();
            if(value == null) {
                // Nothing more to try: give up once no attempt is still pending
                if(pending.isEmpty()) {
                    shutdownWithCode(statusCode2);
                }

            } else {
                // The timer is armed before the child is created, and the same task object is
                // reused for every attempt; onDestroy cancels it.
                context.scheduleDelayed((long)timeoutMillis, timeoutTask);
                ManagedChild child = factory.getNext();
                pending.addLast(child);
                addCheckedChild(child);
                child.addRunnable(new DependencyShutdown(this, child, value));
            }
        }
    }

    @Override
    protected final void onStart() {
        attemptConnect();
    }

    static void setStatusCode(ConnectSession session, int code) {
        session.statusCode2 = code;
    }

    static void setHandler(ConnectSession session, ManagedChild child) {
        session.handler = child;
    }

    static void setResult(ConnectSession session, Object value) {
        session.result = value;
    }

    static boolean acceptOffer(ConnectSession session, TaskHost host) {
        return session.attachChild(host);
    }

    static boolean finishOk(ConnectSession session) {
        return session.shutdownWithCode(40001);
    }

    static LinkedList getPending(ConnectSession session) {
        return session.pending;
    }

    /**
     * Ends this session first, then passes the same outcome to the handler, if one was set,
     * through nevermindChildren.
     */
    @Override
    public final void onReason(Outcome outcome) {
        onEnd(outcome);
        nevermindChildren(handler, outcome);
    }

    public final ManagedChild getHandler() {
        return handler;
    }

    public final Object getResult() {
        return result;
    }

    @Override
    protected final void onDestroy() {
        context.cancelTask(timeoutTask);
        super.onDestroy();
    }
}
