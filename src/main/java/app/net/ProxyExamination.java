/*
 * Decides which proxy configuration applies and ends with a status that tells whether connections
 * are direct. A manual configuration from the component's proxyConfig child is parsed first; when
 * one exists and the host has a non-loopback best address, the examination ends at once without
 * probing. Otherwise it creates a shared DNS resolver, HTTP and HTTPS session pools and a server
 * selector as checked children, starts them in onStart, and continues through the task added to
 * the selector. getProxy is read after shutdown and prefers the manual configuration over a
 * snapshot of the system proxy.
 */
package app.net;

import app.core.ChainedException;
import app.net.Log;
import app.operation.ManagedChild;
import app.operation.ResultCodes;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;
import app.xml.XmlNode;

public final class ProxyExamination extends SchedulingShutdown {

	public static boolean debugMode = false;
	/**
	 * Evaluates to 105000 + 25000 + 2000 = 132000, the overall limit used when no manual proxy is
	 * set.
	 */
	static final int TIMEOUT_MS = 105000 + Math.max(25000, Math.max(10000, 15000)) + 2000;

	private PeerSession systemProxy;

	private ProxyConfig manualProxy = null;

	private final SessionConnection httpsPool;
	private final SessionConnection httpPool;
	private final ServerSelector selector;

	public ProxyExamination(SyncTSComponent component, ProxyLookupFactory factory) {
		super(component);

		if (debugMode) {
			Log.logWithLevel("ProxyExaminer3(component, sysconf) called.", 15, "pe.PrEx3");
		}

		final XmlNode configNode = component.getComponent().getConfig().findChild("proxyConfig", (XmlNode) null);

		if (configNode != null) {
			try {
				final ProxyConfig config;

				// A node named noProxy becomes a NoProxyPolicy and one named proxyConfig a
				// rule-based configuration; any other name throws, is logged below and leaves
				// manualProxy null.
				if (configNode.getName() == "noProxy") {
					config = new NoProxyPolicy(configNode);
				} else {
					if (configNode.getName() != "proxyConfig") {
						throw new ChainedException(configNode, "Cannot parse the node <" + configNode.getName() + " ...> as a proxy configuration.");
					}
					config = new RuleBasedProxyConfig(configNode);
				}
				this.manualProxy = config;
			} catch (ChainedException e) {
				Log.logWithLevel(new StringBuilder("When parsing proxy configuration: ").append(e).append(". Ignores manual proxy configuration.").toString(), 138, "pe.PrEx3");
			}

			// True only when a best IP exists and is not the IPv4 loopback address.
			final boolean forceDirectConnection = (component.getTimeline().system.getBestIp() == null || IpAddress.LOOPBACK_V4.sameAs(component.getTimeline().system.getBestIp())) == false;

			if (this.manualProxy != null && forceDirectConnection) {
				// The final fields must be assigned before returning; onStart checks isShutDown
				// first, so these nulls are never started.
				this.httpsPool = null;
				this.httpPool = null;
				this.selector = null;

				if (this.manualProxy.isDirect()) {
					this.shutdownWithCode(40001);
					return;
				}
				this.shutdownWithCode(40027);
				return;
			}
		}

		final DnsResolver resolver = new DnsResolver(component);
		this.addCheckedChild(resolver);

		this.httpPool = new SessionConnection(component, factory, "http", resolver);
		this.addCheckedChild(this.httpPool);

		this.httpsPool = new SessionConnection(component, factory, "https", resolver);
		this.addCheckedChild(this.httpsPool);

		this.selector = new ServerSelector(component, this.httpPool);

		// Both branches add the selector as a child; they differ only in the task added to it.
		if (this.manualProxy != null) {
			this.addCheckedChild(this.selector);
			this.selector.addRunnable(new ResumeTask(this));
		} else {
			this.addCheckedChild(this.selector);
			this.selector.addRunnable(new RunnableTask(this));
		}

		if (debugMode) {
			this.runOrAddHook(new ProxyExaminerReporter(this));
		}
	}

	static ServerSelector getSelector(ProxyExamination examiner) {
		return examiner.selector;
	}

	static void dispatch(ProxyExamination examiner, ShutdownReason reason) {
		// A non-final reason is taken over as this examination's own; a final one ends with
		// success only when the current proxy is direct, and otherwise with 40027.
		if (!reason.isFinal()) {
			examiner.takeOverFrom(reason);
		} else if (examiner.currentProxy().isDirect()) {
			examiner.shutdownWithReason(ResultCodes.SUCCESS);
		} else {
			examiner.shutdownWithCode(40027);
		}
	}

	static void setSystemProxy(ProxyExamination examiner, PeerSession proxy) {
		examiner.systemProxy = proxy;
	}

	static boolean relay(ProxyExamination examiner, ManagedChild child) {
		return examiner.attachChild(child);
	}

	static boolean relayCancel(ProxyExamination examiner, CodedReason reason) {
		return examiner.shutdownWithReason(reason);
	}

	static SessionConnection getHttpPool(ProxyExamination examiner) {
		return examiner.httpPool;
	}

	static boolean relayResult(ProxyExamination examiner, ShutdownReason reason) {
		return examiner.takeOverFrom(reason);
	}

	static SessionConnection getHttpsPool(ProxyExamination examiner) {
		return examiner.httpsPool;
	}

	static PeerSession getSystemProxy(ProxyExamination examiner) {
		return examiner.systemProxy;
	}

	static final boolean isDebugMode() {
		return debugMode;
	}

	static final void enableDebug() {
		if (!debugMode) {
			Log.logWithLevel("Enables debug mode.", 15, "pe.PrEx3");
			debugMode = true;
		}
	}

	private ProxyConfig currentProxy() {
		// Without a manual proxy, systemProxy must already have been set through setSystemProxy.
		return this.manualProxy != null ? this.manualProxy : this.systemProxy.createSnapshot();
	}

	@Override
	protected final void onStart() {
		if (this.isShutDown()) {
			return;
		}
		// Timeouts are set on both pools before either one starts.
		this.httpPool.scheduleTimeout(60000);
		this.httpsPool.scheduleTimeout(60000);
		this.httpPool.start();
		this.httpsPool.start();

		this.selector.start();
		if (this.manualProxy == null) {
			// Only an examination without a manual proxy gets the TIMEOUT_MS limit.
			this.scheduleDelayed(TIMEOUT_MS, new ExaminationTimeout(this));
		}
	}

	public final ProxyConfig getProxy() {
		// Callers must wait until the examination has shut down; an earlier call trips the
		// assertion.
		if (!this.isShutDown()) {
			Assert.assertThat(false, "prirono.proxy3.examclient.ProxyExaminer3.java(ProxyExaminer3.java:260)");
		}
		return this.currentProxy();
	}
}
