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
    while((this.owner3.readHandler!=null||this.owner3.writeHandler!=null)&&this.owner3.write(HttpStream.receiverOf(this.owner3).getBuffer(),HttpStream.senderOf(this.owner3).getCount()))
      {
      }
    }

  /**
   * Set once in the constructor. The loop has no body, so all progress comes from write: it ends
   * only when both handlers are null or write returns false.
   */
  final HttpStream owner3;

  }
