/*
 * Base for operations that wait on ManagedSocket children and act on how they end. openConnection
 * turns an ended socket into a CodedReason, which is null on a clean finish. postResult sends that
 * reason, with an optional method, to the main thread as a ResultDelivery. fail, taskFor and
 * failUnavailable end the operation through a ListenerEndpoint.
 */
package app.net;

import app.operation.ManagedChild;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.StatusCodes;
import app.operation.SyncTSComponent;
import app.operation.ValueWrapper;

public abstract class ConnectionOperation extends DeferredTaskRunner {
    protected ConnectionOperation(SyncTSComponent timeline) {
        super(timeline);
    }

    private void postResult(CodedReason reason, AbstractConnectionMethod method) {
        this.context.scheduleMT(new ResultDelivery(this, reason, method));
    }

    /**
     * Checked in this order: a failure reason wins even after shutdown. A shut-down operation
     * ignores a clean result. onResult runs only with a non-null method, and startIfNeeded follows
     * every clean result on a live operation.
     */
    static void handleResult(ConnectionOperation op, CodedReason reason, AbstractConnectionMethod method) {
        if (reason != null) {
            op.shutdownWithReason(reason);
            return;
        }
        if (op.isShutDown()) {
            return;
        }
        if (method != null) {
            op.onResult(method);
        }
        op.startIfNeeded();
    }

    static CodedReason resolveConnection(ManagedSocket con, String reason) throws ProtocolException {
        return openConnection(con, reason);
    }

    public final void fail(int statusCode, String reason) {
        shutdownWithReason(new ListenerEndpoint(this, statusCode, reason));
    }

    /**
     * Walks the ValueWrapper chain starting at the built reason. If a ListenerEndpoint is already
     * in it, the reason is used as is, so no endpoint is wrapped twice; otherwise it is wrapped in
     * a new ListenerEndpoint for this operation.
     */
    public final void taskFor(ShutdownReason shutdownReason, String explanation) {
        CodedReason result = ShutdownReasons.reasonWithMessage(shutdownReason, explanation);
        for (Object condition = result; condition instanceof ValueWrapper; condition = ((ValueWrapper) condition).getValue()) {
            if (condition instanceof ListenerEndpoint) {
                this.shutdownWithReason(result);
                return;
            }
        }
        this.shutdownWithReason(new ListenerEndpoint(this, result));
    }

    public final void complete(CodedReason reason) {
        this.postResult(reason, null);
    }

    public final void attach(ManagedSocket con, String timeline) {
        this.attachWithCallback(con, timeline, null);
    }

    /**
     * Only an ended socket yields a result: a final one posts a null reason so completion reaches
     * onResult, and a shut-down one posts its reason.
     */
    public final void attachWithCallback(ManagedSocket context, String completer, AbstractConnectionMethod completion) {
        try {
            this.postResult(ConnectionOperation.openConnection(context, completer), completion);
        } catch (ProtocolException protocolName) {
            // the socket is still running: nothing to report yet
        }
    }

    public final void attachListener(ManagedSocket con, String timeline, boolean longOp) {
        this.addCheckedChild(con);
        ResolvedConnectionTask deliverTask = new ResolvedConnectionTask(this, con, timeline, longOp);
        con.execute(deliverTask);
        con.addRunnable(deliverTask);
    }

    protected void onResult(AbstractConnectionMethod completion) {
    }

    /**
     * Public, so what is set up for an operation (its listening socket, its tasks) can be made a
     * child that is stopped with it.
     */
    @Override
    public void addChild(ManagedChild child) {
        super.addChild(child);
    }

    /**
     * One CompletionWaiter is shared by every connection, and each connection also becomes a child
     * of this operation.
     */
    public final void attachAll(ManagedSocket[] connections, Runnable doneCallback) {
        CompletionWaiter completionWaiter = new CompletionWaiter(this, connections, doneCallback);
        for (ManagedSocket connection : connections) {
            this.addChild(connection);
            connection.execute(completionWaiter);
        }
    }

    public final void failUnavailable() {
        this.fail(40025, StatusCodes.describeStatus(40025));
    }

    /**
     * Three cases: shut down but not final gives a reason built from the socket and message; final
     * gives null; anything still running throws ProtocolException, which callers treat as not yet
     * done.
     */
    private static CodedReason openConnection(ManagedSocket con, String reason) throws ProtocolException {
        CodedReason shutdownReason2;
        if (con.isShutDown() && !con.isFinal()) {
            shutdownReason2 = ShutdownReasons.reasonWithMessage(con, reason);
        } else if (con.isFinal()) {
            shutdownReason2 = null;
        } else {
            throw new ProtocolException();
        }
        return shutdownReason2;
    }

    @Override
    public abstract AbstractConnectionMethod getAddress();
}
