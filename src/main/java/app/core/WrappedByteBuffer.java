package app.core;

import app.net.Assert;
import app.net.ProgramException;

import java.nio.ByteBuffer;

/**
 * Class to create a ByteBuffer view of an OctoBuffer from the current write
 * position (not moving the position). If the current view cannot take
 * <code>capacity</code> additional elements, the buffer will be extended.
 * Once the transfer has been complete, the ByteBuffer must be released using
 * <code>finish</code>.
 */
public final class WrappedByteBuffer
{
  private final int        capacity;
  private       ByteBuffer buffer;
  private       OctoBuffer us;
  private       boolean    reused;
  private       boolean    busy;
  /**
   * Write position at the time the view was made; finish counts written bytes from here.
   */
  private       int        offset;

  public WrappedByteBuffer(int suggestedMaximum)
  {
    capacity = suggestedMaximum;
  }

  /**
   * Allocates (or reuses previous) a ByteBuffer view of the OctoBuffer.
   *
   * @param destination The OctoBuffer.
   *
   * @return A ByteBuffer for direct transfer to the array. Once transfer
   *         has been completed, <code>finish</code> MUST be called.
   */
  public final ByteBuffer wrap(OctoBuffer destination)
  {
    if (destination == null)
      Assert.assertThat(false, "prirono.util.wrapper.WritableByteBufferFromOctoBuffer.java(WritableByteBufferFromOctoBuffer.java:52)");

    // wrap and finish must alternate; a second wrap before finish fails the assertion.
    if (busy)
      Assert.assertThat(false, "prirono.util.wrapper.WritableByteBufferFromOctoBuffer.java(WritableByteBufferFromOctoBuffer.java:53)");

    busy = true;

    if (us == destination)
    {
      // The growth to at least twice capacity happens once, on the first repeated wrap of the same
      // destination.
      if (!reused)   // Minimize internal copying
      {
        reused = true;

        //noinspection ConstantConditions
        int minimum = capacity * 2;

        //noinspection ConstantConditions
        if (destination.backingArray().length < minimum)
        {
          int additional = minimum - destination.available();
          destination.appendSpace(additional);  // Make it large enough for the requests
          destination.dropFromEnd(additional);
        }
      }
    }
    else
    {
      us     = destination;
      reused = false;
    }

    if (capacity - (destination.backingArray().length - destination.available()) > 0)
    {
      us.appendSpace(capacity);
      us.dropFromEnd(capacity);
    }

    int available;

    // Direct or zero-offset buffers use the space after the data. Any other buffer that is short
    // of capacity is compacted and must then start at offset 0.
    if (us.isDirect() || us.getOffset() == 0)
    {
    	available = (us.backingArray().length - us.available());
    }
    else
    {
      available = us.backingArray().length - us.getWriteIndex();

      if (available < capacity)
      {
        us.compact();

        if (us.getOffset() != 0)
          Assert.assertThat(false, "prirono.util.wrapper.WritableByteBufferFromOctoBuffer.java(WritableByteBufferFromOctoBuffer.java:121)");

        available = us.backingArray().length - us.getWriteIndex();
      }
    }

    // The view starts at the current length, so transferred bytes land after existing content.
    buffer = ByteBuffer.wrap(us.backingArray(), offset = us.getWriteIndex(), available);

    return buffer;
  }

  /**
   * Notifies the view of the OctoBuffer that we are done with the ByteBuffer.
   */
  public final void finish()
  {
    Assert.assertThat(busy, "prirono.util.wrapper.WritableByteBufferFromOctoBuffer.java(WritableByteBufferFromOctoBuffer.java:136)");

    busy = false;

    if (buffer.array() != us.backingArray())
    {
      throw new ProgramException("This case needs to be covered somehow.");
    }

    // The bytes written through the view are its position minus the start offset.
    int newLength = buffer.position() - offset;
    us.appendSpace(newLength);

    if (buffer.remaining() < capacity)
      buffer = null;
  }
}
