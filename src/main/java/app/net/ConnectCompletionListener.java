/*
 * Completion callback for a stream connect: it cancels the pending onDone runnable on the
 * connector, then either passes the channel's shutdown reason on or installs the connected result.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ShutdownReason;

public final class ConnectCompletionListener implements TransferCallback {
  @Override
  public final void onData(OctoBuffer data, Channel channel) {
    this.connectTask.removeRunnable(this.onDone);
    if (channel.isShutDown()) {
      // A shut-down channel is passed on as a ShutdownReason under the label "socket".
      this.connectTask.takeOverWithLabel((ShutdownReason)channel, "socket");
    } else {
      this.connectTask.setConnection(StreamPacketAddress.createResult(this.owner, channel));
    } 
  }

  ConnectCompletionListener(StreamPacketAddress owner, StreamConnector connectTask, Runnable onDone) {
    this.owner = owner;
    this.connectTask = connectTask;
    this.onDone = onDone;
  }

  final StreamPacketAddress owner;

  private final StreamConnector connectTask;

  private final Runnable onDone;
}
