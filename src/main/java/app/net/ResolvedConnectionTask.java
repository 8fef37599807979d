/*
 * Hands the connection resolved from a managed socket and a service name to a connection
 * operation, adding the socket's address when asked.
 */
package app.net;

/** Hands the resolved connection, optionally with the socket's address,
    to the connection operation. */
public final class ResolvedConnectionTask implements Runnable {
  final ConnectionOperation dispatcher;
  private final ManagedSocket sockOutcome;
  private final String name;
  private final boolean hasAddress;

  ResolvedConnectionTask(ConnectionOperation operation, ManagedSocket outcome, String serviceName, boolean supplyAddress) {
    dispatcher = operation;
    sockOutcome = outcome;
    name = serviceName;
    hasAddress = supplyAddress;
  }

  public final void run() {
    try {
      // If resolving or handling throws ProtocolException, the exception is dropped and run
      // returns normally, so no result is handed on.
      ConnectionOperation.handleResult(this.dispatcher, ConnectionOperation.resolveConnection(this.sockOutcome, this.name), hasAddress ? this.sockOutcome.getAddress() : null);
    } catch (ProtocolException ignored) {
    }
  }
}
