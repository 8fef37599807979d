package app.net;

import app.core.ByteReader;
import app.core.BufferView;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.core.WrappedByteBuffer;
import app.operation.ReadOperation;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownIOException;
import app.operation.StreamOperation;

import java.nio.ByteBuffer;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

/**
 * Wraps an SSL engine of an SSL socket, with buffers for network and application data.
 */
public final class SslCore {

	/** Network output buffer */
	private final OctoBuffer netOut;

	/** Network input buffer */
	private final OctoBuffer netIn;

	/** State of core. used for assertions */
	private int state;

	private final String roleTag;

	private SSLEngineResult lastResult;

	/** The SSL engine for the current ssl socket */
	final SSLEngine engine;

	/** The packet buffer size of the engine's session */
	private final int packetSize;
	private final BufferView unwrapIn;
	private final WrappedByteBuffer wrapOut;
	private final WrappedByteBuffer unwrapOut;
	private final BufferView appIn;

	private boolean endOfInput;
	private int readThreshold;
	private final int maxNetRead;

	/** The shared heap buffer used as empty source or sink when no application buffer is given. */
	private static java.nio.ByteBuffer sharedAppBuffer;

	private static final app.net.TimedWaiter lock = TimedWaiter.forObject("SSLCore");

	/** Creates a new core that will be either waiting for an handshake to send or receive.
	 * @param context The SSL context to use
	 * @param server True if this engine is the server side */
	SslCore(final SSLContext context, final boolean server) {
		netIn = new OctoBuffer();
		netOut = new OctoBuffer();
		// State 0 is a server waiting for its first network input. State 1 is ready to move
		// network data. State 2 follows markHandshakeStarted. The assertions in the methods check
		// these states.
		state = server ? 0 : 1;
		roleTag = server ? "[server] " : "[client] ";
		// Seeds a result so getLastResult is never null before the first wrap or unwrap. The
		// server starts needing unwrap and the client needing wrap.
		lastResult = new SSLEngineResult(SSLEngineResult.Status.OK, server ? SSLEngineResult.HandshakeStatus.NEED_UNWRAP : SSLEngineResult.HandshakeStatus.NEED_WRAP, 0, 0);
		// Creating engines under the context's monitor serializes creation per context.
		synchronized (context) {
			engine = context.createSSLEngine();
		}
		engine.setUseClientMode(!server);
		engine.setWantClientAuth(false);
		packetSize = engine.getSession().getPacketBufferSize();
		// The network-side view and wrapOut are sized to the session packet size, so one wrap
		// fits. An overflow is asserted against in wrapAppData.
		unwrapIn = new BufferView(packetSize);
		wrapOut = new WrappedByteBuffer(packetSize);
		final int appSize = engine.getSession().getApplicationBufferSize();
		unwrapOut = new WrappedByteBuffer(appSize);
		appIn = new BufferView(appSize);
		// Limits buffered network input. For example, a packet size of 17000 gives 49768 bytes.
		maxNetRead = packetSize + 32 * 1024;
		// Created once, sized by the first engine's application buffer size, and shared by all
		// cores. It is the empty source or sink when no application buffer is given.
		synchronized (lock) {
			if (sharedAppBuffer == null) {
				sharedAppBuffer = java.nio.ByteBuffer.allocate(appSize);
			}
		}
	}

	/** Creates an operation that reads from the given channel into the internal network input buffer
	 * @param stream the channel to read from
	 * @return the operation */
	final SchedulingShutdown newWriter(final Channel stream) {
		if (state != 1) {
			Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:98)");
		}
		final ReadOperation op = new ReadOperation(stream, netIn, 1, 100000);
		op.scheduleTimeout(15000);
		return op;
	}

	/** Switch state flag to handshake started state.
	 * @return This instance of the SslCore. */
	final SslCore markHandshakeStarted() {
		if (state != 1) {
			Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:68)");
		}
		state = 2;
		return this;
	}

	/** Copies any data in the given buffer to the internal network input buffer.
	 * @param incomming A buffer to transfer from */
	final void feedNetInput(final OctoBuffer incomming) {
		if (state != 0) {
			Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:93)");
		}
		// Valid only in state 0. Afterwards the server core is in state 1, like a client.
		netIn.transferFrom((ByteReader) incomming);
		state = 1;
	}

	/** Wraps application data into the network output buffer.
	 * @param appData The application data to wrap, or null
	 * @throws SSLException On SSL failures */
	final void wrapAppData(final DataReader appData) throws SSLException {
		// The shared buffer must stay at position 0. Any data written into it by an unwrap with a
		// null dest would make this fail.
		if (sharedAppBuffer.position() != 0) {
			Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:160)");
		}
		if (!netOut.isEmpty()) {
			Assert.assertLogged(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:161)");
		}
		try {
			// wrap to OctoBuffer
			lastResult = engine.wrap(appData == null ? sharedAppBuffer : appIn.attach(appData), wrapOut.wrap(netOut));
			if (lastResult.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
				Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:165)");
			}
		} finally {
			if (appData != null) {
				// Runs even when wrap throws, so appData is advanced by exactly what the engine
				// consumed.
				appIn.consume();
			}
			wrapOut.finish();
			lastResult.toString().replace('\n', ' ');
		}
	}

	/** Creates an operation that writes the internal network output buffer to the given channel
	 * @param receiver The channel to write to
	 * @return the operation to wait with */
	final SchedulingShutdown newReader(final Channel receiver) {
		if (state != 1) {
			Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:104)");
		}
		final StreamOperation op = new StreamOperation(receiver, netOut);
		op.scheduleTimeout(15000);
		return op;
	}

	/** Returns the SSLEngine result of the last wrap or unwrap operation.
	 * @return the last result */
	final SSLEngineResult getLastResult() {
		if (lastResult == null) {
			Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:74)");
		}
		return lastResult;
	}

	/** Unwraps data from the internal network input buffer.
	 * @param dest The application buffer to write to, or null if no output should be written
	 * @throws SSLException on SSL failure */
	final void unwrapNetData(final OctoBuffer dest) throws SSLException {
		if (sharedAppBuffer.position() != 0) {
			Assert.assertThat(false, "exampleco.socket3.stream.ssl.SSLCore.java(SSLCore.java:177)");
		}
		// A null dest should only be used when no application data can be produced, because the
		// shared sink must stay empty.
		final java.nio.ByteBuffer dst = dest == null ? sharedAppBuffer : unwrapOut.wrap(dest);
		// unwrap to dest
		try {
			final java.nio.ByteBuffer buffer = unwrapIn.attach(netIn);
			try {
				lastResult = engine.unwrap(buffer, dst);
				if (lastResult.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
					Assert.assertThat(false, dst.capacity() + " " + dst.remaining() + (dest == null ? "" : " " + dest.available() + " " + dest.getFlags()));
				}
				if (lastResult.getStatus() == SSLEngineResult.Status.OK) {
					// OK clears the threshold. Other statuses, such as CLOSED, leave it as it was.
					readThreshold = 0;
				} else if (lastResult.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
					// wait for more than the current data before unwrapping again
					readThreshold = netIn.available();
				}
			} finally {
				unwrapIn.consume();
				lastResult.toString().replace('\n', ' ');
			}
		} finally {
			if (dest != null) {
				// Only a real destination was wrapped, so only then is the written data committed
				// to it.
				unwrapOut.finish();
			}
		}
	}

	/**
	 * Returns whether the engine's outbound side is done.
	 *
	 * @return whether the outbound side is done.
	 */
	final boolean isOutboundDone() {
		return engine.isOutboundDone();
	}

	/**
	 * Reads data from the transport into the network input buffer unless there
	 * is enough data already present.
	 *
	 * @param stream the channel to read from
	 * @return true if enough data is readable
	 * @throws ShutdownIOException if the channel is shut down
	 */
	final boolean readFromTransport(final Channel stream) throws ShutdownIOException {
		boolean eof = false;
		final int remaining = netIn.available();
		// After an underflow, reading starts again only once more bytes than the threshold are
		// needed.
		if (!hasPendingInput()) {
			if (stream.isShutDown()) {
				throw new ShutdownIOException();
			}
			// Reads at most enough to bring the buffered input up to maxNetRead. A result of -1
			// means end of stream.
			if (stream.read(netIn, maxNetRead - netIn.available()) == -1) {
				eof = true;
			}
			// Overwritten on every read, so a later read that returns data clears it.
			endOfInput = eof;
			return hasPendingInput();
		}
		return true;
	}

	/**
	 * Closes the outbound side of the engine.
	 */
	final void closeOutbound() {
		engine.closeOutbound();
	}

	/** Writes the internal network output buffer to the given channel.
	 * @param stream The channel to write to
	 * @return the state of the network output buffer after the write
	 * @throws ShutdownIOException if the channel is shut down */
	final boolean flushNetOut(final Channel stream) throws ShutdownIOException {
		if (netOut.isEmpty()) {
			return true;
		}
		if (stream.isShutDown()) {
			throw new ShutdownIOException();
		}
		stream.write((DataReader) netOut);
		return netOut.isEmpty();
	}

	/**
	 * Gets the next delegated task of the engine.
	 *
	 * @return the next task, or null if no more tasks.
	 */
	final Runnable getDelegatedTask() {
		return engine.getDelegatedTask();
	}

	/** Returns the number of available bytes in the network output buffer.
	 * @return the number of bytes */
	final int pendingOutBytes() {
		return netOut.available();
	}

	/**
	 * Returns whether the end of input has been reached and no more input is pending.
	 */
	final boolean needsWrapFlush() {
		// True when the input has ended and nothing more can be unwrapped.
		return endOfInput && !hasPendingInput();
	}

	/** Gets whether there has been reached end of input on the underlying channel
	 * @return false if not */
	final boolean isEndOfInput() {
		return endOfInput;
	}

	final boolean hasPendingInput() {
		// Strictly greater: after an underflow with 100 bytes buffered, 101 are needed.
		return netIn.available() > readThreshold;
	}
}
