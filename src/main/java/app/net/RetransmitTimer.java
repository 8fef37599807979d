package app.net;

public final class RetransmitTimer {
	private int srtt;
	private int rttVar;
	private int rto;
	private boolean firstSample;
	private boolean sampleFresh;
	private ModeFlags owner;
	private ConnectionStats settings;

	public RetransmitTimer(final ModeFlags owner, final ConnectionStats settings) {
		this.rto = 3000;
		this.firstSample = true;
		this.owner = owner;
		this.settings = settings;
	}

	public final int getTimeout() {
		// rto is raised to settings.srtt, then capped at settings.rtt.
		return Math.min(this.settings.rtt, Math.max(this.rto, this.settings.srtt));
	}

	public final void updateRtt(final int rtt) {
		if (this.firstSample) {
			this.firstSample = false;
			this.srtt = rtt;
			this.rttVar = this.srtt / 2;
		}
		else {
			this.rttVar = (int) (0.75 * this.rttVar + 0.25 * Math.abs(this.srtt - rtt));
			this.srtt = (int) (0.875 * this.srtt + 0.125 * rtt);
		}
		if (this.owner.config != null)
			this.owner.config.rttRtoTimeout.onBytesAcked(this.srtt);
		// For example, a first sample of 100 gives srtt 100, rttVar 50 and rto 100 + 200 = 300.
		this.rto = this.srtt + Math.max(10, this.rttVar * 4);
		this.sampleFresh = true;
	}

	/**
	 * The RTT sample for the next outgoing header, in units of 50 ms (at most 254), or -1 when
	 * the estimate has not changed since the last header.
	 */
	public final byte advance() {
		if (!this.sampleFresh)
			return -1;
		this.sampleFresh = false;
		return (byte) Math.min(254, this.srtt / 50);
	}

	/**
	 * The peer's sample (-1 for none) stands in for our own estimate until we have measured one.
	 */
	public final void onRttSample(final byte sample) {
		if (sample != -1 && this.firstSample)
			updateRtt((sample & 255) * 50);
	}

	public final void backoff() {
		// Keeps doubling until updateRtt recomputes rto.
		this.rto *= 2;
	}
}
