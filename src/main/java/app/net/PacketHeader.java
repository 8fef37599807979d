/*
 * Immutable packet header holding a version (always 13), a size, encoding and packing bytes, and a
 * check hash, with a toString that lists every field.
 */
package app.net;

public final class PacketHeader {
	public final int version;
	public final int size;
	public final byte encoding;
	public final byte packing;
	public final int hash;
	
	
	@Override
	public final String toString() {
		return "Header:ver=" + version + ",size=" + size + ",enc=" + (int) encoding + ",pack=" + (int) packing + ",hash=" + hash;
	}
	
	
	public PacketHeader(int iSize, byte iEncoding, byte iCompression, int iCheckHash) {
		version = 13;
		size = iSize;
		int i = 0;
		encoding = (byte) i;
		i = 1;
		packing = (byte) i;
		hash = iCheckHash;
	}
	
	
}
