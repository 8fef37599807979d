/*
 * Restarts a directory-server query only in state 30104, lengthening its timeout each time.
 */
package app.net;

public final class DirserverRetryTask implements Runnable {
  final DirserverQuery owner;

  DirserverRetryTask(DirserverQuery owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (DirserverQuery.getState(this.owner) == 30104) {
      // Grows by half each retry, e.g. 1000 to 1500 to 2250 ms, and is capped at 43200000 ms.
      DirserverQuery.setTimeout(this.owner,
          DirserverQuery.getTimeout(this.owner) + DirserverQuery.getTimeout(this.owner) / 2);
      if (DirserverQuery.getTimeout(this.owner) > 43200000)
        DirserverQuery.setTimeout(this.owner, 43200000);
      this.owner.startQuery();
    }
  }
}
