/*
 * Detects a byte stream's text encoding from its first bytes, then decodes through a delegate
 * CharReader chosen for it. Until a delegate is set, readChar reads raw bytes and branches on
 * state. The chosen reader is installed through propagateFlag, which also calls the
 * onDelegateChanged hook, and after that readChar goes straight to the delegate. withCharset may
 * replace the detection state or the delegate, and isMalformed reports true while no delegate
 * exists.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public class AutoDetectReader extends CharDecoder {
  /**
   * Selects the detection branch in readChar; 0 becomes 1 after an ASCII first byte, and
   * withCharset may copy a value from another detector.
   */
  byte state;
  private CharReader delegate;

  AutoDetectReader(byte state, CharSource input) {
    super(input);
    this.state = state;
  }

  protected AutoDetectReader(AutoDetectReader other) {
    super(other.input);
    this.state = other.state;
    this.delegate = other.delegate;
  }

  public AutoDetectReader(CharSource input) {
    super(input);
    this.state = 0;
  }

  /**
   * Installs inner as the delegate; if the first decoded char is U+FEFF it is dropped and the next
   * char from inner is returned instead, so a leading byte-order mark never reaches the caller.
   */
  private char resolveBom(char byteOrderMark, CharReader inner) throws ChainedException {
    propagateFlag(inner);
    final char BYTE_ORDER_MARK = (char)0xFEFF;
    if (byteOrderMark == BYTE_ORDER_MARK) {
      // swallow BOM at start of stream
      byteOrderMark = inner.readChar();
    }
    return byteOrderMark;
  }

  /**
   * Reads one little-endian char; a zero char means two more zero bytes followed, so a
   * BinaryCharReader becomes the delegate and supplies the returned char. Otherwise the
   * little-endian reader itself becomes the delegate.
   */
  private char readUtf32Bom() throws ChainedException {
    LittleEndianCharReader leReader = new LittleEndianCharReader(input);
    final char BYTE_ORDER_MARK = (char)0xFEFF;
    char firstChar = leReader.readChar();
    if (firstChar == 0) {
      firstChar = resolveBom(BYTE_ORDER_MARK, new BinaryCharReader(input));
    } else {
      propagateFlag(leReader);
    }
    return firstChar;
  }

  @Override
  public final char readChar() throws ChainedException {
    char rep;
    if (delegate != null) {
      // Before each delegated read the hook is given the current delegate.
      onDelegateChanged(delegate);
      rep = delegate.readChar();
    } else {
      int c = input.next();
      final char BYTE_ORDER_MARK = (char)0xFEFF;
      switch (state) {
        case 0:
          if (c == 0) {
            int nc = nextByte();
            // Example: 00 00 FE FF forms 0xFEFF, which resolveBom drops; 00 41 instead returns 'A'
            // and continues big-endian.
            if (nc == 0) {
              // 00 00 hh hh is assumed to be big-endian utf-32
              int high = nextByte();
              int low = nextByte();
              char byteOrderMark = (char)((high << 8) + low);
              CharReader bas = new Utf32CharReader(input);
              rep = resolveBom(byteOrderMark, bas);
            } else {
              // 00 hh is assumed to be big-endian utf-16
              char byteOrderMark = (char)nc;
              CharReader bbs = new BigEndianCharReader(input);
              rep = resolveBom(byteOrderMark, bbs);
            }
          } else if (c < 128) {
            // first byte is an ascii character
            rep = (char)c;
            // An ASCII first byte is returned without installing a delegate; the next call, in
            // state 1, chooses UTF-8 or the UTF-32 path.
            state = 1;
          } else if (c == 0xFE) {
            // Only utf-16-be starts with FE
            int nextByte = nextByte();
            if (nextByte != 0xFF) {
              throw new ChainedException("Unrecognized byte-order mark");
            }
            CharReader bbs = new BigEndianCharReader(input);
            rep = resolveBom(BYTE_ORDER_MARK, bbs);
          } else {
            if (c == 0xFF) {
              // FF may start utf-16-le or utf-32-le
              int nextByte = nextByte();
              if (nextByte != 0xFE) {
                throw new ChainedException("Unrecognized byte-order mark");
              } else {
                rep = readUtf32Bom();
              }
            } else {
              // any other first byte starts a multi-byte utf-8 sequence
              Utf8Reader utf8Reader = new Utf8Reader(input, false);
              // The decoded char goes through resolveBom, so a UTF-8 encoded byte-order mark is
              // dropped.
              char firstChar = utf8Reader.decodeMultiByte(c);
              rep = resolveBom(firstChar, utf8Reader);
            }
          }
          break;
        case 1:
          if (c == 0) {
            rep = readUtf32Bom();
          } else {
            CharReader next = new Utf8Reader(input, true);
            propagateFlag(next);
            char rep2;
            if (c < 128) {
              rep2 = (char)c;
            } else {
              // a non-ascii lead byte starts a multi-byte sequence
              rep2 = ((Utf8Reader)next).decodeMultiByte(c);
            }
            rep = rep2;
          }
          break;
        case 3:
          if (c == 0) {
            // 00 hh is assumed to be utf-16-be
            int nextByte = nextByte();
            char byteOrderMark = (char)nextByte;
            CharReader bbs = new BigEndianCharReader(input);
            rep = resolveBom(byteOrderMark, bbs);
          } else {
            // first character is non-zero
            int nextByte = nextByte();
            // The two bytes are read little-endian: 41 00 gives 0x0041 and FF FE gives 0xFEFF,
            // both decoded little-endian; FE FF gives 0xFFFE and selects big-endian.
            int symbol = c | (nextByte << 8);
            if (symbol < 256 || symbol == 0xFEFF) {
              // read as little-endian
              CharReader bbs = new LittleEndianCharReader(input);
              char byteOrderMark = (char)symbol;
              rep = resolveBom(byteOrderMark, bbs);
            } else if (symbol == 0xFFFE) {
              CharReader bbs = new BigEndianCharReader(input);
              rep = resolveBom(BYTE_ORDER_MARK, bbs);
            } else {
              throw new ChainedException("Cannot detect UTF-16 byte order");
            }
          }
          break;
        case 4: {
          // detect utf-32 bom in little-endian order
          int nextByte = nextByte();
          int symbol = c | (nextByte << 8);
          if (symbol == 0) {
            // this is UTF32 in big-endian order
            int high = nextByte();
            int low = nextByte();
            char byteOrderMark = (char)((high << 8) | low);
            rep = resolveBom(byteOrderMark, new Utf32CharReader(input));
          } else if ((nextByte() == 0) && (nextByte() == 0)) {
              // Reached when the two following bytes were both zero; && skips the second read if
              // the first byte is not zero.
              char byteOrderMark = (char)symbol;
              rep = resolveBom(byteOrderMark, new BinaryCharReader(input));
          } else {
            throw new ChainedException("Cannot detect UTF-32 byte order");
          }
          break;
        }
        default:
          throw new RuntimeException("Stange autodetector state " + state);
      }
    }
    return rep;

  }

  @Override
  final CharReader propagateFlag(CharReader wrapped) {
    if (wrapped != null) {
      delegate = super.propagateFlag(wrapped);
      onDelegateChanged(delegate);
    }
    // A null argument leaves the delegate unchanged and returns it.
    return delegate;
  }

  @Override
  public final CharReader withCharset(String charsetName) throws UnsupportedEncodingException {
    CharReader returns = this;
    if (delegate != null) {
      returns = delegate.withCharset(charsetName);
      returns = propagateFlag(returns);
    } else {
      // With no delegate yet, a detector candidate only changes state while detection has not
      // started (state 0) and this detector is returned; otherwise null is returned. Any other
      // candidate becomes the delegate.
      CharReader candidate = createDecoder(charsetName, input);
      if (candidate instanceof AutoDetectReader) {
        if (state == 0) {
          AutoDetectReader ad = (AutoDetectReader)candidate;
          this.state = ad.state;
        } else {
          returns = null;
        }
      } else {
        returns = candidate != null ? propagateFlag(candidate) : null;
      }
    }
    return returns;
  }

  protected void onDelegateChanged(CharReader newDelegate) {
  }

  @Override
  public final boolean isMalformed() {
    return delegate == null || delegate.isMalformed();
  }

}
