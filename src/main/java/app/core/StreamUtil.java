/*
 * Loads a file or stream into an OctoBuffer with a byte cap, closing opened files in a finally
 * block through closeQuietly, whose result these callers ignore.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

  public static int readFileInto(OctoBuffer buffer, File f)
      throws IOException {
    InputStream fis = new FileInputStream(f);
    try {
      // The limit passed to readFrom is fixed at 5 MiB here.
      return buffer.readFrom(fis, 5 * 1024 * 1024);
    } finally {
      closeQuietly(fis);
    }
  }

  public static OctoBuffer readFile(File f, int sizeLimit)
      throws IOException {
    InputStream fis = new FileInputStream(f);
    try {
      return readStream(fis, sizeLimit);
    } finally {
      closeQuietly(fis);
    }
  }

  public static OctoBuffer readStream(InputStream fis, int sizeLimit)
      throws IOException {
    // Initial size is available() limited to sizeLimit but never below 256: 0 available gives 256,
    // while 10000 available with limit 4096 gives 4096.
    OctoBuffer opb = new OctoBuffer(Math.max(256, Math.min(
        fis.available(), sizeLimit)), (byte) 0);
    opb.readFrom(fis, sizeLimit);
    return opb;
  }

  /**
   * Closes the {@code closeable}, ignoring any checked exceptions. Does nothing if 
   * {@code closeable} is null.
   *
   * @return false if closing failed, otherwise true
   */
  public static boolean closeQuietly(InputStream closeable) {
    boolean b = true;
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        b = false;
      }
    }
    return b;
  }
}
