/*
 * Routes onBegin into onEnd with the stopCalled outcome.
 */
package app.operation;

public abstract class DefaultTask implements ShutdownListener {
  @Override
  public final void onBegin() {
    onEnd(Outcome.stopCalled);
  }
}
