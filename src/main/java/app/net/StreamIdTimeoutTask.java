/*
 * Timeout task for one stream id of a StreamSocket; its deadline starts at Long.MAX_VALUE and is
 * set back to it when the timeout fires.
 */
package app.net;

import app.operation.StatusCodes;

public final class StreamIdTimeoutTask implements Runnable {

    StreamIdTimeoutTask(StreamSocket streamSocket, int i) {
        owner = streamSocket;
        deadline = 0x7fffffffffffffffL;
        id = i;
    }

    @Override
    public final void run() {
        // Nothing happens once the owner is shut down, and a shut-down connection state only logs
        // at level 5. Otherwise the deadline is reset, the id is expired on the connection and
        // then the owner's finish step runs, in that order.
        if (!owner.isShutDown()) {
            if (StatusCodes.isShutdownCode(StreamSocket.getConnection(owner).getState())) {
                Log.logWithLevel((new StringBuilder()).append(this).append(" tries to run, but scsi is shutdown ").toString(), 5, "octostrm");
                return;
            }
            deadline = 0x7fffffffffffffffL;
            StreamSocket.getConnection(owner).expire(id);
            StreamSocket.runFinishStep(owner);
        }
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("MyTimeout(").append(id).append(") for ").append(owner).toString();
    }

    final StreamSocket owner;
    long deadline;
    final int id;


}
