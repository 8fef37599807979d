package app.net;

import app.core.OctoBuffer;
import app.operation.ReadOperation;

/**
 * Runs once the hello and the component description have been sent: reads the examiner's reply,
 * which DatagramReadTask parses (reading on until it is a whole XML document).
 */
final class ReceiveDataTask implements Runnable {
    final PlainTcpSender channel;

    ReceiveDataTask(PlainTcpSender channel) {
        this.channel = channel;
    }

    @Override
    public final void run() {
        if (PlainTcpSender.isDebug()) {
            PlainTcpSender.logMessage(this.channel, "Sent hello; now reading the reply");
        }
        final TaskHolder pendingRead = new TaskHolder();
        pendingRead.context = new ReadOperation(PlainTcpSender.getSocket(this.channel), new OctoBuffer(9999, (byte) 0), 1, 9999);
        pendingRead.task = new DatagramReadTask(this, pendingRead);
        PlainTcpSender.sendWith(this.channel, pendingRead.context, pendingRead.task);
    }
}
