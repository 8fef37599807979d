package app.net;

/**
 * Completes the directory lookup of a resolver pass once every key is answered.
 */
public final class PollTask implements Runnable {

  final InputResolver owner;

  PollTask(InputResolver resolver) {
    owner = resolver;
  }

  @Override
  public final void run() {
    DirectoryLookup.completeIfReady(owner.owner);
  }
}
