package app.net;

import app.core.OctoBuffer;

/**
 * Takes connections that a ConnectListener hands on, each with the data given at its construction,
 * and decides whether it still wants them.
 */
public interface ConnectionReceiver {
  void onConnection(OctoBuffer data, DualEndpoint connection);

  boolean isReady();
}
