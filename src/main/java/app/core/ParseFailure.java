/*
 * Wraps an IOException met while parsing a TextSource, keeping it in cause2.
 */
package app.core;

import java.io.IOException;

public final class ParseFailure extends ChainedException {

  public final IOException  cause2;

  public ParseFailure(TextSource location, IOException cause) {
    super(location, "While parsing: " + cause.getMessage());
    cause2 = cause;
  }
}
