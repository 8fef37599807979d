package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

public final class ReadLoopTask extends CancelableRunnable
  {
  ReadLoopTask(HttpStream host, TaskHost c)
    {
    super(c);

    this.owner3=host;
    }

  @Override
  protected final void execute()
    {
    // Keep writing while a handler is attached and the write succeeds
    while((this.owner3.readHandler!=null||this.owner3.writeHandler!=null)&&this.owner3.dispatchReady(HttpStream.receiverOf(this.owner3).isBodyAvailable(),HttpStream.senderOf(this.owner3).isWaiting()))
      {
      }
    }

  /**
   * Set once in the constructor. The loop has no body, so all progress comes from dispatchReady: it ends
   * only when both handlers are null or dispatchReady returns false.
   */
  final HttpStream owner3;

  }
