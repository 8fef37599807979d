/*
 * Connection step to an intercom peer; the peer's model is looked up by the address's host through
 * the given SocketHandler.
 */
package app.net;

import app.core.OctoBuffer;

public final class IntercomConnectAttempt extends ConnectionStep {
	final IntercomAddress owner;
	private final SocketHandler peerResolver;


	IntercomConnectAttempt(IntercomAddress rAddress, SocketSystem mManager, Codec cCodec, int iId, OctoBuffer oBuffer,
			SocketHandler pIntercomPeer) {
		super(mManager, cCodec, iId, oBuffer);
		owner = rAddress;
		peerResolver = pIntercomPeer;
	}

	@Override
	protected final PeerModel createSlot() {
		// An unknown host is logged and null is returned as the slot.
		PeerModel pDispatcher = peerResolver.findModel(owner.host);
		if (pDispatcher == null)
			Log.logWithLevel("Cannot connect to unknown intercom peer " + owner.host, 12, "intercom2");
		return pDispatcher;
	}
}
