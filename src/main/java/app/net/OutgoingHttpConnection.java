/*
 * Client side of a reusable HTTP connection on a channel. Requests are queued through
 * registerReader and written out in onWritable. The response header is read in stop and handed to
 * the current HttpUrlStream owner. connect parks an idle connection in the connector's handles map
 * under its address, where run may shut it down after 300000 ms. onDestroy removes it from that
 * queue and cancels the timer.
 */
package app.net;

import app.collections.RingDeque;
import app.core.OctoBuffer;
import app.operation.HttpHeaderReader;
import app.operation.ImmediateShutdown;

public final class OutgoingHttpConnection extends ImmediateShutdown implements Stoppable, WriteHandler, Runnable {
	final Channel socket;
	final HttpHeaderReader reader;
	final SocketSystem context4;
	/**
	 * Reason this connection cannot be reused; once it is set, connect fails with it.
	 */
	String notice;
	final Transport address;
	HttpUrlStream owner;
	private OctoBuffer outBuffer;
	RelayChannel pendingSocket;
	private long bodyRemaining;
	boolean finished = false;
	boolean persistent = false;
	
	
	@Override
	public final void stop() {
		int rCode = reader.getState();
		// In state 1, readable bytes are pulled into the connector's shared buffer, which is
		// cleared on every pass. A read of 0 returns to wait for more data, and a negative read
		// ends the loop.
		if (rCode == 1) {
			OctoBuffer gBuf = context4.getConnector().buffer;
			while (true) {
				gBuf.clear();
				int iRead = reader.read(gBuf, gBuf.writableSpace());
				if (iRead == 0)
					return;
				else if (iRead < 0)
					break;
			}
		}
		int rNewCode = reader.getState();
		// State 2 is taken as closed by the remote side (40103). Any state other than 0 is logged
		// as strange and fails with 40025.
		if (rNewCode == 2) {
			Log.logWithLevel(this + " closed by remote", 15, "HTTPstack");
			shutdownWithCode(40103);
		} else if (rNewCode != 0) {
			Log.logWithLevel("Header reader for " + this + " has strange state " + rCode + " .. " + rNewCode, 5, "HTTPstack");
			shutdownWithCode(40025);
		} else {
			bodyRemaining = 0L;
			HttpUrlStream rTmp = owner;
			HttpResponse hResponse = (HttpResponse) reader.readHeader(rTmp == null || rTmp.noBody);
			if (hResponse != null) {
				// The reader's handler and the owner are cleared before the response is handed on,
				// so the next request needs setOwner again.
				reader.clearReadHandler(this);
				owner = null;
				if (rTmp == null) {
					Log.logWithLevel(this + " got unexpected " + hResponse.contentLengthLine(), 12, "HTTPstack");
					shutdownWithCode(40104);
				} else {
					if (notice == null && !hResponse.isKeepAlive())
						notice = "server will not persist the connection";
					// If the reader is back in state 0, no body remains. Otherwise the remaining
					// count is the content length, and a negative length is treated as unbounded
					// (Long.MAX_VALUE).
					if (reader.getState() == 0)
						bodyRemaining = 0L;
					else {
						bodyRemaining = hResponse.getContentLength();
						if (bodyRemaining < 0L)
							bodyRemaining = Long.MAX_VALUE;
					}
					if (hResponse.getVersion() == "HTTP/1.1")
						persistent = true;
					rTmp.handleResponse(hResponse);
				}
			}
		}
	}
	
	
	@Override
	public final void onWritable() {
		while (socket.write(outBuffer) > 0) ;
		if (outBuffer.isEmpty()) {
			socket.clearWriteHandler(this);
			outBuffer = null;
		}
	}
	
	
	final void registerReader(HttpRequestHeader rHeader) {
		if (!isShutDown()) {
			// The first pending request creates the buffer and registers for writability; later
			// requests are appended to the same buffer.
			if (outBuffer == null) {
				outBuffer = new OctoBuffer();
				socket.setWriteHandler(this);
			}
			rHeader.writeTo(outBuffer);
		}
	}
	
	
	final void setOwner(HttpUrlStream rNewOwner) {
		owner = rNewOwner;
		reader.setReadHandler(this);
	}
	
	
	
	final void connect() {
		if (!isShutDown()) {
			if (owner != null)
				failWithNotice("still expecting response for last owner");
			else if (notice != null)
				failWithNotice(notice);
			else {
				// Runs stop once with no handler set, so any response still on the socket is
				// consumed before bodyRemaining is checked.
				reader.clearReadHandler((Stoppable) null);
				stop();
				if (!isShutDown()) {
					if (bodyRemaining < 10000L) {
						setOwner((HttpUrlStream) null);
						RelayChannel rRelay = context4.getConnector();
						if (isShutDown() || rRelay.isShutDown())
							onBegin();
						else {
							if (pendingSocket != null)
								Assert.assertLogged(false, "prirono.socket3.http.client.HttpClientInternal.java(HttpClientInternal.java:58)");
							pendingSocket = rRelay;
							// Idle connections are queued per address in the connector, and the
							// queue is created on first use.
							RingDeque dPending = (RingDeque) rRelay.handles.transform(address);
							if (dPending == null) {
								dPending = new RingDeque();
								rRelay.handles.put(address, dPending);
							}
							dPending.addLast(this);
							// The idle limit is 300000 ms, which is five minutes.
							rRelay.context.scheduleDelayed(300000L, this);
						}
					} else
						failWithNotice("too much body to read yet");
				}
			}
		}
	}
	
	private void failWithNotice(String message) {
		shutdownWithStatus(40029, message);
	}
	
	
	OutgoingHttpConnection(Exchange ex, Transport transport) {
		super(ex.getContext());
		context4 = ex.context2;
		address = transport;
		socket = ex.getChannel();
		socket.handleControl(2, Boolean.TRUE);
		reader = new HttpHeaderReader(socket, false, 30000);
		addCheckedChild(reader);
	}
	
	
	@Override
	protected final void onDestroy() {
		// Cancels the idle timer and removes this connection from its address queue. The queue is
		// deleted once it is empty, so the map holds no empty entries.
		context.cancelTask(this);
		if (pendingSocket != null) {
			RingDeque dDeque = (RingDeque) pendingSocket.handles.transform(address);
			if (dDeque != null) {
				dDeque.remove(this);
				if (dDeque.isEmpty())
					pendingSocket.handles.remove(address);
			}
			pendingSocket = null;
		}
	}
	
	
	@Override
	public final void run() {
		// Shuts down only if the connection is still waiting and isStillRunning() holds.
		if (pendingSocket != null && isStillRunning())
			shutdownWithCode(40120);
	}
	
	
	@Override
	public final String toString() {
		return "outgoing HTTP connetion to " + address;
	}
	
	
	
}
