package app.net;

import app.core.ArrayUtil;
import app.core.ChainedException;
import app.core.DataReader;
import app.core.MathUtil;
import app.core.OctoBuffer;
import app.core.StrBuilder;

/**
 * A class encapsulating a packet header.
 * 
 * From version 3 on, the header starts with a 2 byte checksum. Then:
 * Flags byte: hasdata/retransmit/syn/fin/rst/request/extrapadding
 * Optional extra padding key, if the flags specify it. The rest of the packet is encoded with it
 * Pong counter, RTT sample, extra packet counter and ping counter, a byte each
 * Packet sequence number
 * Acknowledged sequence number
 * Maximum accepted sequence number
 * Maximum sequence number
 * Optionally, replaced request number
 * Version 4 and up: the MTU requested for this stream, on SYN packets
 * Data, if present
 **/
public final class RPacketHeader extends Destination
{
  // Basic header fields. Properly parsed at decoding
  boolean hasData, retransmit, syn, fin, rst, hasRequest;
  /**
   * sequence, ack, maxAcp, max and request travel as 4-byte unsigned values held in longs.
   */
  long sequence, request;
  byte pong, extraCounter, ping;

  // Fields we also want to expose
  public long ack;
  long maxAcp, max;
  short mtu;
  int payloadOffset, payloadLength;
  byte[] payload;
  /**
   * -1 marks "no RTT sample"; describe() skips it, so an unsigned byte of 255 is never shown as a
   * sample.
   */
  byte rttSample=-1;
  
  /**
   * Decode a packet header from a stream. POSITION MUST BE AT BEGIN OF DATA!
   * Throws if the checksum does not match.
   **/
  public static RPacketHeader decode(short version,
    DataReader input, Endpoint connectAddress, Endpoint fallback)
  throws ChainedException {
    RPacketHeader out = new RPacketHeader();
    out.address = connectAddress;
    out.fallbackAddress = fallback;
    if (version>=3) {
      // If version 3 or higher, check checksum
      short chCheck = input.readShort();
      int realCheck = input.hashCode();
      if (chCheck != ((short)realCheck))
        throw new ChainedException("Packet had checksum "
          + chCheck + " but claims it has checksum " + (short) realCheck);
    } else if (version<0) {
      // A negative version is offset by 0x8000; its checksum field is skipped
      version-=0x8000;
      if (version>=3)
        input.seek(2L);
    }
    {
      byte bitmask = input.readByte();
      if ((bitmask & 0x01) != 0)
        out.hasData = true;
      if ((bitmask & 0x02) != 0)
        out.retransmit = true;
      if ((bitmask & 0x04) != 0)
        out.syn = true;
      if ((bitmask & 0x08) != 0)
        out.fin = true;
      if ((bitmask & 0x10) != 0)
        out.rst = true;
      if ((bitmask & 0x20) != 0)
        out.hasRequest = true;
      // Everything after the key byte is XORed with that key, so the rest of the header is read
      // from the decoded copy.
      if ((bitmask & 0x40) != 0) {
        byte extraPaddingLen = input.readByte();
        byte[] paddingData = input.readAll();
        ArrayUtil.xorBytes(paddingData,extraPaddingLen);
        input = new OctoBuffer(paddingData);
      }
    }
    out.pong         = input.readByte();
    out.rttSample   = input.readByte();
    out.extraCounter = input.readByte();
    out.ping   = input.readByte();
    out.sequence    = (input.readInt() & 0xFFFFFFFFL);
    out.ack         = (input.readInt() & 0xFFFFFFFFL);
    out.maxAcp     = (input.readInt() & 0xFFFFFFFFL);
    out.max         = (input.readInt() & 0xFFFFFFFFL);
    if (out.hasRequest)
      out.request = (input.readInt() & 0xFFFFFFFFL);
    // The MTU field exists only on SYN packets of version 4 and up, and must be read before the
    // payload.
    if (version>=4&&out.syn)
      out.mtu   = input.readShort();
    out.payloadLength = input.available();
    // The payload holds only the bytes left after the header, so it always starts at offset 0.
    out.payloadOffset = 0;
    out.payload = input.readAll();
    return out;
  }

  /**
   * Layout must match decode() field for field. A drawn key of 0 means no padding flag and no key
   * byte.
   */
  public static void encode(short version, RPacketHeader header, OctoBuffer output) {
    final long izPos = output.endOffset();
    // Write the header
    final byte extraPadding;
    if (version>=3) {
      output.writeShort(0); // For checksum
      if (header.retransmit || header.hasRequest)
        extraPadding = (byte) MathUtil.randomInt(256);
      else
        extraPadding = 0;
    } else
      extraPadding = 0;
    {
      byte bitmask = (byte) (((header.hasData  ?1:0)
                 | (header.retransmit ?2:0) 
                 | (header.syn     ?4:0) 
                 | (header.fin     ?8:0) 
                 | (header.rst     ?16:0) 
                 | (header.hasRequest    ?32:0)));
      if (extraPadding != 0)
        bitmask |= 0x40;
      output.write(bitmask);
      if (extraPadding != 0)
        output.write(extraPadding);
    }
    output.write(header.pong);
    output.write(header.rttSample);
    output.write(header.extraCounter);
    output.write(header.ping);
    output.writeInt((int) header.sequence);
    output.writeInt((int) header.ack);
    output.writeInt((int) header.maxAcp);
    output.writeInt((int) header.max);
    if (header.hasRequest)
      output.writeInt((int) header.request);
    if (version>=4&&header.syn)
      output.writeShort(header.mtu);
    if (header.payload != null)
      output.write(header.payload, header.payloadOffset, header.payloadLength);
    final int izLen = (int)(output.endOffset() - izPos);
    // The header adds at most 30 bytes, so going past 50 over the payload means the layout is off.
    if (izLen > header.payloadLength + 50) {
      Assert.assertThat(false,"len: " + izLen+" plen:"+header.payloadLength);
    }
    // The offset of 4 skips the checksum, flags byte and key byte, which stay in clear. The XOR
    // must run before the checksum, which covers the encoded bytes.
    if (extraPadding != 0)
      output.xorRange(izPos+4L,izLen-4,extraPadding);
    if (version>=3) {
      // Compute checksum
      long offset = izPos + 2;
      int len     = izLen - 2;
      // Written last, over the placeholder, so it covers every byte after the checksum field.
      output.writeShortAt(izPos, output.checksum(offset, len));
    }
  }

  @Override public final boolean isSyn() {
    return this.syn;
  }

  @Override public final String describe() {
    StrBuilder b = new StrBuilder();
    if (address!=null&&fallbackAddress!=null) b.appendStringOrNull(address + "->" + fallbackAddress).appendStringOrNull(" ");
    b    .appendStringOrNull("snd(");
    if (syn)    b.appendStringOrNull("SYN,");
    if (fin)    b.appendStringOrNull("FIN,");
    if (rst)    b.appendStringOrNull("RST,");
    if (hasData)
      if (retransmit) b.appendStringOrNull("RETRANS,");
      else      b.appendStringOrNull("DATA,");
    b    .appendStringOrNull(Long.toHexString(sequence))
    .appendStringOrNull(",pong:" + (this.pong&255));
    if (rttSample!=-1)
      b.appendStringOrNull(",rttSamp:" + ((int)(rttSample&255)*50) + "ms");
    b.appendStringOrNull(") rcv(");
        b.appendStringOrNull("extraCtr:" + (this.extraCounter&255));
        if (hasRequest)
          b.appendStringOrNull(",request:").appendStringOrNull(Long.toHexString(request));
        b.appendStringOrNull(",ping:" + (this.ping&255));
    b.appendStringOrNull(",ack:").appendStringOrNull(Long.toHexString(this.ack));
    b.appendStringOrNull(",max:").appendStringOrNull(Long.toHexString(this.max));
    b.appendStringOrNull(",max_acp:").appendStringOrNull(Long.toHexString(this.maxAcp));
    if (mtu!=0)
      b.appendStringOrNull(",mtu:" + (this.mtu));
    b      .appendStringOrNull(") ").appendInt(payloadLength).appendStringOrNull(" bytes");
    return "" + b;
  }
}
