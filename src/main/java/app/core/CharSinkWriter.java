/*
 * Adapts an Appender to a java.io.Writer, so code that writes characters can append to it; each
 * write goes straight to the sink.
 */
package app.core;

import java.io.Writer;

public final class CharSinkWriter extends Writer {
  private final Appender sink;
  public CharSinkWriter(final Appender sink) {this.sink = sink;}

  /**
   * Nothing is buffered, so close and flush have nothing to do.
   */
  @Override
  public final void close() {}

  @Override
  public final void flush() {}

  @Override
  public final void write(final int ch) {this.sink.appendChar((char)ch);}

  @Override
  public final void write(final String str, final int off, final int len) {this.sink.appendSubstring(str, off, len);}

  @Override
  public final void write(final char[] cbuf, final int off, final int len) {this.sink.appendChars(cbuf, off, len);}
}
