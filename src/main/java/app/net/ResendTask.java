/*
 * Logs the probe's last payload info, then asks the owning UdpPayloadProbe to resend.
 */
package app.net;

public final class ResendTask implements Runnable {
	final UdpPayloadProbe owner;
	ResendTask(UdpPayloadProbe owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Log.logWithLevel("resend called. lastResponse: "+UdpPayloadProbe.payloadInfoOf(this.owner), 15, "pe.UdpPay");
		UdpPayloadProbe.resend(this.owner);
	}
}
