/*
 * Keeps the sending side of a sequenced, acknowledged packet stream. send() queues packets in a
 * ring buffer that starts at firstUnacked, fillPacket() picks which buffered packet goes into an
 * outgoing header, and onAck() applies the remote's cumulative ack, highest-seen sequence,
 * retransmit requests and credit counter. The buffer holds transmitted-but-unacked packets
 * (firstUnacked up to nextSeq) and also queued packets beyond nextSeq. initSequence must run
 * before the first packet is queued. The first queued packet becomes the syn, and nothing is
 * accepted after the packet marked last.
 */
package app.net;

import app.collections.LinkedList;
import app.collections.RingDeque;
import app.core.ArrayUtil;

public final class DataSender {

	private long firstUnacked;
	private long nextSeq;
	/**
	 * Highest sequence the remote reported in max; it only moves forward and never past nextSeq.
	 */
	private long remoteMax;
	/**
	 * Upper limit for new transmissions, taken from the remote's maxAcp and never lowered.
	 */
	private long remoteAckLimit;
	/**
	 * Last value of the remote's 8-bit extraCounter, kept to compute how many credits it granted
	 * since then.
	 */
	private byte lastFlags;
	private long lastSeqSent;
	private final RingDeque sendBuffer=new RingDeque();
	private boolean finSent=false;
	private boolean synSent=false;
	private byte lastAckFlags=-1;
	/**
	 * Each packet fillPacket transmits spends one credit, and fillPacket sends nothing while this
	 * is zero or less.
	 */
	private int sendCredits=1;
	private boolean resendRequested=false;
	private final LinkedList pendingAcks=new LinkedList();
	private RetransmitTimer connection;
	private ModeFlags owner;
	private ConnectionStats config;
	private Clock clock;
	
	DataSender(RetransmitTimer connection, ModeFlags owner, ConnectionStats config, Clock clock) {
		this.connection = connection;
		this.owner = owner;
		this.config = config;
		this.clock = clock;
	}
	
	/**
	 * Buffer capacity grows with the number of outstanding packets: twice that count plus 20,
	 * capped at mss. Example: 5 outstanding gives min(mss, 30).
	 */
	private int windowSize() {
		final int size = (int) (nextSeq-firstUnacked);
		
		if (size <0)
			Assert.assertLogged(false, "prirono.socket2.rpacket.impl.DataSender.java(DataSender.java:145)");
		
		return Math.min(config.mss, (size*2)+20);
	}

	/**
	 * Queues an empty packet, which send() turns into the syn because no syn has been queued yet.
	 */
	final  void connect() {
		if (synSent)
			Assert.assertThat(false, "Connect called after syn was given");

		DataPacket syn = new DataPacket(false, ArrayUtil.EMPTY_BYTES, 0,0,false);
		send(syn);
	}

	/**
	 * Must run before any packet is queued. Every counter starts at startSeq, and remoteAckLimit
	 * is startSeq+1, so only the syn at startSeq fits until the remote raises the limit.
	 */
	final  void initSequence(long startSeq) {
		if (synSent)
			Assert.assertThat(false, "prirono.socket2.rpacket.impl.DataSender.java(DataSender.java:402)");
		remoteMax=startSeq;
		nextSeq=startSeq;
		firstUnacked=startSeq;
		lastSeqSent=startSeq;
		remoteAckLimit=1+startSeq;
	}

	final  boolean send(DataPacket packet) {
		if (packet.first)
			Assert.assertThat(false,"syn should never be set");
		// Only non-last packets are held back by the window, so the fin built by sendFin is never
		// refused for lack of room.
		if (!packet.last&& windowSize()<=sendBuffer.size()) {
			return false;
		}
		if (finSent) {
			Log.logWithLevel("packet was given after fin", 5, "rpack");
			return false;
		}

		// The last packet sets finSent, after which every later send is refused.
		finSent=packet.last;
		DataPacket packetToAdd;
		if (!synSent) {
			//the first buffered packet carries the syn flag
			packetToAdd = new DataPacket(true,packet.data,packet.seq,packet.length,packet.last);
			synSent=true;
		} else
			packetToAdd = packet;
		sendBuffer.add(new TransferSettings(packetToAdd));
		return true;
	}

	final  boolean onAck(RPacketHeader packet) {
		//if packet has syn, retransmit syn
		if (packet.syn&&!synSent)
			send(new DataPacket(false, ArrayUtil.EMPTY_BYTES, 0, 0, false));
		// Cumulative ack: only values in (firstUnacked, nextSeq] count. Example: firstUnacked 10,
		// nextSeq 15 and ack 13 drop 3 packets from the head and make 13 the new firstUnacked.
		if (packet.ack>firstUnacked&&packet.ack<=nextSeq) {
			final int nrToRemove= (int) (packet.ack-firstUnacked);
			sendBuffer.discardHead(nrToRemove);
			firstUnacked = packet.ack;
			if (owner.config != null)
				owner.config.sndOutstanding.onBytesAcked(nextSeq-firstUnacked);
		}
		long remoteMax = packet.max;
		if (remoteMax>this.remoteMax&&remoteMax<=nextSeq) {
			this.remoteMax=remoteMax;
			long index = this.remoteMax-firstUnacked;
			if (index>=0&&index<sendBuffer.size()) {
				final TransferSettings s = (TransferSettings) sendBuffer.get((int) index);
				// Retransmitted packets have lastUpdate -1, so only packets transmitted once by
				// fillPacket give an RTT sample.
				if (s.lastUpdate>0) {
					long rtt = clock.currentMillis()-s.lastUpdate;
					if (rtt>=0&&rtt<=Integer.MAX_VALUE)
						connection.updateRtt((int)rtt);
				}
			}
		}
		// After the update remoteMax must not lag behind the acknowledged head; if it does, the
		// ack is rejected.
		if (this.remoteMax<firstUnacked) {
			if (owner.logProtocolErrors)
				Log.logWithLevel(owner.name+": Protocol error. remoteMax: "+this.remoteMax+". sendBufferFirst:"+firstUnacked, 138, "rpack");
			return false;
		}
		// A retransmit request must name a sequence already transmitted. An older one returns
		// early and skips the limit and credit updates below, while a valid one is queued for
		// fillPacket.
		if (packet.hasRequest) {
			if (packet.request>=nextSeq) {
				if (owner.logProtocolErrors)
					Log.logWithLevel(owner.name+": Remote requested "+packet.request+" but we only told remote about "+nextSeq, 138, "rpack");
				return false;
			}
			if (packet.request<firstUnacked) {
				if (owner.verbose)
					Log.logWithLevel(owner.name+": Remote requested "+packet.request+" which seems to be already acked. This is rather normal. Earliest packet we have is "+firstUnacked, 15, "rpack");
				return true;
			}
			pendingAcks.add(new PackedValue(packet.request, packet.ping, (byte) 0));
		}
		if (packet.maxAcp>remoteAckLimit)
			remoteAckLimit = packet.maxAcp;
		lastAckFlags=packet.ping;
		//wrap-around difference of the 8-bit counter
		int diff = (byte)(packet.extraCounter-lastFlags)&0xFF;
		lastFlags=packet.extraCounter;
		// Example: lastFlags 250 and extraCounter 3 give diff 9, adding 9 credits; a jump over 50
		// counts as a single credit. The total is capped at windowEnd.
		sendCredits+=diff>50?1:diff;
		if (sendCredits>config.windowEnd)
			sendCredits=config.windowEnd;
		return true;
	}

	/**
	 * True when at least 15 more packets fit below windowSize().
	 */
	final  boolean canSend() {
		return windowSize()-sendBuffer.size()>=15;
	}

	/**
	 * Fills target with at most one packet and returns true when a credit was spent. Queued
	 * retransmit requests come first, then new data below the ack limit, then one resend of the
	 * newest packet if requested.
	 */
	final  boolean fillPacket(RPacketHeader target) {
		if (sendCredits<=0) {
			// no send credits left
			return false;
		}
		// The resend flag is read and cleared once, so one request triggers at most one resend
		// even when the loop repeats.
		final boolean doResend=this.resendRequested;
		this.resendRequested=false;
		//if there is no ack, see if we need to send something
		while(true) {//what seq to send?
			long seqToSend=-1;
			
			if (!pendingAcks.isEmpty()) {//we have acks to send
				PackedValue rackinfo = (PackedValue) pendingAcks.removeFirst();
				seqToSend=rackinfo.timestamp;
				long seqOffset = seqToSend-firstUnacked;
				if (seqOffset<0||seqOffset>=sendBuffer.size())
					continue; // not interesting after all. try something different
				target.pong=rackinfo.flags;
				target.sequence=seqToSend;
				target.retransmit=true;
				final TransferSettings info = (TransferSettings) sendBuffer.get((int) seqOffset);
				TransferSettings.copyTo(info, target, config);
				// Marks the packet as retransmitted so a later ack yields no RTT sample from it.
				info.lastUpdate=-1;
				--sendCredits;
				if (owner.config != null)
					owner.config.sndRetransmit.consumeWindow(1);
				return true;
			}
			// Count of queued packets never transmitted: buffer size minus the outstanding count
			// nextSeq-firstUnacked.
			final int inBufferAtStart = (int) (sendBuffer.size()-(nextSeq-firstUnacked));
			if (inBufferAtStart<0)
				Assert.assertThat(false, "prirono.socket2.rpacket.impl.DataSender.java(DataSender.java:287)");
			// New data may go out only below both the remote's limit and mss packets past the
			// head.
			final long ackLimit = Math.min(remoteAckLimit, firstUnacked+config.mss);
			// When isCongested() is false and packets are already outstanding, no new data is sent
			// in this call.
			if (inBufferAtStart>0&&nextSeq<ackLimit) {
				//check if some old data has to be acked
				if (!isCongested()&&nextSeq>firstUnacked)
					return false;
				target.pong = lastAckFlags;
				target.sequence= nextSeq;
				target.retransmit=false;
				int index = (int) (nextSeq-firstUnacked);
				
				final TransferSettings s = (TransferSettings) sendBuffer.get(index);
				s.lastUpdate=clock.currentMillis();
				TransferSettings.copyTo(s, target, config);
				--sendCredits;
				// index+1 is the outstanding count after this packet: with 2 outstanding, index is
				// 2 and 3 is reported.
				if (owner.config != null)
					owner.config.sndOutstanding.onBytesAcked(index+1);
				++nextSeq;
				if (owner.config != null)
					owner.config.sndNewData.consumeWindow(1);
				return true;
			}
			// Resends exactly the packet at nextSeq-1, and only while the remote has not reported
			// reaching nextSeq.
			if (doResend&&remoteMax<nextSeq&&!sendBuffer.isEmpty()) {
				if (owner.verbose)
					Log.logWithLevel(owner.name+": Resend latest packet because of rtt", 15, "rpack");
				target.pong =lastAckFlags;
				target.sequence=nextSeq-1;
				target.retransmit=true;
				int i = (int) (nextSeq-firstUnacked)-1;
				TransferSettings s = (TransferSettings) sendBuffer.get(i);
				s.lastUpdate=-1;
				TransferSettings.copyTo(s, target, config);
				--sendCredits;
				if (owner.config != null)
					owner.config.sndRetransmit.consumeWindow(1);
				return true;
			}
			if (isCongested()||sendBuffer.isEmpty())
				return false;
			// Fallback: the head packet is copied into target as a retransmit, but false is
			// returned and no credit is spent.
			final TransferSettings s = (TransferSettings) sendBuffer.first();
			
			target.sequence= firstUnacked;
			target.pong=lastAckFlags;
			target.retransmit=true;
			s.lastUpdate=-1;
			TransferSettings.copyTo(s, target, config);
			return false;
		}
	}

	/**
	 * Sets a one-shot flag read by fillPacket. When credits are exactly zero it grants one, so
	 * that the resend can be sent.
	 */
	final  void requestResend() {
		//reset flow control
		resendRequested=true;
		if (sendCredits==0)
			sendCredits=1;
	}

	/**
	 * Returns false before the syn is queued or after a fin. Otherwise it queues an empty last
	 * packet, which send() accepts because last packets skip the window check.
	 */
	final  boolean sendFin() {
		if (!synSent||finSent)
			return false;
		DataPacket fin = new DataPacket(false, ArrayUtil.EMPTY_BYTES, 0, 0, true);
		boolean result = send(fin);
		Assert.assertThat(result, "prirono.socket2.rpacket.impl.DataSender.java(DataSender.java:366)");
		return true;
	}

	final  long getFirstUnacked() {
		return firstUnacked;
	}

	final  boolean hasUnacked() {
		return !sendBuffer.isEmpty();
	}

	/**
	 * Compares remoteMax with lastSeqSent, which is assigned in initSequence.
	 */
	final  boolean isCongested() {
		return remoteMax>lastSeqSent;
	}

	/**
	 * Finished once the fin is queued and every buffered packet has been acknowledged.
	 */
	public final  boolean isFinished() {
		return finSent&&!hasUnacked();
	}
}
