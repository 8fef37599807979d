/*
 * Clears the owner's scheduled flag and then drains it, so the owner no longer reads as scheduled
 * while the drain runs.
 */
package app.operation;

public final class ClearFlagRunnable implements Runnable {
  final QueuedRunner owner;

  ClearFlagRunnable(QueuedRunner owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.scheduled = false;
    QueuedRunner.drain(this.owner);
  }
}
