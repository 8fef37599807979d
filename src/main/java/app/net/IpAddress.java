/*
 * Holds an IPv4 (4-byte) or IPv6 (16-byte) address, with its text form and int hash computed at
 * construction and its InetAddress created on first use. Every all-zero input is mapped to one of
 * two shared zero arrays, which isAnyAddress tests by identity.
 */
package app.net;

import app.core.ArrayUtil;
import app.core.ChainedException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IpAddress {
  private static final byte[] ZERO_V4_BYTES = new byte[4];

  private static final byte[] ZERO_V6_BYTES = new byte[16];

  public static final IpAddress ANY_V4 = new IpAddress(ZERO_V4_BYTES);

  /**
   * 127.0.0.1.
   */
  public static final IpAddress LOOPBACK_V4 = new IpAddress();

  public static final IpAddress LOOPBACK_V6;
  static {
    // ::1, the 16-byte address whose last byte is 1.
    byte[] arrayOfByte = new byte[16];
    arrayOfByte[15] = 1;
    LOOPBACK_V6 = new IpAddress(arrayOfByte, false);
  }

  private IpAddress() {
    this(new byte[] { Byte.MAX_VALUE, 0, 0, 1 }, false);
  }

  public IpAddress(int value) {
    this(IpAddressUtils.intToBytes(value), false);
  }

  public IpAddress(String address) throws ChainedException {
    this(IpAddressUtils.parseAddress(address), false);
  }

  public IpAddress(InetAddress inetAddress) {
    this(inetAddress.getAddress(), false);
    this.inetAddress = inetAddress;
  }

  /**
   * Only this public byte-array constructor copies its input; the others keep the array they
   * produced.
   */
  public IpAddress(byte[] bytes) {
    this(bytes, true);
  }

  private IpAddress(byte[] bytes, boolean copy) {
    if (bytes.length != 4 && bytes.length != 16)
      Assert.assertThat(false, "Not an 4/16 byte OctoIP, but " + bytes.length); 
    // all-zero addresses share one array so isAnyAddress can compare by identity
    if (isAllZero(bytes)) {
      this.address = (bytes.length == 4) ? ZERO_V4_BYTES : ZERO_V6_BYTES;
    } else if (copy) {
      this.address = bytes.clone();
    } else {
      this.address = bytes;
    } 
    // Text and hash come from the passed bytes, which hold the same values as the stored array.
    this.text = IpAddressUtils.formatAddress(bytes);
    this.hash = IpAddressUtils.bytesToInt(bytes);
  }

  /**
   * Returns the first address resolveAll gives for the host.
   */
  public static IpAddress resolve(String host) throws UnknownHostException {
    return IpAddressUtils.resolveAll(host)[0];
  }

  private static boolean isAllZero(byte[] bytes) {
    for (byte b = 0; b < bytes.length; b++) {
      if (bytes[b] != 0)
        return false; 
    } 
    return true;
  }

  public final String formatAddress() {
    // IPv6 text is wrapped in square brackets.
    return (this.address.length == 4) ? this.text : ("[" + this.text + "]");
  }

  public final boolean sameAs(IpAddress other) {
    // Returns false for null; the hashes are compared first, then the bytes.
    return (other != null && this.hash == other.hash && ArrayUtil.arraysEqual(this.address, other.address));
  }

  public final int asInt() {
    // The hash is returned, which only stands for the address in the IPv4 case; other lengths go
    // to Assert.assertLogged first.
    if (this.address.length != 4)
      Assert.assertLogged(false, "prirono.net.OctoIP.java(OctoIP.java:180)"); 
    return this.hash;
  }

  public final boolean isAnyAddress() {
    return (this.address == ZERO_V4_BYTES || this.address == ZERO_V6_BYTES);
  }

  public final InetAddress toInetAddress() {
    // The InetAddress is built once from the bytes and cached, and an UnknownHostException is
    // rethrown wrapped in a RuntimeException.
    if (this.inetAddress == null)
      try {
        this.inetAddress = InetAddress.getByAddress(this.address);
      } catch (UnknownHostException unknownHostException) {
        throw new RuntimeException(unknownHostException);
      }  
    return this.inetAddress;
  }

  public final boolean isLoopback() {
    // Any 127.x.x.x counts for IPv4, since Byte.MAX_VALUE is 127; IPv6 matches only ::1.
    return (this.address.length == 4) ? (this.address[0] == Byte.MAX_VALUE) : ArrayUtil.arraysEqual(this.address, LOOPBACK_V6.address);
  }

  @Override
  public final boolean equals(Object obj) {
    boolean bool = false;
    if (obj instanceof IpAddress) {
      IpAddress other;
      if (this.hash == (other = (IpAddress)obj).hash && ArrayUtil.arraysEqual(this.address, other.address))
        bool = true; 
    } 
    return bool;
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return this.text;
  }

  /**
   * Set by the InetAddress constructor or filled by toInetAddress on first call.
   */
  protected InetAddress inetAddress;

  protected final byte[] address;

  protected final String text;

  protected final int hash;
}
