package app.net;

import app.operation.ManagedChild;

/**
 * A socket-like item that may be managed through the composite tree.
 */
public interface ManagedSocket extends ManagedChild {

  /**
   * Operations any socket must offer to be managed in the composite tree.
   */
  void execute(Runnable task);

  boolean isClosed();

  AbstractConnectionMethod getAddress();
}
