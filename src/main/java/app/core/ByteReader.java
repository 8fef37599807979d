/*
 * Scorer that also reports available bytes and copies them out at an offset.
 */
package app.core;

public interface ByteReader extends Scorer {

  int available();

  int copyOut(byte[] b, int off);
}
