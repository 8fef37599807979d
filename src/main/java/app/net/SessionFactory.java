/*
 * Factory that ignores its context and returns a new PacketPool on every call.
 */
package app.net;

import app.operation.Factory;
import app.operation.ShutdownTarget;
import app.operation.SyncTSComponent;

public final class SessionFactory implements Factory {
	SessionFactory() {
		super();
	}

	@Override
	public final ShutdownTarget create(SyncTSComponent context) {
		return new PacketPool();
	}
}
