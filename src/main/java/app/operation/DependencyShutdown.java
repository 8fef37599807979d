package app.operation;

/**
 * Runs when one connect attempt of a ConnectSession has ended. The first attempt that ends Ok
 * becomes the session's handler and result, is kept alive past the session and shuts the
 * session down with Ok; a failed attempt leaves its code as the session's final code and the
 * next candidate is tried.
 */
public final class DependencyShutdown implements Runnable {
  final ConnectSession owner;
  private final ManagedChild child;
  private final Object value;

  DependencyShutdown(ConnectSession owner, ManagedChild child, Object value) {
    this.owner = owner;
    this.child = child;
    this.value = value;
  }

  @Override
  public final void run() {
    ConnectSession.getPending(this.owner).remove(this.child);
    if (this.owner.isShutDown()) {
      return;
    }
    if (this.child.isFinal()) {
      ConnectSession.setHandler(this.owner, this.child);
      ConnectSession.setResult(this.owner, this.value);
      ConnectSession.acceptOffer(this.owner, this.child);
      ConnectSession.finishOk(this.owner);
    } else {
      ConnectSession.setStatusCode(this.owner, this.child.statusCode());
      ConnectSession.triggerConnect(this.owner);
    }
  }

  @Override
  public final String toString() {
    return "arAttemptDone " + this.child + " of " + this.owner;
  }
}
