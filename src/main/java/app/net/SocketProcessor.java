package app.net;

import app.core.ChainedException;
import app.operation.CancelableRunnable;
import app.operation.TaskHost;

/**
 * A task which moves packets through a pipe and then pumps its peer.
 */
public final class SocketProcessor extends CancelableRunnable {

  /** Creates the task for the given pipe. */
  SocketProcessor(PacketPipe pipe, TaskHost op) {
    super(op);
    this.pipe = pipe;
  }

  /** Performs the background thread duties of the object */
  @Override
  protected final void execute() {
    try {
      // The peer is pumped only when delivery succeeded.
      if (PacketPipe.getQueue(pipe).pump(pipe)) {
        PacketPipe.pump(PacketPipe.getPeer(pipe));
      }
    } catch (ChainedException e) {
      // A ChainedException is reported to the pipe by its message and not rethrown.
      pipe.sendText(e.getMessage());
    }
  }

  /** The pipe served by this task. */
  final PacketPipe pipe;
}
