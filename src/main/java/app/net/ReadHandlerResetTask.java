/*
 * A Runnable that resets the read handler of one length-bound stream when run.
 */
package app.net;

public final class ReadHandlerResetTask implements Runnable {
  final LengthBoundStream stream;

  ReadHandlerResetTask(final LengthBoundStream stream) {
    this.stream = stream;
  }

  @Override
  public final void run() {
    LengthBoundStream.resetReadHandler(stream);
  }
}
