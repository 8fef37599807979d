/*
 * Declares a byte buffer contract that joins ByteReader, Scorer and CharSource and adds
 * offset-based reads, copies, slices, readers positioned at an offset, and whole-buffer
 * conversions to arrays and strings.
 */
package app.core;

public interface ByteSource extends ByteReader, Scorer, CharSource
{
	/**
	 * A single shared empty buffer, built over a one-byte array with both remaining constructor
	 * arguments zero.
	 */
	ChunkBuffer EMPTY= new OctoBuffer(new byte[1], 0, 0);

	@Override
	int available();

	int copyTo(int offset, byte[] target, int targetOffset, int length);

	int readFrom(ChunkWriter writer);

	int indexOf(byte[] buffer, int length);

	DataReader readerAt(int offset);

	byte byteAt(int i);

	int peekUnsignedByte(int length);

	DataReader duplicate();

	byte[] bytesRange(int offset, int length);

	int peekInt(int offset);

	boolean isEmpty();

	OctoBuffer sliceAt(int offset);

	byte[] backingArray();

	int getOffset();

	int getWriteIndex();

	boolean isDirect();

	long getLongValue();

	int peekUnsignedShort();

	int peekUnsigned24AfterFirstByte();

	byte[] toByteArray();

	String asString();
}
