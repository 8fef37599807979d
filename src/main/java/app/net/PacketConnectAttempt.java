/*
 * Listener for an intercom address. It registers itself with the dispatcher under the address's
 * port and adds a guarded wrapper of itself as a dispatcher runnable.
 */
package app.net;

import app.core.Tasks;
import app.operation.SyncTSComponent;

public final class PacketConnectAttempt extends Listener {
	final IntercomAddress owner;
	
	
	
	PacketConnectAttempt(IntercomAddress rAddress, SyncTSComponent cParent, Codec cCodec, SocketHandler dDispatcher) {
		super(cParent, cCodec);
		owner = rAddress;
		dDispatcher.register(rAddress.port, this);
		dDispatcher.addRunnable(Tasks.wrapGuarded(this, dDispatcher));
	}
	
	
}
