/*
 * Accepts SSL connections on the configured base address. The constructor binds the delegate
 * address with the listed suites through PrefixBinder, or logs and shuts down when no SSLContext
 * is given. Each incoming channel gets its own SslCore and a server-side handshaker that this
 * component owns, with a DeliveryTask attached to the handshaker. isDrained depends on the handler
 * set through attach.
 */
package app.net;

import app.core.OctoBuffer;
import app.net.Log;
import javax.net.ssl.SSLContext;

public final class SslServerComponent extends ClosableHandler implements BodyHolder {

	static final int[] cipherSuites = {0x8062, 0x803D, 0x1603};
	private final SslTransport config;
	private final SSLContext sslContext;
	private AcceptedChannelHandler handler;

	protected SslServerComponent(SocketSystem sockets, SslTransport config, SSLContext sslContext) {
		super(sockets.settings);
		this.config = config;
		this.sslContext = sslContext;

		if (sslContext == null) {
			Log.logWithLevel("SHUTDOWN_SSL_INIT_FAILED", 143, "SSLSSS");
			shutdownWithCode(40110);
		} else {
			PrefixBinder.bind(sockets, config.delegate, cipherSuites, this);
		}
	}

	static AcceptedChannelHandler getHandler(SslServerComponent component) {
		return component.handler;
	}

	@Override
	public final void onData(OctoBuffer buffer, Channel channel) {
		final SslCore core = new SslCore(sslContext, true);

		// Bytes already read from the channel, if any, are fed to the core before the handshake
		// starts.
		if (buffer != null) {
			core.feedNetInput(buffer);
		}
		final SshHandshaker handshaker = new SshHandshaker(core, channel, "server");
		handshaker.start();
		// The handshaker is stopped with this listener.
		this.addCheckedChild(handshaker);
		handshaker.addRunnable(new DeliveryTask(this, handshaker, channel));
	}

	@Override
	protected final void onResult(AbstractConnectionMethod address) {
		// onResult reports the address actually bound; any address other than the configured
		// delegate is logged as an assertion failure that names the wildcard case.
		if (address.equals(this.config.delegate)) {
			return;
		}
		Assert.assertLogged(false, new StringBuilder(String.valueOf(this.config.getText())).append(": SSL baseaddr ").append(this.config.delegate).append(" appears to be wildcard, became ").append(address).toString());
	}
	
	@Override
	public final void attach(AcceptedChannelHandler c) {
		this.handler = c;
	}

	@Override
	public final boolean isDrained() {
		return this.isDead(this.handler);
	}

	@Override
	public final Transport getBody() {
		return this.config;
	}

	@Override
	public final AbstractConnectionMethod getAddress() {
		return this.config;
	}
}
