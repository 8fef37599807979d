package app.operation;

import app.net.Callback;

/**
 * Thread-safe shutdown event shared by the two ShutdownFromMTEvent hosts that
 * ShutdownFromMTEvent.create makes; offering it a reason shuts it down with that reason.
 */
public final class ShutdownOpenEvent extends ThreadSafeShutdown implements EventFilter {
  private final Callback event;

  ShutdownOpenEvent(Callback event) {
    this.event = event;
  }

  @Override
  public final boolean accepts(CodedReason reason) {
    return shutdownWithReason(reason);
  }

  @Override
  public final String toString() {
    return "MTEvent for " + this.event;
  }
}
