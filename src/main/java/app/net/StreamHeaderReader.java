/*
 * Reads and validates one frame header from a ChannelHandle for a ProtocolFrames owner. When the
 * owner's version is 1, onStart reads nothing: it takes the expected length as the content length,
 * marks a zero length as final, and shuts down with code 40001. Otherwise it starts a
 * ReadOperation on the connection with a ResponseResultTask attached. That path relies on
 * parseHeaderOf to fill the flags and length that isMessage, isFinalFrame and getContentLength
 * report.
 */
package app.net;

import app.core.DataReader;
import app.core.EndOfBufferException;
import app.operation.ReadOperation;
import app.operation.ShutdownReason;
import app.operation.SchedulingShutdown;

/**
 * Reads one frame header: a version value, a big-endian session id, a big-endian content
 * length, then a type (0 message, 1 plain, 2 final). Any mismatch or short read yields false.
 */
public final class StreamHeaderReader extends SchedulingShutdown {
  /**
   * A value of -1 or below disables the length check; the version-1 path copies it directly into
   * contentLength.
   */
  private long expectedLength;
  final ProtocolFrames owner;
  private boolean isMessageFlag, isFinal;
  private long contentLength;
  private ChannelHandle connection; 

  public StreamHeaderReader(ProtocolFrames owner1,
                            ChannelHandle head,
                            long len)
  {
    super(head.getContext());
    this.owner = owner1;
    expectedLength = len;
    connection = head;
  }

  private boolean parseHeader(DataReader reader) {
    // Fields are read in order and the first mismatch or short read returns false, leaving later
    // fields as they were.
    boolean succ;
    succ = false;
    try {
      int ver;
      ver = reader.next();
      if(ver!=ProtocolFrames.getVersion(owner)) {
        Log.logWithLevel("Protocol version "+ver+
                         " does not match expected version "+ProtocolFrames.getVersion(owner),
                         10, "httpstream");
        return false;
      }
    } catch(EndOfBufferException ex) {
      Log.logWithSource(ex, "Error reading protocol version", 10, "httpstream");
      return false;
    }
    try {
      int magicNumbers = reader.readInt();
      if(magicNumbers!=ProtocolFrames.getSessionId(owner)) {
        Log.logWithLevel("Magic bytes "+magicNumbers+
                         " do not match expected "+ProtocolFrames.getSessionId(owner),
                         10, "httpstream");
        return false;
      }
    } catch(EndOfBufferException ex) {
      Log.logWithLevel("Error reading magic bytes", 10, "httpstream");
      return false;
    }
    try {
      // contentLength is stored before the comparison, so it holds the read value even when the
      // check fails.
      contentLength = reader.readInt();
      if(expectedLength>-1 && contentLength!=expectedLength) {
        Log.logWithLevel("Content length "+contentLength+
                         " does not match expected length "+expectedLength,
                         10, "httpstream");
        return false;
      }
    } catch(EndOfBufferException ex) {
      Log.logWithLevel("Error reading content length", 10, "httpstream");
      return false;
    }
    try {
      int type;
      type = reader.next();
      // Example: type 3 leaves both flags false and returns false after logging; type 1 succeeds
      // with both false.
      isMessageFlag = type==0;
      isFinal = type == 2;
      if(isMessageFlag||isFinal||type==1) {
        succ = true;
      } else {
        Log.logWithLevel("Message type "+type+" is not legal", 10, "httpstream");
      }
    } catch(EndOfBufferException ex) {
      Log.logWithLevel("Error reading msg type", 10, "httpstream");
      return false;
    }
    return succ;
  }

  static boolean shutdownWith(StreamHeaderReader reader, int code) {
    return reader.shutdownWithCode(code);
  }

  static boolean forwardResultOf(StreamHeaderReader reader, ShutdownReason result) {
    return reader.takeOverFrom(result);
  }

  static boolean parseHeaderOf(StreamHeaderReader reader, DataReader data) {
    return reader.parseHeader(data);
  }
  
  public final boolean isMessage() {
    return isMessageFlag;
  }
  
  public final boolean isFinalFrame() {
    return isFinal;
  }

  public final long getContentLength() {
    return contentLength;
  }

  @Override
  protected final void onStart() {
    if(ProtocolFrames.getVersion(owner) == 1) {
      // no header to read; use the expected length
      contentLength = expectedLength;
      if(contentLength==0) {
        isFinal = true;
      }
      shutdownWithCode(40001);
    } else {
      ReadOperation chr;
      chr = new ReadOperation(connection, 10);
      addCheckedChildNoRun(chr);
      chr.addRunnable(new ResponseResultTask(this, chr));
      chr.start();
    }
  }
}
