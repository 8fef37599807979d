package app.net;

import app.core.ByteSource;
import app.core.OctoBuffer;
import app.operation.ReadOperation;

public final class BodyReaderTask implements Runnable {
	final DispatchedHttpRequest owner;
	private final ReadOperation reader;
	private final int expectedLength;
	private final OctoBuffer buffer;
	private final HttpRequestListener next;

	BodyReaderTask(final DispatchedHttpRequest owner, final ReadOperation rop,
			final int clen, final OctoBuffer baos,
			final HttpRequestListener msg) {
		this.owner = owner;
		this.reader = rop;
		this.expectedLength = clen;
		this.buffer = baos;
		this.next = msg;
	}

	@Override
	public final void run() {
		// Only an exact length match delivers the body. maxBodyLength is reset to 0 before the
		// next listener runs.
		if (this.reader.getBufferField().available() == this.expectedLength) {
			DispatchedHttpRequest.getRequest(this.owner).setBody((ByteSource) this.buffer);
			this.owner.maxBodyLength = 0L;
			this.next.onEvent(this.owner);
		}
		else if (this.reader.isFinal()) {
			Log.logWithLevel(
					(Object) ("Aborting reading of body for " + this.owner + " after " + this.buffer.available() +
							" bytes"),
					12, "disHTTPreq");
			this.owner.shutdownWithCode(413);
		}
		else {
			// Any other reader state aborts, taking over the reader's status.
			Log.logWithLevel(
					(Object) ("Aborting " + this.owner + " body reader shut down with " +
							this.reader.statusCode()),
					12, "disHTTPreq");
			DispatchedHttpRequest.checkChild(this.owner, this.reader, "body reader");
		}
	}
}
