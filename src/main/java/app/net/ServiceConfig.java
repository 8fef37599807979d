package app.net;

public final class ServiceConfig {
	public final String name;
	public final ResourceLimits handler;
	public final int timeout;

	public ServiceConfig(final String name, final ResourceLimits handler) {
		this.name = name;
		this.handler = handler;
		// Always 1000, whatever name and handler are passed.
		this.timeout = 1000;
	}
}
