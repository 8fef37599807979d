/*
 * Pumps data from a reader into a channel sink and waits for write readiness when the sink stops
 * accepting. onStart writes what it can. A shutdown result finishes the operation; otherwise the
 * status is swapped, and while it is 10000 a StreamStatusListener is attached to resume on the
 * next writable event.
 */
package app.operation;

import app.core.DataReader;
import app.net.ChannelSink;
import app.net.SocketCloser;
import app.net.WriteHandler;

public final class StreamOperation extends ManagedShutdown {
  
  public StreamOperation( final ChannelSink dest, final DataReader src ) {
    this( dest, src, false );
  }

  public StreamOperation(
    final ChannelSink dest, final DataReader src, final  boolean endeof2 ) {
    super( dest.getContext() );
    this.source = dest;
    this.buffer = src;
    addChildAndRun( this.source );

    this.endeof = endeof2;

    // With endeof set, the sink is also linked through addCheckedChildNoRun, and finish later
    // unlinks and closes it.
    if ( this.endeof ) {
      addCheckedChildNoRun( dest );
    }
  }

  static int swapStatusOf(StreamOperation operation, int status)
  {
    return operation.swapStatus(status);
  }
  
  static void finishWith(StreamOperation operation, int status)
  {
    operation.finish(status);
  }
  
  static int getStatus(StreamOperation operation)
  {
    return operation.statusCode;
  }
  
  static ChannelSink getSourceOf(StreamOperation operation)
  {
    return operation.source;
  }

  private void finish( final int n ) {
    // Only a 40001 end with endeof set flushes, unlinks and closes the sink before shutting down.
    if ( n == 40001 && this.endeof ) {
      this.source.flushOutput();
      attachChild(this.source);
      detachChild(this.source);
      SocketCloser.close( this.source );
    }

    shutdownWithCode( n );
  }

  @Override
  protected final void onStart() {
    final int n = this.readAvailable();

    if ( StatusCodes.isShutdownCode( n ) ) {
      this.finish( n );
    } else {
      this.swapStatus( n );

      if ( this.statusCode == 10000 ) {
        this.attachStatusListener( this.source, this.listener );
      }
    }
  }

  public final void requestRetry() {
    this.targetStatus = 10006;
    this.retryIfNeeded();
  }

  public final void retryIfNeeded() {
    if ( this.statusCode == 10006 ) {
      // Reruns the pump only when the status is 10006, which requestRetry makes the end status.
      this.onStart();
    }
  }

  /**
   * Writes buffered data to the sink until the buffer ends or the sink stops accepting.
   */
  public final int readAvailable() {
    while ( !this.buffer.isEndOfStream() ) {
      final int n = this.source.write( this.buffer );

      // A write of zero or less means the sink accepts nothing more, so 10000 is returned and the
      // caller waits. Example: with 3000 bytes left, writes of 1000 then 0 add 1000 to totalBytes
      // and return 10000.
      if ( n <= 0 ) {
        return 10000;
      }

      this.totalBytes += n;
    }

    // Reaching the end of the stream returns targetStatus, which is 40001 unless requestRetry set
    // it to 10006.
    return this.targetStatus;
  }

  private final WriteHandler listener = new StreamStatusListener( this );

  private final DataReader buffer;

  private final ChannelSink source;

  private boolean endeof;

  private long totalBytes;

  private int targetStatus=40001;

  public Runnable onComplete;
}
