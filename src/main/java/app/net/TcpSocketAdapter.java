package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * The byte-stream face of a packet session (a TransferControl such as ReliableConnection). Written
 * bytes go out as data packets of at most the session's payload size; received data packets are
 * read out as bytes, and the peer's fin reads as the end of the stream.
 */
public final class TcpSocketAdapter implements StreamBuffer {
	private final TransferControl session;
	/** A packet taken from the writer that the session refused; it goes out first on the next write or flush. */
	private DataPacket unsent;
	/** The received packet being read, and how many of its bytes are read. */
	private DataPacket current;
	private int consumed;
	/** The peer's fin has been read. */
	private boolean eof;

	TcpSocketAdapter(TransferControl session, byte unused) {
		this.session = session;
	}

	/** A connection factory whose sessions come from the request factory, each wrapped in an adapter. */
	static ConnectionFactory factoryFor(RequestFactory factory) {
		return new WrappingPacketFactory(factory);
	}

	/** Reads received bytes into the buffer; -1 once the peer's fin is read and nothing is left. */
	@Override
	public final int writeFrom(OctoBuffer buffer, int maxLength) {
		int n = 0;
		while (n < maxLength) {
			if (this.current == null) {
				if (this.eof) {
					break;
				}
				this.current = this.session.readNext();
				this.consumed = 0;
				if (this.current == null) {
					break;
				}
			}
			int len = Math.min(this.current.length - this.consumed, maxLength - n);
			if (len > 0) {
				buffer.write(this.current.data, this.current.seq + this.consumed, len);
				this.consumed += len;
				n += len;
			}
			if (this.consumed == this.current.length) {
				this.eof |= this.current.last;
				this.current = null;
			}
		}
		return n == 0 && this.eof ? -1 : n;
	}

	/** Sends up to maxLength bytes of the source, one payload-sized packet at a time. */
	@Override
	public final int readInto(DataReader source, int maxLength) {
		if (!sendUnsent()) {
			return 0;
		}
		int n = 0;
		while (n < maxLength) {
			byte[] data = new byte[Math.min(maxLength - n, this.session.getMaxPayloadSize())];
			int r = source.read(data, 0, data.length);
			if (r <= 0) {
				break;
			}
			if (r < data.length) {
				byte[] part = new byte[r];
				System.arraycopy(data, 0, part, 0, r);
				data = part;
			}
			n += r;
			// The bytes are taken from the source already, so a refused packet is held back.
			if (!this.session.onDataRequest(new DataPacket(false, data, 0, r, false))) {
				this.unsent = new DataPacket(false, data, 0, r, false);
				break;
			}
		}
		return n;
	}

	@Override
	public final int writeBytes(byte[] data, int offset, int length) {
		if (!sendUnsent()) {
			return 0;
		}
		int n = 0;
		while (n < length) {
			int len = Math.min(length - n, this.session.getMaxPayloadSize());
			byte[] packet = new byte[len];
			System.arraycopy(data, offset + n, packet, 0, len);
			if (!this.session.onDataRequest(new DataPacket(false, packet, 0, len, false))) {
				break;
			}
			n += len;
		}
		return n;
	}

	/** True when no refused packet is left over. */
	private boolean sendUnsent() {
		if (this.unsent != null && this.session.onDataRequest(this.unsent)) {
			this.unsent = null;
		}
		return this.unsent == null;
	}

	@Override
	public final Object handleControl(int key, Object param) {
		return this.session.handleControl(key, param);
	}

	/** The first sequence number of the session. */
	@Override
	public final void setSeed(long pos) {
		this.session.onWindowUpdate(pos);
	}

	@Override
	public final void handleEvent(Destination dest) {
		this.session.onPacketReceived(dest);
	}

	@Override
	public final void attach(EventHandler handler) {
		this.session.setConnection(handler);
	}

	/** Opens the session when no data went out first (the first data packet would carry the syn). */
	@Override
	public final void drain() {
		this.session.onReset();
	}

	/** How many bytes one write may take now. */
	@Override
	public final int available() {
		return canWrite() ? this.session.getMaxPayloadSize() : 0;
	}

	@Override
	public final void release() {
		this.session.release();
	}

	@Override
	public final int getState() {
		return this.session.getCloseState();
	}

	@Override
	public final boolean canRead() {
		return this.current != null || this.eof || this.session.isReadable();
	}

	@Override
	public final boolean canWrite() {
		return this.unsent == null && this.session.isWritable();
	}

	@Override
	public final boolean canFlush() {
		return this.session.hasPendingData();
	}

	@Override
	public final void abort() {
		this.session.closeNow();
	}

	/** Sends the fin once the data is out. */
	@Override
	public final void finish() {
		this.session.onTick();
	}

	@Override
	public final void flush() {
		sendUnsent();
	}

	/** The adapter keeps nothing bound to a component: the session's timers live in the socket. */
	@Override
	public final void rebind() {
	}

	@Override
	public final void expire(int id) {
		this.session.onTimeout(id);
	}
}
