/*
 * Runs a timeout check on one socket entry: if its attempts counter still equals the generation
 * captured at construction, no newer attempt has started, so the attempt is logged as failed and
 * its handler aborted.
 */
package app.net;

public final class ConnectionTimeout implements Runnable
{
  final SplitBalancer owner;
  private final SocketEntry connection;
  private final int generation;

  ConnectionTimeout(SplitBalancer outer, SocketEntry socket, int gen) {
    this.owner = outer;
    this.connection = socket;
    this.generation = gen;
  }

  public final void run() {
    SplitBalancer.runLater(this.owner, this);

    if (this.connection.attempts == this.generation) {
      Log.logWithLevel("Last connection for " + this.owner.pool + " is still " + this.connection.attempts + " after 5 seconds; must have failed", 12, "split3");

      this.connection.handler.abort();
    }
  }
}
