/*
 * Describes a UDP request with an id of at most 40 encoded bytes, a total length, a timeout and a
 * broadcast flag, and encodes it into an OctoBuffer. For a non-broadcast request, encode pads with
 * generated bytes until the buffer plus headerSize reaches length.
 */
package app.net;

import app.core.BaseCodec;
import app.core.OctoBuffer;

public final class UdpRequest {
	public final String id;
	public final int length;
	public final int timeoutMs;
	public final boolean isBroadcast;

	private final int headerSize;


	private UdpRequest(String sId, int iLength, int iTimeout, boolean iBroadcast, int iHeaderSize) {
		id = truncateId(sId);
		length = iLength;
		timeoutMs = iTimeout;
		isBroadcast = iBroadcast;
		headerSize = iHeaderSize;
	}

	static UdpRequest create(String sId, int iHeaderSize, int iWaitSeconds) {
		// The length sums the fields that encode writes plus the header. For example, a 5-byte id
		// and a 20-byte header give 4 + 20 + 4 + 9 + 4 + 1 = 42.
		int sum = 4 + iHeaderSize + 4 + (4 + BaseCodec.toBytes(sId).length) + 4 + 1;
		return new UdpRequest(sId, sum, iWaitSeconds, false, iHeaderSize);
	}

	private static String truncateId(String sId) {
		String sResult;
		// Characters are removed one at a time until the encoded id fits in 40 bytes, so a
		// multi-byte character is dropped whole; the change is logged.
		if (BaseCodec.toBytes(sId).length > 40) {
			sResult = sId;

			do
				sResult = sResult.substring(0, sResult.length() - 1);
			while (BaseCodec.toBytes(sResult).length > 40);

			Log.logWithLevel("Truncated id " + sId + " to " + sResult, 10, "pe.PUdpRq");
		} else
			sResult = sId;

		return sResult;
	}

	static UdpRequest createBroadcast(String sId, int iLength, int iHeaderSize) {
		return new UdpRequest(sId, iLength, -1, true, iHeaderSize);
	}

	static UdpRequest createDirect(String sId, int iLength, int iHeaderSize) {
		return new UdpRequest(sId, iLength, -1, false, iHeaderSize);
	}

	final OctoBuffer encode() {
		int iSeed = 42;
		OctoBuffer oBuf = new OctoBuffer();
		oBuf.writeInt(4);
		oBuf.writeString(id);
		oBuf.writeInt(length);
		oBuf.writeInt(timeoutMs);
		oBuf.writeBoolean(isBroadcast);
		if (!isBroadcast) {
			// The padding is whatever length remains after the header and the fields written so
			// far.
			int iLen = length - headerSize - oBuf.available();
			if (iLen < 0)
				Assert.assertThat(false, id + ", " + length + ", " + headerSize + ", " + oBuf.available());
			byte[] bData = new byte[iLen];

			// The index is incremented before the multiply, and iSeed rises by one per byte, so
			// the first bytes are 42 * 1 = 42 and then 43 * 2 = 86.
			for (int iLoop = 0; iLoop < bData.length; iSeed++)
				bData[iLoop++] = (byte) (iSeed * iLoop);

			oBuf.write(bData);
		}
		return oBuf;
	}

	@Override
	public final String toString() {
		return "UdpReq(" + headerSize + ", " + id + ", " + length + ", " + isBroadcast + ")";
	}
}
