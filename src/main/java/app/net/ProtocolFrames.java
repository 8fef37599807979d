package app.net;

import app.core.ByteSource;
import app.core.ChunkBuffer;
import app.core.DataReader;
import app.core.OctoBuffer;

/** A helper to handle flushing and handling the framing methods. */
public final class ProtocolFrames {

  /**
   * Create a utility for fetching, parsing and generating protocol headers (framing). Beware that
   * this object expects to be the only object fetching data enveloped in the frames.
   */
  public ProtocolFrames(int v, int s) {

    // Fail if the version does not make sense. Only supported versions are allowed to be
    // created.
    if (v <= 0 || v > 2) {
      // Versions outside 1..2 are reported here. Below, any version under 2 is treated as unframed
      // and anything else as framed.
      Assert.assertLogged(false, "Protocol version number " + v + " is not valid");
    }

    version = v;
    sessionId = s;

    // Create protocol headers conditionally on the feature level. If there is no support for
    // framing, then the headers are not written.
    if (version < 2) {
      firstHeader = DataReader.EMPTY;
      secondHeader = DataReader.EMPTY;
      thirdHeader = DataReader.EMPTY;
    } else {
      // Encode first framing message for version 2
      OctoBuffer sb = new OctoBuffer(10, (byte) 0);
      // Every header is 10 bytes: 1 version byte, 4-byte session ID, 4-byte length, 1 type byte.
      // The type is 2 for the first header, 0 for the second and 1 for the end header.
      sb.write(version);
      sb.writeInt(s);
      sb.writeInt(0);
      sb.write(2);
      firstHeader = sb;

      // Encode second framing message for version 2
      sb = new OctoBuffer(10, (byte) 0);
      sb.write(version);
      sb.writeInt(s);
      sb.writeInt(0);
      sb.write(0);
      secondHeader = sb;

      // Create the header for end of stream, marked by a length of -1.
      sb = new OctoBuffer(10, (byte) 0);
      sb.write(version);
      sb.writeInt(s);
      // The end of stream is marked by length -1, which no payload length can take.
      sb.writeInt(-1);
      sb.write(1);
      thirdHeader = sb;
    }
  }

  /** @return Beginning-of-stream header */
  public final ByteSource getFirstHeader() {
    return firstHeader;
  }

  /** @return Beginning-of-segment header */
  public final ByteSource getSecondHeader() {
    return secondHeader;
  }

  /** @return End-of-stream header */
  public final ByteSource getThirdHeader() {
    return thirdHeader;
  }

  /**
   * Wraps the payload into the appropriate protocol envelope, if one is defined for this
   * implementation.
   */
  public final DataReader wrapPayload(DataReader payload, int payloadSize) {

    // If there is no support for framing, simply copy the payload
    ChunkBuffer res;
    if (version < 2) {

      // Create result by passing on the payload
      if (0 == payloadSize) {
        res = DataReader.EMPTY;
      } else {

        OctoBuffer result = new OctoBuffer(payloadSize, (byte) 0);
        res = result;
        result.writeFrom(payload, payloadSize);
      }
    } else {

      // Create envelope holding the header and the payload.
      // Size is known from caller.
      OctoBuffer envelope = new OctoBuffer(payloadSize + 10, (byte) 0);
      res = envelope;

      // Encode the protocol version and session ID
      envelope.write(version);
      envelope.writeInt(sessionId);
      envelope.writeInt(payloadSize);
      // Payload envelopes use type byte 1, the same as the end header; the two differ only by the
      // length field.
      envelope.write(1);

      // Read the input field into the appropriate place in the byte array.
      envelope.writeFrom(payload, payloadSize);
    }

    return res;
  }

  /** Creates a header reader using the contents of this node. */
  public final StreamHeaderReader createTimer(ChannelHandle reader, long timeout) {

    // Only version 1 keeps the timeout as given. Every other version takes the adjusted path
    // below.
    if (version == 1) {

      // In version 1, we can simply wrap the given reader.
      return new StreamHeaderReader(this, reader, timeout);
    }

    // In later versions, a positive timeout is reduced by the header length.
    return new StreamHeaderReader(this, reader, timeout > 0L ? timeout - 10L : timeout);
  }

  /** Returns the version this frame utility uses for framing. */
  static int getVersion(ProtocolFrames frames) {
    return frames.version;
  }

  /** Returns the session ID in this frame context. */
  static int getSessionId(ProtocolFrames frames) {
    return frames.sessionId;
  }

  private int version;
  private int sessionId;

  /** Protocol header. Must be sent before the first data. */
  private ByteSource firstHeader;

  /** Protocol header. Must be sent before subsequent data (after a break). */
  private ByteSource secondHeader;

  /** Protocol header. Sent when the stream closes. */
  private ByteSource thirdHeader;
}
