/*
 * A final chained exception type built from a message string alone.
 */
package app.net;

import app.core.ChainedException;

public final class HttpParseException extends ChainedException {
  public HttpParseException(final String message) {
    super(message);
  }
}
