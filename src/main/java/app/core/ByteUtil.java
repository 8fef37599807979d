package app.core;

import app.log.Platform;

import java.io.IOException;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Provides static methods that convert back and forth between network byte
 * order representations and primitive types, plus hashing and gzip helpers.
 */
public final class ByteUtil {

  /**
   * Shared by MathUtil.randomInt; a repeated platform seed repeats the whole sequence.
   */
  public static final Random RANDOM = new Random(
                                        Platform.getPlatform()
                                            .currentTimeMillis());

  /**
   * Access a buffer that contains four bytes in network byte order to get an
   * int. The highest byte (most negative) comes first in the array.
   * 
   * @param buffer
   *          contains four bytes in network byte order to get an int. The highest byte
   *          (most negative) comes first in the array
   * @param offset
   *          where to start parsing in the buffer
   * @return The four bytes interpreted as an int
   */
  public static int readInt(byte[] buffer, int offset) {
    // The & 0xff masks stop sign extension. Bytes 12 34 56 78 give 0x12345678, while an unmasked
    // 0xFF byte would read as -1 and set all higher bits.
    return (buffer[offset] & 0xff) << 24
        | (buffer[offset + 1] & 0xff) << 16
        | (buffer[offset + 2] & 0xff) << 8
        | buffer[offset + 3] & 0xff;
  }

  /**
   * Folds {@code length} bytes starting at {@code offset} into {@code hash},
   * multiplying by 17 for each byte.
   */
  public static int hash(byte[] buffer, int offset,
      int length, int hash) {
    int end = offset + length;
    for (; offset < end; offset++) {
      // Bytes are signed, so 0x80 to 0xFF add negative values, and overflow wraps silently. From
      // hash 0, bytes {1, 2} give 1 then 19.
      hash = hash * 17 + buffer[offset];
    }
    return hash;
  }

  /**
   * @param source
   *          material to be compressed
   * @param destination
   *          where the compressed stuff gets put
   * @return the destination buffer to which the compressed stuff got
   *         appended
   * @throws IOException
   *           if writing fails
   */
  public static OctoBuffer gzipCompress(
      OctoBuffer source, OctoBuffer destination)
      throws IOException {

    BufferOutputStream gzipped = new BufferOutputStream(
        destination);
    GZIPOutputStream zoutstream = new GZIPOutputStream(
        gzipped);
    source.writeTo(zoutstream);
    // finish writes the gzip trailer; without it the destination would hold a truncated stream.
    zoutstream.finish();
    zoutstream.close();

    return destination;
  }

  public static OctoBuffer gunzip(DataReader condensed)
      throws IOException {

    // The compressed length is only the starting capacity; readFrom is given a cap of 16 * 1024 *
    // 1024 = 16,777,216 bytes.
    OctoBuffer result = new OctoBuffer(
        condensed.available(), (byte) 0);

    GZIPInputStream unzipMe = new GZIPInputStream(
        condensed.readHeader());
    result.readFrom(unzipMe, 16 * 1024 * 1024);
    unzipMe.close();

    return result;
  }

  /**
   * @return a fixed point in time formatted as "yyyy-MM-dd HH:mm:ss z".
   */
  public static String timestamp() {
    // A constant instant, so the result never depends on the current clock.
    UtcDate clock = new UtcDate(1381917531930L);
    return clock.format("yyyy-MM-dd HH:mm:ss z");
  }

  /**
   * Writes the low two bytes of {@code i} in network byte order into
   * {@code destination} at {@code offset}. The highest byte is stored first.
   */
  public static void writeShort(byte[] destination, int offset,
      int i) {
    // Only the low 16 bits are kept: 0x12345678 writes 0x56, 0x78.
    destination[offset] = (byte) (i >>> 8 & 0xff);
    destination[offset + 1] = (byte) i;
  }

  /**
   * Writes the eight bytes of {@code l} in network byte order into
   * {@code destination} at {@code offset}. The highest byte is stored first.
   */
  public static void writeLong(byte[] destination, int offset,
      long l) {
    // High half first; >> 32 takes the high 32 bits and (int) l keeps the low 32.
    writeInt(destination, offset, (int) (l >> 32));
    writeInt(destination, offset + 4, (int) l);
  }

  /**
   * XORs {@code length} bytes of {@code source} starting at
   * {@code sourceOffset} into {@code destination} starting at
   * {@code destinationOffset}.
   */
  public static void xorInto(byte[] source,
      int sourceOffset, byte[] destination,
      int destinationOffset, int length) {
    // XOR is its own inverse, so applying the same source twice restores destination.
    for (int i = 0; i < length; i++) {
      destination[destinationOffset + i] ^= source[sourceOffset
          + i];
    }
  }

  public static boolean equalsNullSafe(Object v1, Object v2) {
    // Two nulls are equal; one null is never equal to a non-null.
    return v1 == v2 || v1 != null && v2 != null
        && v1.equals(v2);
  }

  /**
   * Writes the four bytes of {@code i} in network byte order into
   * {@code destination} at {@code offset}. The highest byte is stored first.
   */
  public static void writeInt(byte[] destination, int offset,
      int i) {
    destination[offset] = (byte) (i >>> 24);
    destination[offset + 1] = (byte) (i >>> 16);
    destination[offset + 2] = (byte) (i >>> 8);
    destination[offset + 3] = (byte) i;

  }

  public static int hashBytes(byte[] buffer, int offset,
      int length) {
    // Seed 0, so a leading run of zero bytes leaves the result unchanged.
    return hash(buffer, offset, length, 0);
  }

}
