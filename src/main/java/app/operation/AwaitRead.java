package app.operation;

/**
 * Runs when an HttpHeaderReader shuts down: a read handler still waiting is called once more, so
 * it sees that nothing more can be read.
 */
public final class AwaitRead implements Runnable {
  final HttpHeaderReader owner;

  AwaitRead(HttpHeaderReader owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (HttpHeaderReader.getReadHandler(this.owner) != null) {
      HttpHeaderReader.invokeReadHandler(this.owner);
    }
  }

  @Override
  public final String toString() {
    return "arAwaitRead of " + this.owner;
  }
}
