package app.net;

public final class DeferredTask2 implements Runnable {
  final LengthBoundStream stream;

  DeferredTask2(final LengthBoundStream stream) {
    this.stream = stream;
  }

  /**
   * Clears the stream's read handler when the task runs, not when it is created.
   */
  @Override
  public final void run() {
    LengthBoundStream.resetReadHandler(stream);
  }
}
