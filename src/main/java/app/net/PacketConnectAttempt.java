package app.net;

import app.operation.SyncTSComponent;

public final class PacketConnectAttempt extends Listener {
	final IntercomAddress owner;
	
	
	
	/**
	 * Registers under the address port and watches the dispatcher as a child.
	 */
	PacketConnectAttempt(IntercomAddress rAddress, SyncTSComponent cParent, Codec cCodec, PeerRegistry dDispatcher) {
		super(cParent, cCodec);
		owner = rAddress;
		dDispatcher.register(rAddress.port, this);
		watchChild(dDispatcher);
	}
	
	
}
