/*
 * Wraps another Channel and forwards reading, writing, control and handler calls to it, while
 * fixing a few behaviours. A plain read is capped, a plain write is unlimited, a move to another
 * component is refused here, and keep-alive is reported as unavailable. Subclasses may override
 * the non-final forwarding methods; the final ones fix the cap, the limit and the endpoint
 * queries.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.net.Log;
import app.operation.DelegatingHandle;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

public abstract class DelegatingChannel extends DelegatingHandle implements Channel {

	public final Channel inner;

	protected DelegatingChannel(Channel inner) {
		// A ResponseListener inner is told about this wrapper during construction, before any
		// subclass constructor body has run.
		this.inner = inner;
		if (inner instanceof ResponseListener) {
			((ResponseListener) inner).onResponse(this);
		}
	}

	@Override
	public void flushOutput() {
		this.inner.flushOutput();
	}

	@Override
	protected final TaskHost delegate() {
		return this.inner;
	}

	@Override
	public boolean isReading() {
		return this.inner.isReading();
	}

	@Override
	public final int read(OctoBuffer buffer) {
		// Forwards to read with a fixed cap of 100000.
		return this.read(buffer, 100000);
	}

	@Override
	public int read(OctoBuffer buffer, int i) {
		return this.inner.read(buffer, i);
	}

	@Override
	public final int write(DataReader reader) {
		// Integer.MAX_VALUE as the limit lets write pass all data on to writeWithLimit, which
		// subclasses may override.
		return this.writeWithLimit(reader, Integer.MAX_VALUE);
	}

	@Override
	public int writeWithLimit(DataReader reader, int i) {
		return this.inner.writeWithLimit(reader, i);
	}

	@Override
	public int writeBytes(byte[] bytes, int offset, int length) {
		return this.inner.writeBytes(bytes, offset, length);
	}

	@Override
	public Object handleControl(int i, Object o) {
		return this.inner.handleControl(i, o);
	}

	@Override
	public void setReadHandler(Stoppable handler) {
		this.inner.setReadHandler(handler);
	}

	@Override
	public void setWriteHandler(WriteHandler listener) {
		this.inner.setWriteHandler(listener);
	}

	@Override
	public boolean tryAccept(SyncTSComponent component, OctoBuffer buffer, AcceptedChannelHandler handler) {
		// Refuses the move: it logs the attempt, calls onBegin on the inner channel and returns
		// false without using the buffer or handler.
		Log.logWithLevel(new StringBuilder("Attempt to move ").append(this).append(" to ").append(component).toString(), 5, "socksys");
		this.inner.onBegin();
		return false;
	}

	@Override
	public void clearReadHandler(Stoppable handler) {
		this.inner.clearReadHandler(handler);
	}

	@Override
	public void clearWriteHandler(WriteHandler listener) {
		this.inner.clearWriteHandler(listener);
	}

	@Override
	public final Transport getRemoteEnd() {
		return this.inner.getRemoteEnd();
	}

	@Override
	public boolean canKeepAlive() {
		return false;
	}

	@Override
	public final int available() {
		return this.inner.available();
	}

	@Override
	public final Transport getLocalEnd() {
		return this.inner.getLocalEnd();
	}
}
