/*
 * Receiver side of a reliable packet protocol. receive takes incoming headers: a syn carrying data
 * creates the hole detector and the receive buffer at the syn sequence, and later data packets are
 * checked against the receive window and stored. fillHeader builds each outgoing header with the
 * acknowledgement fields and at most one rerequest for a lost packet. A rerequest is tied to a
 * reserved ping number in outstanding, so that when pongs up to that number come back while the
 * packet is still missing, the packet is queued again. checkpoint, on a timeout, resets the pings,
 * requeues losses and makes the next header repeat the newest unfulfilled rerequest. The
 * congestion-control sink is told about credit, acks, drops, round ends and timeouts.
 */
package app.net;

import app.collections.Comparisons;
import app.collections.ElementIterator;
import app.collections.HashBijection;
import app.core.ByteUtil;
import app.core.LongArrayList;
import app.core.PriorityHeap;
import app.core.StringFormatUtils;
import app.core.StrBuilder;

public final class PacketReceiver {
	/**
	 * Min-heap of packet sequence numbers waiting to be rerequested, lowest first.
	 */
	private final PriorityHeap rerequests;
	private DataReceiverBuffer receiver;
	/**
	 * The lowest ping number not yet checked against the returned pongs in scheduleRerequests.
	 */
	private long nextPongRequest;
	/**
	 * Maps a reserved ping number to the packet sequence that was rerequested with it.
	 */
	private final HashBijection outstanding;
	private long synSequence;
	private ModeFlags flags;
	private ConnectionStats stats;
	/**
	 * Set by checkpoint and cleared by the next fillHeader, which then repeats the latest open
	 * rerequest.
	 */
	private boolean pendingFlush;
	/**
	 * The ping number reserved after the last observed pong, or -1 before the first, and used to
	 * detect new round trips.
	 */
	private long lastPongSent;
	private PingTracker pings;
	private CongestionControl sink;
	private final Clock clock;
	private long lastRttTime;
	/**
	 * Counts data packets received since the last prepare; a syn raises it straight to windowStart
	 * + 1.
	 */
	private int dropCount;
	private HoleDetector holes;

	PacketReceiver(ModeFlags flags, ConnectionStats stats, Clock clock, CongestionControl sink) {
		// holes and receiver stay null until the first syn with data, and they are always created
		// together.
		this.rerequests = new PriorityHeap(Comparisons.longComparator, 8);
		this.outstanding = new HashBijection();
		this.synSequence = -1;
		this.pendingFlush = false;
		this.lastPongSent = -1;
		this.lastRttTime = 0;
		this.dropCount = 0;
		this.flags = flags;
		this.stats = stats;
		this.clock = clock;
		this.pings = new PingTracker(flags);
		this.sink = sink;
	}

	/**
	 * Queues rerequests from two sources and returns how many were queued: packets the hole
	 * detector has given up on, and packets rerequested at a ping whose pong window has since been
	 * passed.
	 */
	private int scheduleRerequests() {
		int restarts = 0;
		LongArrayList skipped = this.holes.takeSkipped();
		for(int pos = 0; pos < skipped.size(); pos++) {
			restarts++;
			Long seg = skipped.get(pos);
			if(this.flags.logRerequests) {
				Log.logWithLevel(
						this.flags.name + ": We schedule a rerequest of packet " +
						seg.longValue() +
						" because we never received it and it is concluded lost.",
						15,
						"rpack"
				);
			}
			if(this.flags.config != null) {
				this.flags.config.rcvLaterData.consumeWindow(1);
			}
			this.rerequests.offer(seg);
		}
		long maxPong = this.pings.getLastAvailable();
		// Every ping number from nextPongRequest up to the newest available pong is visited once;
		// with nextPongRequest 5 and maxPong 7, pings 5, 6 and 7 are checked and the counter ends
		// at 8.
		while(this.nextPongRequest <= maxPong) {
			Long req = (Long)this.outstanding.getValueOf(new Long(this.nextPongRequest));
			if(req != null) {
				restarts++;
				if(this.flags.logRerequests) {
					Log.logWithLevel(
							(this.flags.name + ": We schedule a rerequest of packet " + (req) + " because it was at pong value " + (this.nextPongRequest) + " and we have now got pong " + (maxPong)),
							15,
							"rpack"
					);
				}
				if(this.flags.config != null) {
					this.flags.config.rcvPingPong.consumeWindow(1);
				}
				this.rerequests.offer(req);
			}
			this.nextPongRequest++;
		}
		return restarts;
	}

	final String describe() {
		StrBuilder sb = new StrBuilder();
		sb.appendString("  Ping: " + this.pings.describe() + "\n");
		sb.appendString("  Received segments: " +
			(this.holes == null ? "" : this.holes.describe()) + "\n"
		);
		sb.appendString("  To rerequest: " + StringFormatUtils.formatObjects(this.rerequests.toArray()) + "\n");
		sb.appendString("  Outstanding requests: {");
		ElementIterator values = this.outstanding.entrySet();
		while(values.hasNext()) {
			Object value = values.next();
			Object key = this.outstanding.get(value);
			sb.appendString(
					"(" + value + "," + key + "),"
			);
		}
		sb.appendString("}\n");
		sb.appendString("  nextPongRequest: " + this.nextPongRequest);
		return "" + sb;
	}

	/**
	 * Starts a new outgoing round: the per-round data count is cleared and the sink writes its
	 * credit into the header.
	 */
	final void prepare(RPacketHeader target) {
		this.dropCount = 0;
		this.sink.fillCredit(target);
	}

	/**
	 * Fills in the highest sequence received, the next expected sequence and one past the window
	 * end, then adds a rerequest if there is room, and finally writes the ping sequence.
	 */
	final int fillHeader(RPacketHeader header) {
		boolean flush = this.pendingFlush;
		this.pendingFlush = false;
		if(this.holes != null) {
			header.max = this.holes.getMaxReceived();
		}
		if(this.receiver != null) {
			header.ack = this.receiver.getNextSeq();
			header.maxAcp = this.receiver.getWindowEnd() + 1;
		}
		// A rerequest is only added when the sink allows sending and the header does not already
		// carry one.
		if(this.sink.canSend() && !header.hasRequest) {
			while(!this.rerequests.isEmpty()) {
				Long candidate = (Long)this.rerequests.peek();
				// Queued entries for packets that have arrived in the meantime are discarded
				// without using a ping.
				if(this.receiver.contains(candidate)) {
					if(this.flags.config != null) {
						this.flags.config.rcvCanceled.consumeWindow(1);
					}
					if(this.flags.logRerequests) {
						Log.logWithLevel(
								this.flags.name + ": We drop a queued rerequest for packet " +
								candidate +
								" because we have received it now.",
								15,
								"rpack"
						);
					}
					this.rerequests.poll();
					continue;
				}
				long rerequest = candidate.longValue();
				if(!this.sink.canSend()) {
					Assert.assertThat(
							false,
							"prirono.socket2.rpacket.impl.DataReceiver.java(DataReceiver.java:128)"
					);
				}
				// Two ping numbers are reserved for each rerequest; -1 means none are free, and
				// then the packet stays queued for a later header.
				long pingNr = this.pings.reserve(2);
				boolean hadPongSlot;
				if(pingNr == -1) {
					hadPongSlot = false;
				} else {
					// The ping-to-packet mapping lets scheduleRerequests requeue this packet if
					// its pong window passes without the packet arriving.
					this.outstanding.put(new Long(pingNr), new Long(rerequest));
					header.request = rerequest;
					header.hasRequest = true;
					hadPongSlot = true;
				}
				if(hadPongSlot) {
					if(this.flags.logRerequests) {
						Log.logWithLevel(
								this.flags.name + ": We rerequest packet " +
								candidate.longValue() + " at ping " + (this.pings.getNextSeq() - 1),
								15,
								"rpack"
						);
					}
					this.rerequests.poll();
				} else if(this.flags.logRerequests) {
					Log.logWithLevel(
							"Could not rerequest packet " + candidate.longValue() +
							" because we could not allocate a ping (2)",
							15,
							"rpack"
					);
				}
				// The loop stops after the first packet not yet received, so each header carries
				// at most one rerequest.
				break;
			}
			if(this.flags.config != null) {
				this.flags.config.rcvQueued.onBytesAcked(this.rerequests.size());
			}
		}
		// After a checkpoint, pings are scanned from the newest back to nextPongRequest and the
		// first mapped rerequest is repeated; with pings up to 9 and mappings at 6 and 8, packet
		// 8's rerequest is sent again.
		if(!header.hasRequest && flush) {
			for(long j = this.pings.getNextSeq() - 1; j >= this.nextPongRequest; j--) {
				Long rerequest = (Long)this.outstanding.get(new Long(j));
				if(rerequest != null) {
					if(this.flags.logRerequests) {
						Log.logWithLevel(
								this.flags.name + ": We rerequest packet " +
								rerequest.longValue() +
								" because we had an rtt and that was our last request which is not fulfilled.",
								15,
								"rpack"
						);
					}
					header.request = rerequest;
					header.hasRequest = true;
					break;
				}
			}
		}
		this.pings.writeSeq(header);
		// The result is 0 when a request is carried; otherwise it depends on the data count. For
		// example, with windowStart 4, a count of 0 gives 2, a count of 3 gives 1, and a count of
		// 5 (or a syn) gives 0.
		return header.hasRequest ? 0 : (this.dropCount == 0 ? 2 :
			(this.dropCount <= this.stats.windowStart ? 1 : 0));
	}

	/**
	 * Before a syn there is nothing to recover, so this does nothing.
	 */
	final void checkpoint() {
		if(this.holes != null) {
			this.holes.flush();
			// Pings are reset before rerequests are scheduled, so the pong scan works from the
			// restarted ping state.
			this.pings.reset();
			this.scheduleRerequests();
			this.pendingFlush = true;
			this.sink.onTimeout();
		}
	}

	final boolean isComplete() {
		return this.receiver != null && this.receiver.isComplete();
	}

	final boolean hasReadable() {
		return this.receiver != null && this.receiver.hasReadable();
	}

	final DataPacket readNext() {
		if(this.receiver == null) {
			return null;
		}
		return this.receiver.read();
	}

	final int bufferedSize() {
		if(this.receiver == null) {
			return 0;
		}
		return this.receiver.getSize();
	}

	final boolean isFinished() {
		if(this.receiver == null)
			return false;
		return this.receiver.shutdownOnLinger();
	}

	/**
	 * receiver and holes are created together, so holes is non-null here; -1 means nothing is
	 * pending because the next expected sequence equals the highest one received.
	 */
	final long pendingSeq() {
		if(this.receiver == null ||
				this.holes.getMaxReceived() == this.receiver.getNextSeq()) {
			return -1;
		}
		return this.receiver.getNextSeq();
	}

	final int receive(RPacketHeader header) {
		// Randomly discards a header with a chance of dupAcks in 1000 (a value of 50 drops about
		// 5%) and reports success without processing it.
		if(this.stats.dupAcks != 0 && ByteUtil.RANDOM.nextInt(1000) < this.stats.dupAcks) {
			return 10000;
		}
		// A checkpoint must be followed by a fillHeader before the next receive.
		if(this.pendingFlush) {
			Assert.assertThat(
					false,
					"prirono.socket2.rpacket.impl.DataReceiver.java(DataReceiver.java:291)"
			);
		}
		boolean send;
		if(header.syn && header.hasData) {
			if(this.holes != null) {
				// A repeated syn is only accepted if it has the same sequence as the first one.
				if(header.sequence != this.synSequence) {
					if(this.flags.logProtocolErrors) {
						Log.logWithLevel(
								this.flags.name + ": Protocol error: We already received a syn",
								15,
								"rpack"
						);
					}
					return 40104;
				}
			} else {
				this.synSequence = header.sequence;
				this.holes = new HoleDetector(header.sequence, 0x4000000000000000L, true, true, this.flags.name + " new segments:", this.flags);
				this.receiver = new DataReceiverBuffer(this.flags.name, header.sequence, this.flags, this.stats);
				this.holes.setUpper(0x3fffffffffffffffL);
			}
		}
		// Any header that arrives before the first syn with data is a protocol error.
		if(this.holes == null) {
			if(this.flags.logProtocolErrors) {
				Log.logWithLevel(
						this.flags.name + ": Protocol error: No syn received",
						15,
						"rpack"
				);
			}
			return 40104;
		}
		send = false;
		if(header.hasData) {
			// A packet exactly at the window end means the buffer is full; it is dropped without
			// an error, and ping and ack handling still continue.
			if(header.sequence == this.receiver.getWindowEnd()) {
				if(this.flags.logReceiveDrops) {
					Log.logWithLevel(
							this.flags.name + ": We ignore received packet because our receive buffer is full",
							15,
							"rpack"
					);
				}
			} else {
					if(header.sequence >= this.receiver.getWindowEnd()) {
						if(this.flags.logProtocolErrors) {
							Log.logWithLevel(
									this.flags.name + ": Protocol error: Packet received was to long ahead",
									10,
									"rpack"
							);
						}
						return 40104;
					}
					this.outstanding.getKeyOf(new Long(header.sequence));
					this.holes.onReceived(header.sequence, false);
					int result = this.receiver.receive(header);
					// Code 40120 from the receive buffer ends processing and is returned to the
					// caller unchanged.
					if(result == 40120) {
						return 40120;
					}
					// A -1 result from the buffer is passed to the sink's onAck as the send flag.
					if(result == -1) {
						send = true;
					}
					// A syn pushes the data count past windowStart, so fillHeader returns 0 until
					// the next prepare.
					if(header.syn) {
						this.dropCount = (this.stats.windowStart + 1);
					} else {
						this.dropCount++;
					}
			}
		} else if(header.sequence != 0) {
			this.holes.onReceived(header.sequence - 1, true);
		}
		this.pings.getSlot(header);
		int restarts = this.scheduleRerequests();
		this.sink.onAck(header, this.pings.getCount() - 1, send);
		if(restarts > 0) {
			if(this.flags.config != null) {
				this.flags.config.rcvQueued.onBytesAcked(this.rerequests.size());
			}
			// When the sink reacts to the drops, one extra ping is reserved.
			if(this.sink.onPacketDropped(restarts, this.pings.getNextSeq())) {
				this.pings.reserve(1);
			}
		}
		// A pong at or beyond the last reserved ping closes a round trip. Its duration is reported
		// to rttEstimateFlow and the sink, except for the very first one, and then a new ping is
		// reserved as the next marker.
		if(this.pings.getCount() > this.lastPongSent) {
			long now = this.clock.currentMillis();
			if(this.lastPongSent != -1) {
				if(this.flags.config != null) {
					this.flags.config.rttEstimateFlow.onBytesAcked(now - this.lastRttTime);
				}
				this.sink.onRoundEnd();
			}
			this.lastPongSent = this.pings.reserve(1);
			this.lastRttTime = now;
		}
		return 10000;
	}
}
