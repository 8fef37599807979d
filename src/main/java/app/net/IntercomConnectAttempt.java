package app.net;

import app.core.OctoBuffer;

public final class IntercomConnectAttempt extends ConnectionStep {
	final IntercomAddress owner;
	private final PeerRegistry peerResolver;


	IntercomConnectAttempt(IntercomAddress rAddress, SocketSystem mManager, Codec cCodec, int iId, OctoBuffer oBuffer,
			PeerRegistry pIntercomPeer) {
		super(mManager, cCodec, iId, oBuffer);
		owner = rAddress;
		peerResolver = pIntercomPeer;
	}

	@Override
	protected final PeerModel createSlot() {
		PeerModel pDispatcher = peerResolver.findPeer(owner.host);
		if (pDispatcher == null)
			Log.logWithLevel("Cannot connect to unknown intercom peer " + owner.host, 12, "intercom2");
		return pDispatcher;
	}
}
