package app.net;

/**
 * A shared pool of byte buffers that may be accessed from several threads.
 */
public final class BufferPool {

  private final int bufferSize;

  private final TimedWaiter lock = TimedWaiter.forObject(this);

  /**
   * Slot 0 is allocated at construction. The other slots are allocated on first use.
   */
  private byte[][] buffers = new byte[1][];

  private boolean[] inUse = new boolean[1];

  /**
   * Constructor.
   */
  public BufferPool() {
    this((byte) 0);
  }

  /**
   * Private constructor.
   */
  private BufferPool(byte unused) {
    super();
    // Every buffer is 65536 bytes.
    bufferSize = 65536;
    buffers[0] = new byte[65536];
  }

  /**
   * Releases a byte array back to the pool. The array must have been
   * allocated by this pool.
   * 
   * @param bodyBuffer array to release back to the pool.
   */
  public final void release(byte[] bodyBuffer) {
    synchronized (lock) {
      // Matched by identity. Slot 0 is checked first, being the common case.
      if (buffers[0] == bodyBuffer) {
        inUse[0] = false;
      } else {
        for (int i = 1; i < buffers.length; ++i) {
          if (buffers[i] == bodyBuffer) {
            inUse[i] = false;
            return;
          }
        }

        // The array was not allocated by this pool.
        Assert
            .assertThat(false,
                "example.socket2.BufferPool.java(BufferPool.java:80)"); //$NON-NLS-1$
      }
    }
  }

  /**
   * Request a byte array.
   * 
   * @return A byte array.
   */
  public final byte[] acquire() {
    byte[] result;

    synchronized (lock) {
      // Fast path: slot 0 is handed out whenever it is free.
      if (inUse[0]) {
        // Already in use, find another buffer
        for (int i = 1; i < buffers.length; i++) {
          // try to find an empty slot
          if (!inUse[i]) {
            // ok, here! Mark it as "in use"
            inUse[i] = true;

            // Slots added by growth stay null until they are first acquired.
            if (buffers[i] == null) {
              // first use, allocate and return
              buffers[i] = new byte[bufferSize];
            }

            return buffers[i];
          }
        }

        // Failed to find a recycled buffer. Double the capacity of
        // the pool; all existing buffers are in use.
        int i = buffers.length;

        Log.logWithLevel("Expands buffer pool size from " + buffers.length + " to "
            + (buffers.length * 2), 15, "BufPool");

        byte[][] grownBuffers = new byte[buffers.length * 2][];
        boolean[] grownInUse = new boolean[inUse.length * 2];

        for (int c = 0; c < buffers.length; ++c) {
          grownBuffers[c] = buffers[c];
          // Every old slot is marked in use, because the scan found none free. For example, 2 full
          // slots grow to 4, slot 2 is returned, and slot 3 stays free and null.
          grownInUse[c] = true;
        }

        buffers = grownBuffers;
        inUse = grownInUse;

        // Create the new buffer, set it in use and return it
        inUse[i] = true;
        result = buffers[i] = new byte[bufferSize];
      } else {
        // Great, the first one is free
        inUse[0] = true;
        result = buffers[0];
      }
    }

    return result;
  }
}
