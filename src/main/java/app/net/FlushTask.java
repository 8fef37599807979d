/*
 * Resumes a suspended shaped stream: clears its suspended flag and, if a write handler is stored,
 * installs it again on the inner stream.
 */
package app.net;

public final class FlushTask implements Runnable {
  final ShapedStream shaped;

  FlushTask(final ShapedStream shaped) {
    this.shaped = shaped;
  }

  @Override
  public final void run() {
    if (ShapedStream.isSuspended(shaped)) {
      ShapedStream.clearSuspended(shaped);
      if (ShapedStream.getWriteHandler(shaped) != null) {
        shaped.inner.setWriteHandler(ShapedStream.getWriteHandler(shaped));
      }
    }
  }
}
