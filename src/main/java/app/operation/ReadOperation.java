/*
 * Reads from a channel handle into a buffer while tracking a remaining minimum and a capacity
 * maximum. The constructor links the handle as a child, and onStart installs a ReadLoop as the
 * handle's read handler. The static accessors let other code in the package read and update the
 * buffer, the counts and the status.
 */
package app.operation;

import app.core.OctoBuffer;
import app.net.Assert;
import app.net.ChannelHandle;
import app.net.Stoppable;

public class ReadOperation extends ManagedShutdown {
  
  public ReadOperation( final ChannelHandle source ) {
    this( source, new OctoBuffer( 9999, (byte) 0 ), 1, 9999 );
  }
  
  public ReadOperation( final ChannelHandle source, final int bufferSize ) {
    // The starting buffer holds at most 64, while the minimum and maximum both equal bufferSize.
    // For 1000 this gives a 64 buffer with remaining and capacity at 1000; for 20 it gives a 20
    // buffer.
    this( source, new OctoBuffer( bufferSize < 64 ? bufferSize : 64, (byte) 0 ), bufferSize, bufferSize );
  }

  public ReadOperation(
    final ChannelHandle source, final OctoBuffer rdata, final int minimum,
    final int maximum ) {
    super( source.getContext() );

    // Rule: minimum must not exceed maximum.
    if ( minimum > maximum ) {
      Assert.assertThat( false, "examplevendor.syncexec2.operations.OperationRead.java(OperationRead.java:68)" );
    }

    this.source = source;
    this.buffer = rdata;
    this.remaining = minimum;
    this.capacity = maximum;
    addChildAndRun( source );
  }

  static ChannelHandle sourceOf( final ReadOperation operation ) {
    return operation.source;
  }

  static boolean finishWith( final ReadOperation operation, final int code ) {
    return operation.shutdownWithCode( code );
  }

  static OctoBuffer bufferOf( final ReadOperation operation ) {
    return operation.buffer;
  }

  static void setRemaining( final ReadOperation operation, final int remaining ) {
    operation.remaining = remaining;
  }

  static int capacityOf( final ReadOperation operation ) {
    return operation.capacity;
  }

  static void setCapacity( final ReadOperation operation, final int capacity ) {
    operation.capacity = capacity;
  }

  static int remainingOf( final ReadOperation operation ) {
    return operation.remaining;
  }

  @Override
  protected final void onStart() {
    // stop is called on the shared callback before it is attached, and attaching is skipped once
    // the operation is no longer running.
    this.readCallback.stop();

    if ( this.isStillRunning() ) {
      this.attachListener( this.source, this.readCallback );
    }
  }

  protected void onClose() {
  }

  public final OctoBuffer getBufferField(){
    return this.buffer;
  }

  private final Stoppable readCallback = new ReadLoop( this );
  private final ChannelHandle source;
  private OctoBuffer       buffer;

  private int remaining;
  private int capacity;
}
