/*
 * Pairs an XML element with a millisecond span; a start past the end becomes the end.
 */
package app.net;

import app.xml.XmlElement;

public final class ByteRange {
  public final XmlElement source;
  public final long startMillis, endMillis;

  ByteRange(final XmlElement source, long start, long end) {
    this.source = source;
    startMillis = Math.min(start, end);
    endMillis = end;
  }
}
