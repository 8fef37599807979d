package app.core;

public interface ByteReader extends ByteInput {

  int available();

  int read5(byte[] b, int off);
}
