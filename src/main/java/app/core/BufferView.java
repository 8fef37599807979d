/*
 * Hands a DataReader's bytes to a consumer as a ByteBuffer, in attach-then-consume pairs that the
 * checkedOut flag enforces. attach wraps the reader's backing array, except when the reader
 * reports isDirect and fewer than capacity bytes remain past its offset; then it copies up to
 * capacity bytes into a private array of twice that size. consume measures how far the consumer
 * moved the view, seeks the reader by that amount, and keeps unread staged bytes for the next
 * attach.
 */
package app.core;

import app.net.Assert;

import java.nio.ByteBuffer;

public final class BufferView {

  private final int         capacity;

  private final byte[]      buffer;

  private ByteBuffer        view;

  /**
   * viewOffset is the view position at the last attach; pending counts staged bytes not yet read,
   * starting at buffer index readPos.
   */
  private int               viewOffset, pending, readPos;

  private DataReader        source;

  private boolean           checkedOut;

  public BufferView(int slicesize) {
    capacity = slicesize;
    buffer = new byte[slicesize * 2];
  }

  public final int consume() {
    Assert.assertThat(checkedOut,
        "examplevendor.util.wrapper.ReadableByteBufferFromOctoBufferView.java(ReadableByteBufferFromOctoBufferView.java:133)");
    checkedOut = false;
    int bytesRead = view.position() - viewOffset;
    // Unread staged bytes stay for the next attach; otherwise the view is dropped so the next
    // attach wraps the reader again.
    if (pending > 0) {
      readPos += bytesRead;
      pending -= bytesRead;
    } else {
      view = null;
    }
    source.seek(bytesRead);
    return bytesRead;
  }

  public final ByteBuffer attach(DataReader slice) {
    if (slice == null)
      Assert.assertThat(false,
          "examplevendor.util.wrapper.ReadableByteBufferFromOctoBufferView.java(ReadableByteBufferFromOctoBufferView.java:72)");
    if (checkedOut)
      Assert.assertThat(false,
          "examplevendor.util.wrapper.ReadableByteBufferFromOctoBufferView.java(ReadableByteBufferFromOctoBufferView.java:73)");
    checkedOut = true;
    this.source = slice;
    if (view != null && slice.available() < view.remaining())
      throw new RuntimeException();
    if (view != null && (view.remaining() >= capacity
        || view.remaining() == slice.available())) {
      for (int i = view.position(), c = 0; i < view.limit(); 
          i++, c++) {
        if (view.get(i) != slice.byteAt(c))
          Assert.assertThat(false,
              "examplevendor.util.wrapper.ReadableByteBufferFromOctoBufferView.java(ReadableByteBufferFromOctoBufferView.java:85)");
      }
      viewOffset = view.position();
      return view;
    }
    if (!slice.isDirect()) {
      view = ByteBuffer.wrap(slice.backingArray(), viewOffset = slice.getOffset(),
          slice.available());
    } else if (slice.backingArray().length 
        - slice.getOffset() < capacity) {
      if (pending <= 0) {
        pending = 0;
        readPos = 0;
      } else if (readPos > capacity) {
        System.arraycopy(buffer, readPos, buffer, 0, pending);
        readPos = 0;
      }
      // The first pending bytes of the reader are already staged, so only the rest is copied:
      // capacity 8, 3 bytes left at readPos 5 and 10 available give end 5 and a view over
      // buffer[5..13).
      int end = Math.min(capacity, slice.available()) - pending;
      System.arraycopy(slice.bytesRange(pending, end), 0, buffer, readPos
          + pending, end);
      pending += end;
      view = ByteBuffer.wrap(buffer, viewOffset = readPos, pending);
    } else {
      view = ByteBuffer.wrap(slice.backingArray(), viewOffset = slice
          .getOffset(), slice.backingArray().length - slice.getOffset());
    }
    return view;
  }
}
