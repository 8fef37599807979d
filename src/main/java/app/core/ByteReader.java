package app.core;

public interface ByteReader extends Scorer {

  int available();

  int read5(byte[] b, int off);
}
