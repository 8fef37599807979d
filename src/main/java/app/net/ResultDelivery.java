/*
 * Captures an operation, a reason and a connection method, and when run hands all three to
 * ConnectionOperation.handleResult, so the result can be delivered later from a scheduled task.
 */
package app.net;

import app.operation.CodedReason;

public final class ResultDelivery implements Runnable {

    ResultDelivery(ConnectionOperation connectionOperation, CodedReason reason2, AbstractConnectionMethod connectionMethod) {
        operation = connectionOperation;
        reason = reason2;
        result = connectionMethod;
    }

    @Override
    public final void run() {
        ConnectionOperation.handleResult(operation, reason, result);
    }

    final ConnectionOperation operation;
    private final CodedReason reason;
    private final AbstractConnectionMethod result;
}
