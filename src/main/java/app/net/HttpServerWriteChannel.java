/*
 * Serves the write direction of an HttpStream over repeated HTTP requests. Each request arriving
 * through onEvent is kept as pipe and marked pending, and the next writeChunk answers it with one
 * 200 octet-stream response carrying up to the given number of bytes, so at most one response goes
 * out per request. A flush task is scheduled 10000 after each request and cancelled by writeChunk,
 * and a timeout task is rescheduled 40000 ahead at start and on every request. After markFinished,
 * the next request gets a closing response and the stream's fin is sent.
 */
package app.net;

import app.core.ByteSource;
import app.core.DataReader;
import app.operation.ManagedShutdown;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

public final class HttpServerWriteChannel extends ManagedShutdown implements TransportHandler {

	final HttpStream owner;
	private boolean finished;
	private boolean writePending;
	private HttpRequest pipe;
	private final Runnable timeoutTask = new ChannelTimeoutTask(this);
	private final Runnable flushTask = new ResolveTask(this);

	private final SocketSystem parent;
	private final HttpAddress readUrl;

	public HttpServerWriteChannel(HttpStream owner, SyncTSComponent component, SocketSystem parent, HttpAddress address) {
		super(component);
		this.pipe = null;
		this.writePending = false;
		this.finished = false;
		this.owner = owner;
		this.parent = parent;
		// The read URL is the given address with /read appended to its path, so a path of /tunnel
		// becomes /tunnel/read; onStart opens it.
		this.readUrl = new HttpAddress(address.owner, address.path + "/read", address.hostName, address.requirements);
	}

	/**
	 * Every response is HTTP/1.1, marked no-cache and typed application/octet-stream; only the
	 * status and body vary.
	 */
	private static HttpResponse buildResponse(int status, ByteSource body) {
		final HttpResponse response = new HttpResponse();
		response.parsePragmas("HTTP/1.1");
		response.setHeader(HeaderName.cacheControl, "no-cache");
		response.setContentType("application/octet-stream");
		response.setStatusCode(status);
		response.setBody(body);
		return response;
	}

	static HttpResponse okResponse(ByteSource body) {
		return buildResponse(200, body);
	}

	static void clearPending(HttpServerWriteChannel channel) {
		channel.writePending = false;
	}

	static boolean continueWith(HttpServerWriteChannel channel, CodedReason reason) {
		return channel.shutdownWithReason(reason);
	}

	static HttpRequest getPipe(HttpServerWriteChannel channel) {
		return channel.pipe;
	}

	static HttpStream getOwner(HttpServerWriteChannel channel) {
		return channel.owner;
	}

	@Override
	protected final void onStart() {
		this.addCheckedChild(this.readUrl.open(this.parent, this));

		this.context.scheduleDelayed(40000L, this.timeoutTask);
		this.runOrAddHook(this.context.wrapRunnable(this.timeoutTask));
	}

	@Override
	public final int getCount() {
		return 16384;
	}

	/**
	 * A positive length marks the owner's write as justified even when nothing can be sent.
	 * Nothing is sent, and 0 is returned, when the channel is shut down, finished or has no
	 * request waiting. Example: a length of 16384 with 500 bytes available sends 500 and returns
	 * 500.
	 */
	public final int writeChunk(DataReader reader, int length) {
		if (length > 0) {
			this.owner.writeJustified = true;
		}
		if (this.isShutDown() || !this.writePending || this.finished) {
			return 0;
		}
		final int limit = Math.min(length, reader.available());
		if (limit > 0) {
			this.owner.writeJustified = true;
		}
		// Clearing the pending flag first makes a second call before the next request return 0;
		// cancelling flushTask stops it from acting on a request already answered.
		this.writePending = false;
		this.pipe.getContext().cancelTask(this.flushTask);

		final HttpResponse response = buildResponse(200, HttpStream.budgetOf(this.owner).wrapPayload(reader, limit));
		this.pipe.sendResponse(response);

		return limit;
	}

	@Override
	public final void onEvent(HttpRequest request) {
		this.context.scheduleDelayed(40000L, this.timeoutTask);
		this.pipe = request;
		this.addCheckedChild((TaskHost) request);
		if (this.finished) {
			// A window of 1 gives status 204 and any other window gives 200; both carry
			// getThirdHeader as the body.
			final HttpResponse response = buildResponse(HttpStream.windowOf(this.owner) == 1 ? 204 : 200, HttpStream.budgetOf(this.owner).getThirdHeader());
			this.pipe.sendResponse(response);
			HttpStream.sendFin(this.owner);
		} else {
			// Marks the request as waiting for data, tells the owner its interest changed, and
			// arms flushTask on the request's context.
			this.writePending = true;
			this.owner.onInterestChanged();
			this.pipe.getContext().scheduleDelayed(10000L, this.flushTask);
			this.runOrAddHook(this.pipe.getContext().wrapRunnable(this.flushTask));
		}
	}

	public final void markFinished() {
		this.finished = true;
	}

	public final boolean isWaiting() {
		return this.writePending;
	}

	@Override
	public final String toString() {
		return new StringBuilder("HTTP 1.1 write channel ").append(this.owner.getLocalEnd()).append(" <-> ").append(this.owner.getRemoteEnd()).toString();
	}
}
