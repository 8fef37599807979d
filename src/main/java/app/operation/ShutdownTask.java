package app.operation;

/**
 * Timeout of one connect attempt of a ConnectSession: the next candidate is tried, while the
 * attempts already running go on.
 */
public final class ShutdownTask implements Runnable {
  final ConnectSession owner;

  ShutdownTask(ConnectSession owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    ConnectSession.triggerConnect(this.owner);
  }

  @Override
  public final String toString() {
    return "arNextAttempt of " + this.owner;
  }
}
