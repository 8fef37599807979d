package app.core;

import app.net.Assert;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
  * A buffered InputStream that can also read whole lines and supports mark/reset.
  */
public final class LineInputStream extends FilterInputStream {
  /**
   * Bytes from pos up to limit are buffered but not yet consumed. A pos of -1 means the end of the
   * stream was reached.
   */
  protected byte[] buf;
  protected int pos = 0;
  protected int limit;
  /**
   * True while the data from the mark onward still starts at index 0 of buf. Any refill at offset
   * 0 clears it.
   */
  protected boolean marked = false;
  protected final AtomicFlag state = new AtomicFlag(true);

/**
  * Creates a <code>LineInputStream</code>
  * to wrap the specified underlying input stream and
  * saves its argument, the input stream
  * <code>in</code>, for later use.
  *
  * @param   in   the underlying input stream.
  */
  public LineInputStream(final InputStream in) {
    super(in);
    if (in == null) Assert.assertThat(false, "InputStream argument is null");
    // The buffer is 1048576 bytes, and reset can only go back over data that stayed in it.
    this.buf = new byte[1048576];
    this.limit = 0;
  }

/**
  * Reads more data into the buffer, storing it from the given offset,
  * and moves the limit behind the new data.
  *
  * @param     start  the offset at which to start storing bytes.
  * @return    the number of bytes read, or
  *            -1 if the end of the stream has been reached.
  * @exception IOException  if an I/O error occurs.
  */
  private int fill(final int start) throws IOException {
    int result = -1;
    // limit moves only when bytes were read, so at end of stream the buffer is left as it was.
    final int r = in.read(buf, start, (buf.length) - (start));
    if (r != -1) {
      result = r;
      this.limit = start + result;
    }
    return (result);
  }

// ----------- IsClosed status handling

  private boolean isClosed() {return !state.getFlag();}

// ----------- API

/**
  Reads up to and including the next newline into out. The end of the stream also ends a line.
*/
  public final void readLine(final OctoBuffer out) throws IOException {
    if (isClosed()) throw new IOException("BufInputRead is closed");
    
    // Bytes before a newline are copied to out before each refill, because fill(0) overwrites the
    // buffer.
    outer: while (true) {
      if (this.pos == -1) {
        return;
      }
      
      {
        int i = this.pos;
        while (i < this.limit) {
          if (this.buf[i] == 0x0a) {
            final int len = (i - this.pos) + 1;
            out.write(this.buf, this.pos, len);
            this.pos += len;
            return;
          }
          i += 1;
        }
        // Copies the partial line now; the refill below would otherwise lose it.
        if (i != this.pos) out.write(this.buf, this.pos, i - this.pos);
      }      
      
      final int r = fill(0);
      // The end of the stream ends the line. With pos at -1, later calls return at once and isEof
      // is true.
      if (r < 0) {this.pos = -1; break outer;}
      // A refill from offset 0 discards the mark.
      this.pos = 0; this.marked = false;
    }
  }
  
  public final boolean isEof() {
    return this.pos == -1;
  }

  @Override
  public final int available() throws IOException {
    // At end of stream this is 0, whatever the wrapped stream reports.
    return this.pos == -1 ? 0 : this.limit - this.pos + this.in.available();
  }

  @Override
  public final void close() {
    // getAndSetFlag lets only the first call close the wrapped stream, and its IOException is
    // dropped.
    if (state.getAndSetFlag(false)) try{ super.close(); }catch(final IOException ioe){/*not interesting*/;}
  }

  @Override
  public final void mark(int readlimit) {
    // Moves the unread bytes to index 0 so that reset can return there. readlimit is ignored, and
    // at end of stream no mark is set.
    if (this.pos != -1) {
      System.arraycopy(this.buf, this.pos, this.buf, 0, this.limit - this.pos);
      this.limit -= this.pos;
      this.pos = 0;
      this.marked = true;
    }
  }

  @Override
  public final boolean markSupported() {return true;}

  @Override
  public final int read() throws IOException {
    int result = -1;
    if (isClosed()) throw new IOException("BufInputRead is closed");
    if (this.pos != -1) {
      while (this.pos >= this.limit) {
        // While a mark is valid and space is left, new data is appended after limit to keep the
        // marked bytes. A full buffer refills from 0 and drops the mark.
        if (this.marked && this.limit < this.buf.length) {
          if (fill(this.limit) == -1) {this.pos = -1; return(result);}
          continue;
        }
        if (fill(0) == -1) {this.pos = -1; return(result);}
        this.marked = false;
        this.pos = 0;
      }
      result = this.buf[this.pos++] & 0xff;
    }
    return(result);
  }

  @Override
  public final int read(final byte[] b, final int off, int len) throws IOException {
    if (isClosed()) throw new IOException("BufInputRead is closed");
    if (this.pos == -1) {
      len = -1;
    }
    else 
    if (this.pos + len <= this.limit) {
      // The whole request is already buffered.
      System.arraycopy(this.buf, this.pos, b, off, len);
      this.pos += len;
    }
    else {
      int movedLen = this.limit - this.pos;
      System.arraycopy(this.buf, this.pos, b, off, movedLen);
      this.marked = false;
      this.pos = this.limit = 0;

      // A remainder at least as large as the buffer is read straight into b, skipping the buffer.
      if (len - movedLen >= this.buf.length) {
        final int r = this.in.read(b, off + movedLen, len - movedLen);
        // Returns -1 only if nothing was copied. For example, 3 buffered bytes followed by end of
        // stream returns 3.
        if (r < 0) {this.pos = -1; len = (movedLen == 0 ? -1 : movedLen);}
        else len = movedLen + r;
      }
      else {
        // Only one fill is made, so fewer than len bytes may be returned.
        if (fill(0) >= 0) {
          final int readLen = Math.min(this.limit - this.pos, len - movedLen);
          System.arraycopy(this.buf, this.pos, b, off + movedLen, readLen);
          this.pos += readLen;
          len = movedLen + readLen;
        }
        else {
          this.pos = -1;
          len = (movedLen == 0 ? -1 : movedLen);
        }
      }
    }
    return(len);
  }

  @Override
  public final void reset() throws IOException {
    if (isClosed()) throw new IOException("BufInputRead is closed");
    if (!this.marked) throw new IOException("Mark position invalid");
    // Returns to index 0, where mark moved the marked data.
    this.pos = 0;
  }

  @Override
  public final long skip(final long n) throws IOException {
    if (isClosed()) throw new IOException("BufInputRead is closed");
    if (this.pos == -1) {
      return 0L;
    }
    if (this.pos + n <= this.limit) {
      this.pos += n;
      return n;
    }
    else {
      int movedLen = this.limit - this.pos;
      this.marked = false;
      this.pos = this.limit = 0;

      // The part not buffered is skipped on the wrapped stream. A negative result is treated as
      // end of stream.
      long skipped = this.in.skip(n - movedLen);
      if (skipped < 0L) this.pos = -1;
      return(skipped < 0L ? movedLen : movedLen + skipped);
    }
  }
}
