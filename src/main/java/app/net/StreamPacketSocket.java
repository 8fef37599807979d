/*
 * Frames outgoing packets onto a byte stream and reassembles incoming packets from it, using a
 * Protocol object for framing and input-buffer state. offer hands packets to writePacket, which
 * writes at once when nothing is in flight; otherwise it appends to the current chunk or parks the
 * packet on a backlog. onWritable drains the in-flight buffer, then retries the backlog through
 * advancePending. stop runs the read loop: it delivers each complete packet to the read handler,
 * then reads more bytes sized by the predicted packet length. sendText drops the backlog and shuts
 * down after queuing a final out-of-band message.
 */
package app.net;

import app.collections.RingDeque;
import app.core.ByteSource;
import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.StreamOperation;

public final class StreamPacketSocket extends QueuedConnection
		implements Stoppable, DualEndpoint, WriteHandler {
	final Protocol buffer;

	/**
	 * Largest packet callers may write: min(stream.available(), maxSize / 2) minus one chunk
	 * header, e.g. min(8192, 32768) - 16 = 8176.
	 */
	public int window;

	private final PacketPool bufferPool = PacketPool.from(context);

	/**
	 * Backlog used once a saved packet could not be appended; a saved packet is stored as its
	 * buffer hint, followed by its reader when that hint is null, and an unsaved packet as one
	 * copied OctoBuffer.
	 */
	private final RingDeque pendingQueue = new RingDeque();

	/**
	 * Head of the backlog as taken off pendingQueue by advancePending; pendingReader is null
	 * exactly when the backlog is exhausted.
	 */
	private OctoBuffer pendingChunk;

	private DataReader pendingReader;

	/**
	 * Bytes still to be written to the stream; while non-null the write handler stays registered
	 * and new packets are appended or queued instead.
	 */
	private DataReader currentPacket;

	/**
	 * Appendable buffer behind currentPacket; null when currentPacket is the caller's own reader
	 * being written directly.
	 */
	private OctoBuffer currentChunk;

	/**
	 * Packets framed into currentPacket; reported by sendBufferSize together with the backlog
	 * length.
	 */
	private int packetCount;

	public StreamPacketSocket(Protocol base, Channel stream, Codec in, Codec out) {
		super(stream.getContext(), in, out);
		this.stream = stream;
		this.buffer = base;
		// Subtracting chunkSize leaves room for the framing header that writePacket adds to each
		// packet.
		this.window = Math.min(stream.available(), base.maxSize / 2) - base.chunkSize;
		addChildNamed(stream, "streambase");
	}

	@Override
	public final boolean hasCapacity() {
		// Space exists only while nothing is in flight; any packet accepted after that is appended
		// or queued.
		return this.currentPacket == null;
	}

	@Override
	public final int sendBufferSize() {
		return this.currentPacket == null ? 0 : this.packetCount + this.pendingQueue.size();
	}

	@Override
	public final int maxWriteLength() {
		return this.window;
	}

	@Override
	public final int reservedBytes() {
		return this.buffer.chunkSize;
	}

	/**
	 * Returns false only when a saved packet can be neither written nor appended, so offer or
	 * onWritable must keep it pending; a too-long packet ends the connection through sendText and
	 * still returns true.
	 */
	private boolean writePacket(DataReader packet, boolean saved, OctoBuffer destination) {
		boolean result = true;
		try {
			if (this.currentPacket == null) {
				OctoBuffer chunk;
				if (destination != null) {
					chunk = this.buffer.write(destination);
					this.stream.write(chunk);
				} else {
					// Small packets are framed into this 200-byte pooled chunk; packets of 100
					// bytes or more get only a header here when canWrap allows it.
					chunk = this.bufferPool.allocate(200);
					if ((packet.available() >= 100) && (this.buffer.canWrap(chunk, packet.available()))) {
						this.stream.write(chunk);
						if (chunk.isEmpty()) {
							// header went out whole, so the packet itself can be written directly
							this.bufferPool.recycle(chunk);
							this.stream.write(packet);
							if (packet.isEmpty())
								return result;
							// A saved packet's remainder is kept as currentPacket without copying;
							// otherwise the leftover bytes are taken by a slice.
							if (saved) {
								this.currentPacket = packet;
								this.packetCount = 1;
								this.stream.setWriteHandler(this);
								return result;
							}
							chunk = packet.sliceAt(0);
						} else {
							chunk.writeFrom(packet);
						}
					} else {
						this.buffer.send(chunk, packet);
						this.stream.write(chunk);
					}
				}

				if (!chunk.isEmpty()) {
					// An unsaved packet that is still the chunk is sliced, so later appends go to
					// a separate buffer.
					if ((chunk != packet) || (saved))
						this.currentPacket = this.currentChunk = chunk;
					else
						this.currentPacket = this.currentChunk = chunk.sliceAt(0);

					this.packetCount = 1;
					this.stream.setWriteHandler(this);
				}
			} else if (!saved) {
				// Unsaved packets are always appended, growing the current chunk if needed, so
				// they never enter the backlog from here.
				ensureChunk(packet.available() + this.buffer.chunkSize);
				this.buffer.send(this.currentChunk, packet);
				this.packetCount += 1;
			} else if ((this.currentChunk != null) && (this.currentChunk.available() < this.stream.available())) {
				this.buffer.send(this.currentChunk, packet);
				this.packetCount += 1;
			} else {
				result = false;
			}

		} catch (MessageLengthException e) {
			sendText("We have a too long packet to write");
		}

		return result;
	}

	/**
	 * Does nothing when a chunk already exists; otherwise derives one from the in-flight reader
	 * via sliceAt(minLength), or allocates a zeroed buffer of minLength when nothing is in flight.
	 */
	private void ensureChunk(int minLength) {
		if (this.currentChunk == null)
			if (this.currentPacket != null)
				this.currentPacket = this.currentChunk = this.currentPacket.sliceAt(minLength);
			else
				this.currentPacket = this.currentChunk = new OctoBuffer(minLength, (byte) 0);
	}

	/**
	 * Decodes the queue layout written by offer: a non-null buffer serves as both chunk and
	 * reader, while a null entry means the next entry is a bare reader.
	 */
	private void advancePending() {
		if (this.pendingQueue.isEmpty()) {
			this.pendingReader = (this.pendingChunk = null);
		} else {
			this.pendingChunk = ((OctoBuffer) this.pendingQueue.removeFirst());
			if (this.pendingChunk == null) {
				this.pendingReader = ((DataReader) this.pendingQueue.removeFirst());
				if (this.pendingReader == null)
					Assert.assertThat(false,
							"prirono.socket3.packet.fromstream.StreampacketSocket.java(StreampacketSocket.java:285)");
			} else {
				this.pendingReader = this.pendingChunk;
			}
		}
	}

	@Override
	public final void stop() {
		if (this.stream.isShutDown()) {
			return;
		}
		int chunkSize = this.buffer.chunkSize;
		try {
			// Caps both the predicted and the accumulated packet size at 1048576 bytes plus one
			// header.
			int maxPacketSize = 1048576 + chunkSize;
			int len;
			do {
				Protocol base = this.buffer;
				base.retries = 0;
				// hand every complete packet in the input buffer to the receiver
				if (base.inBuffer != null) {
					while (!base.inBuffer.isEmpty()) {
						RequestFilter sink = this.readHandler;
						if (sink == null) {
							// With no receiver the loop stops after one check; a second packet
							// found after accept is logged as unexpected.
							if (base.accept((ByteSource) base.inBuffer) && base.read(base.inBuffer) != null) {
								Assert.assertLogged(false, "Oops, there should have been OOB here");
							}
							break;
						}
						ChunkBuffer packet = base.read(base.inBuffer);
						if (packet == null) {
							break;
						}
						OctoBuffer whole;
						if (packet instanceof OctoBuffer) {
							// A packet with its own backing array is handed over whole and marked
							// saved, leaving the input buffer untouched.
							if (packet.backingArray() != base.inBuffer.backingArray()) {
								sink.accept(packet, true, (OctoBuffer) packet);
								continue;
							}
							// When the packet used up the whole fill buffer, that buffer itself
							// may be given away; whole carries it to the receiver.
							if (base.fillBuffer == base.inBuffer && base.inBuffer.isEmpty()) {
								whole = (OctoBuffer) packet;
							} else {
								whole = null;
							}
						} else {
							whole = null;
						}
						// The saved flag is set only for a buffer this object owns that has
						// already delivered a packet or is over half full, e.g. 200 bytes
						// available and flags 600 gives 200 * 2 + 300 = 700 > 600.
						if (sink.accept(packet, base.ownsBuffer
								&& (base.hasDelivered || base.inBuffer.available() * 2 + 300 > base.inBuffer.getFlags()),
								whole)) {
							// A receiver that took the whole buffer now owns it, so all buffer
							// state is reset and a fresh buffer is made below.
							if (whole != null) {
								base.fillBuffer = null;
								base.inBuffer = null;
								base.ownsBuffer = false;
								base.hasDelivered = false;
								break;
							}
							base.hasDelivered = true;
							// Clearing fillBuffer makes the next round read into a new slice, not
							// into bytes a receiver may still hold.
							base.fillBuffer = null;
						} else if (whole != null) {
							if (!base.inBuffer.isEmpty()) {
								Assert.assertLogged(false,
										"prirono.socket3.packet.implutil.PacketDelimiter.java(PacketDelimiter.java:396)");
							}
							break;
						}
					}
				}
				if (this.readHandler == null) {
					this.stream.clearReadHandler(this);
					return;
				}
				if (this.buffer.retries > maxPacketSize)
					throw new ChainedException(
							"Predicted " + this.buffer.retries + "-byte packet is too large");
				if (this.buffer.size() > maxPacketSize)
					throw new ChainedException(
							"Accumulated " + this.buffer.size() + "-byte packet is too large");
				if (base.fillBuffer == null) {
					OctoBuffer fresh;
					if (base.inBuffer == null) {
						fresh = new OctoBuffer();
					} else {
						fresh = base.inBuffer.sliceAt(0);
					}
					base.fillBuffer = fresh;
					base.inBuffer = fresh;
					base.hasDelivered = false;
					base.ownsBuffer = true;
				}
				OctoBuffer target = base.fillBuffer;
				int wanted;
				if (base.inBuffer != null) {
					int have = base.inBuffer.available();
					// Reads only the missing part of a predicted packet, e.g. a prediction of 500
					// with 120 buffered asks for 380; otherwise it fills the rest of the buffer,
					// or 200 bytes when none is left.
					if (base.retries > have) {
						wanted = base.retries - have;
					} else {
						wanted = base.inBuffer.getFlags() - have;
						if (wanted <= 0) {
							wanted = 200;
						}
					}
				} else {
					wanted = 200;
				}
				len = this.stream.read(target, wanted);
				if (this.stream.isShutDown()) {
					return;
				}
			} while (len > 0);
			// A zero-length read just ends the loop until the next callback, while a negative one
			// means the peer closed.
			if (len < 0) {
				Log.logWithLevel(
						"Read FIN on packet base " + this.stream, 15, "socksys");
				shutdownWithStatus(40103, "Got EOF from peer");
			}
		} catch (CodecException e) {
			Log.logWithLevel(
					this + " shuts down because remote said: " + e.getMessage(), 10, "socksys");

			shutdownWithCode(40024);
		} catch (ChainedException e) {
			Log.logWithSource(e, this + " shuts down due to parsing problem with input", 15, "socksys");

			sendText(e.getMessage());
		}
	}

	@Override
	public final void onWritable() {
		if (this.stream.isShutDown()) {
			return;
		}
		// Each pass drains what it can; a short or failed write returns with the write handler
		// still registered so this runs again.
		do {
			if ((this.currentPacket == null) || (this.currentPacket.isEmpty()))
				Assert.assertThat(false,
						"prirono.socket3.packet.fromstream.StreampacketSocket.java(StreampacketSocket.java:251)");
			int len = this.stream.write(this.currentPacket);
			if ((len <= 0) || (this.stream.isShutDown())) {
				return;
			}
			if (this.currentPacket.isEmpty()) {
				this.currentPacket = (this.currentChunk = null);
				this.packetCount = 0;
			}
			while (this.pendingReader != null) {
				// Backlog entries are retried as saved packets in order, stopping at the first one
				// still refused.
				if ((!writePacket(this.pendingReader, true, this.pendingChunk)) || (this.stream.isShutDown())) {
					return;
				}
				advancePending();
			}
			flush();
		} while (this.currentPacket != null);
		// Reached only once everything in flight has been written, so the stream stops reporting
		// writability.
		this.stream.clearWriteHandler(this);
	}

	@Override
	public final void sendText(String oobdata) {
		Log.logWithLevel(this + " shuts down with a local protocol error: " + oobdata, 10, "socksys");

		// Every queued packet is dropped and counted; the message is then framed into the current
		// chunk behind any unsent bytes.
		if (this.pendingReader != null) {
			int items = 0;
			do {
				items++;
				advancePending();
			} while (this.pendingReader != null);

			Log.logWithLevel(
					"Quashed " + items + " unsent packets because of protocol error", 15, "socksys");
		}

		ensureChunk(oobdata.length() + 8);
		this.buffer.accept(this.currentChunk, oobdata);
		detachChild(this.stream);
		// The stream is detached first so the final write runs as its own operation, bounded by a
		// 5000 timeout.
		StreamOperation op = new StreamOperation(this.stream, this.currentChunk, true);
		op.scheduleTimeout(5000);
		context.scheduleShutdown(op);
		op.start();
		shutdownWithStatus(40104, oobdata);
	}

	/**
	 * Returns true when this object keeps the packet itself: written directly as currentPacket,
	 * parked as pending, or queued by reference; appended or copied packets return false.
	 */
	@Override
	public final boolean offer(DataReader packet, boolean saved, OctoBuffer bufferhint) {
		boolean result = false;
		if (this.stream.isShutDown()) {
			return false;
		}
		if ((bufferhint != null) && (bufferhint != packet)) {
			Assert.assertThat(false,
					"prirono.socket3.packet.fromstream.StreampacketSocket.java(StreampacketSocket.java:134)");
		}

		if (this.pendingReader == null) {
			if (writePacket(packet, saved, bufferhint)) {
				if (packet == this.currentPacket)
					result = true;
			} else {
				Assert.assertThat(saved,
						"prirono.socket3.packet.fromstream.StreampacketSocket.java(StreampacketSocket.java:140)");

				this.pendingReader = packet;
				this.pendingChunk = bufferhint;
				result = true;
			}
		} else if (!saved) {
			// An unsaved packet arriving behind a backlog is copied into a new buffer, so the
			// queue holds no reference to the caller's reader.
			OctoBuffer buf = new OctoBuffer(packet.available() + 4, (byte) 0);
			buf.appendSpace(4);
			buf.putLong(4L);
			buf.writeFrom(packet);
			this.pendingQueue.add(buf);
		} else {
			this.pendingQueue.add(bufferhint);
			if (bufferhint == null) {
				this.pendingQueue.add(packet);
			}
			result = true;
		}

		return result;
	}

	@Override
	protected final void dispatchRead() {
		if (this.readHandler != null)
			this.stream.setReadHandler(this);
		else
			this.stream.clearReadHandler(this);
	}

	@Override
	public final String toString() {
		return "Streampackets on " + this.stream;
	}

	@Override
	public final Object lookup(int item, Object type) {
		return this.stream.handleControl(item, type);
	}

	final Channel stream;
}
