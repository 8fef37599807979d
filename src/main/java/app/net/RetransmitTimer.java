package app.net;

public final class RetransmitTimer {
	private int srtt;
	private int rttVar;
	private int rto;
	private boolean firstSample;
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
			this.rttVar = (int) (0.75 * this.rttVar + 0.25 * (this.srtt - rtt));
			this.srtt = (int) (0.875 * this.srtt + 0.125 * rtt);
		}
		if (this.owner.config != null)
			this.owner.config.rttStats.record(this.srtt);
		// For example, a first sample of 100 gives srtt 100, rttVar 50 and rto 100 + 200 = 300.
		this.rto = this.srtt + Math.max(10, this.rttVar * 4);
	}

	public final void backoff() {
		// Keeps doubling until updateRtt recomputes rto.
		this.rto *= 2;
	}
}
