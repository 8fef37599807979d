package app.net;

import app.core.ChainedException;

/**
 * Chained exception that carries only a message.
 */
public final class ProtocolException3 extends ChainedException {
  public ProtocolException3(final String message) {
    super(message);
  }
}
