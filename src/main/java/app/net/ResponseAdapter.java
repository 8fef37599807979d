/*
 * Wraps each incoming channel in a ShapedStream with the owner's shaper before passing the data
 * on; drained state is the delegate's.
 */
package app.net;

import app.core.OctoBuffer;

public final class ResponseAdapter implements Drainable {
	final ShapedAddress owner;
	private final ListenerSocket delegate;
	ResponseAdapter(ShapedAddress owner, ListenerSocket delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public final void onData(OctoBuffer buf, Channel socket) {
		ShapedStream s = new ShapedStream(socket, this.owner.shaper);
		this.delegate.onData(buf, s);
	}

	@Override
	public final boolean isDrained() {
		return this.delegate.isDrained();
	}
}
