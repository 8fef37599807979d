/*
 * Base for loaders of one HttpAddress. It carries the settings a load uses (a status handler, a
 * listener, a cache policy, a size limit and an optional progress callback) and the resulting
 * HttpResponse. getLoader() is meant to be called once the operation is final; an earlier call
 * logs an assertion but still returns the current value.
 */
package app.net;

import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;
import app.net.callbacks.IntCallback;

public abstract class UrlLoader extends SchedulingShutdown {
	public StatusListener handler;

	public final HttpAddress location;

	protected UrlLoader(SyncTSComponent context, HttpAddress loc) {
		super(context);
		this.location = loc;
	}

	public Object[] values;

	public abstract String getUrl();

	protected HttpResponse loader;

	public final HttpResponse getLoader() {
		if (!isFinal()) {
			Assert.assertLogged(false, "prirono.socket3.http.OctoURLLoader.java(OctoURLLoader.java:80)");
		}
		return loader;
	}

	/**
	 * Off by default; subclasses may return true.
	 */
	public boolean isCacheable()  {
		return false;
	}

	public Decider cachePolicy = Decider.DEFAULT;

	/**
	 * 5*1024*1024 = 5242880.
	 */
	public long maxSize = 5*1024*1024;

	public PacketAcceptor listener;

	/** Told the number of body bytes buffered when reading the body ends; may be null. */
	public IntCallback progressListener;

}
