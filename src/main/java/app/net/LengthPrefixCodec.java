/*
 * Frames messages with a length prefix, high byte first, whose top bits choose its size. One byte
 * covers lengths up to 0x7F, two bytes marked 10 cover up to 0x3FFF, and four bytes marked 11
 * cover up to 0x3FFFFFFF. write() prepends the prefix to a finished buffer, and canWrap() writes
 * it ahead of a body. read() takes one frame off the input or returns null until enough bytes
 * arrive. A two-byte prefix of zero marks an error frame.
 */
package app.net;

import app.core.ByteSource;
import app.core.ChunkBuffer;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;

public final class LengthPrefixCodec extends Protocol {
	
	/**
	 * Writes the error marker 0x8000, a two-byte length of zero, followed by the message string.
	 */
	@Override
	public final boolean accept(OctoBuffer target, String numperpacket) {
		target.writeShort(0x8000);
		target.writeString(numperpacket);
		return true;
	}
	
	@Override
	public final boolean canWrap(final OctoBuffer list, final int inputIndex) throws MessageLengthException {
		// Capacity is reserved for the body plus the prefix. Example: 200 needs two bytes and is
		// written as 0x80C8.
		if (inputIndex<=0x7f) {
			list.ensureCapacity(inputIndex+1);
			list.write(inputIndex);
		} else if (inputIndex<=0x3fff){
			list.ensureCapacity(inputIndex+2);
			list.writeShort(0x8000|inputIndex);
		} else if (inputIndex<=0x3fffffff){
			list.ensureCapacity(inputIndex+4);
			list.writeInt(0xc0000000|inputIndex);
		} else {
			throw new MessageLengthException(this, "Compact length fields ", inputIndex);
		}
		return true;
	}
	
	@Override
	public final OctoBuffer write(OctoBuffer out) throws MessageLengthException {
		int size = out.available();
		// Example: 300 bytes (0x12C) get the prefix 0x812C, and 100 bytes get the single byte
		// 0x64.
		if (size<=0x7f) {
			out.prependByte(size);
		} else if (size<=0x3fff) {
			out.prependShort(0x8000|size);
		} else if (size<=0x3fffffff) {
			out.prependInt(0xc0000000|size);
		} else {
			throw new MessageLengthException(this, "Compact length fields ", size);
		}
		return out;
	}
	
	@Override
	public final ChunkBuffer read(ChunkBuffer in) throws EndOfBufferException, CodecException {
		// retries is reset here and set to the full frame length once a complete prefix has been
		// read.
		retries=0;
		int avail = in.available();
		// Incomplete input returns null without consuming anything, so the caller can try again
		// after more bytes arrive.
		if (avail==0) {
			return null;
		} else {
			int size, fieldLength;
			byte b1 = in.byteAt(0);
			// A non-negative first byte (0x00..0x7F) is the length itself.
			if (b1>=0) {
				size=b1;
				fieldLength=1;
			} else if (b1<-64) {
				// first byte 0x80..0xBF: two-byte length field
				if (avail<2) {
					return null;
				}
				// The low six bits of the first byte are the high bits of the length. Example:
				// 0x81 0x2C gives 0x100|0x2C = 300.
				size=in.peekUnsignedByte(1)|((b1<<8)&0x3fff);
				if (size==0) {
					// a zero two-byte length is followed by an error message
					if (avail<6) {
						return null;
					}
					// Needs 6 bytes and takes the message length from peekInt(4). Once the whole
					// message is present, it skips the 6-byte header and throws with the text.
					int extensionSize = in.peekInt(4);
					if (avail<6+extensionSize) {
						return null;
					}
					in.seek(6);
					throw new CodecException(this, in.readString(extensionSize));
				}
				fieldLength=2;
			} else {
				// first byte 0xC0..0xFF: four-byte length field
				if (avail<4) {
					return null;
				}
				// Six bits from the first byte plus the next three bytes give a 30-bit length.
				size=((b1<<24)&0x3fffffff)|in.peekUnsigned24AfterFirstByte();
				fieldLength=4;
			}
			// The input is consumed only when prefix and body are both present; the result is a
			// slice of the body, and the input moves past the frame.
			if ((retries=size+fieldLength)>avail) {
				return null;
			}
			ChunkBuffer payload = in.slice(fieldLength, size);
			in.seek(size+fieldLength);
			return payload;
		}
	}
	
	@Override
	public final boolean accept(ByteSource buffer) {
		// Recognizes an error frame: at least 6 bytes that begin with 0x8000.
		return buffer.available()>=6&&buffer.peekUnsignedShort()==0x8000;
	}

}
