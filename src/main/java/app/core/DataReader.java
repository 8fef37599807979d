/*
 * Declares a seekable byte reader by joining SeekableInput and ByteSource. It redeclares seek,
 * read, next and getLongValue from them and adds sequential reads of arrays, strings and
 * fixed-width integers, mostly declared to throw EndOfBufferException.
 */
package app.core;

public interface DataReader extends SeekableInput, ByteSource
{
	@Override
	long seek(long position);

	int readFully(byte[] buffer);

	@Override
	int read(byte[] buffer, int offset, int length);

	long dropFromEnd(long count);

	@Override
	int next() throws EndOfBufferException;

	byte[] readByteArray(int length) throws EndOfBufferException;

	String readString(int length) throws EndOfBufferException;

	@Override
	long getLongValue();

	byte[] readAll();

	byte readByte() throws EndOfBufferException;

	short readShort() throws EndOfBufferException;

	int readUnsignedShort() throws EndOfBufferException;

	int readInt() throws EndOfBufferException ;

	long readLong() throws EndOfBufferException;

	String readUtf() throws EndOfBufferException;

	BufferInputStream readHeader();

	int getFlags();
}
