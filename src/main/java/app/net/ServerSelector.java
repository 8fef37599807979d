/*
 * Picks a proxy examination server by probing candidate addresses in groups of up to three.
 * onStart sets a 35 s timeout and, if no candidates are set, looks up the host named by the
 * "proxyexam" property with a 30 s timeout, continuing in DnsLookupCallback. selectNextGroup opens
 * a ProxyConnectChannel for each address in the next slice not yet seen, each followed by an
 * ExamServerCheckTask; an exhausted list shuts the selector down with 40121. Helper tasks store
 * results through the static setters, and getExamServer asserts a server was chosen.
 */
package app.net;

import app.collections.ObjectSet;
import app.operation.HostLookupOperation;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownListener;
import app.operation.SyncTSComponent;
import app.protocol.InitialReply;

/**
 * Connects to a number of proxy examination servers.
 */
public final class ServerSelector extends SchedulingShutdown {

	/**
	 * Keeps track of the ip addresses analysed for proxy examination servers.
	 */
	private final ObjectSet seenAddresses;

	/**
	 * Set only through setReply.
	 */
	private RuleBasedProxyConfig reply;

	/**
	 * The selected proxy exam server.
	 */
	private IpAddress examServer;

	/**
	 * The current addresses being analysed.
	 */
	private IpAddress[] candidates;

	/**
	 * The number of exam servers we attempted to use for verification.
	 */
	int attempted;

	/**
	 * Index of the next candidate to try.
	 */
	private int nextIndex;

	/**
	 * Passed to every ProxyConnectChannel opened for a candidate.
	 */
	private final Dispatcher examSource;

	public ServerSelector(final SyncTSComponent component, final Dispatcher exams) {
		super(component);
		this.seenAddresses = new ObjectSet();
		if (ProxyExamination.isDebugMode()) {
			Log.logWithLevel("ServerSelector(comp, examiner)", 15, "pe.SerSel");
		}
		this.examSource = exams;
	}

	static void setExamServer(final ServerSelector serverSelector, final IpAddress server) {
		serverSelector.examServer = server;
	}

	static void setReply(final ServerSelector serverSelector, final RuleBasedProxyConfig reply) {
		serverSelector.reply = reply;
	}

	static void setCandidates(final ServerSelector serverSelector, final IpAddress[] candidates) {
		serverSelector.candidates = candidates;
	}

	static boolean shutdownWith(final ServerSelector serverSelector, final int code) {
		return serverSelector.shutdownWithCode(code);
	}

	static IpAddress[] candidatesOf(final ServerSelector serverSelector) {
		return serverSelector.candidates;
	}

	static void selectNextGroup(final ServerSelector serverSelector) {
		final int start = serverSelector.nextIndex;
		// With 7 candidates the groups are [0,3), [3,6) and [6,7); the next call finds start equal
		// to end and fails.
		final int end = Math.min(start + 3, serverSelector.candidates.length);
		serverSelector.nextIndex = end;
		if (start == end) {
			Log.logWithLevel(
					(Object) "There are no more potential proxy examination servers we can try to connect to, so we fail.",
					15, "pe.SerSel");
			serverSelector.shutdownWithCode(40121);
			return;
		}
		// Debug mode is switched on for every group after the first.
		if (start != 0) {
			ProxyExamination.enableDebug();
		}
		Log.logWithLevel("Selects new group of " + (end - start) + " proxy examination servers to try connect to.",
				15, "pe.SerSel");
		for (int i = start; i < end; ++i) {
			final IpAddress address = serverSelector.candidates[i];
			// Addresses seen in an earlier group are skipped, so each is contacted at most once
			// and only new ones count toward attempted.
			if (serverSelector.seenAddresses.contains(address)) {
				if (ProxyExamination.isDebugMode()) {
					Log.logWithLevel("The ip address " + address + " has already been found.", 15, "pe.SerSel");
				}
			} else {
				Log.logWithLevel(
						(Object) ("The " + address + " should host a proxy examination server. Tries to connect."), 15,
						"pe.SerSel");
				++serverSelector.attempted;
				final ProxyConnectChannel channel = new ProxyConnectChannel(
						serverSelector.context,
						serverSelector.examSource, address);
				// The address is recorded and the check task added before start, so the task is
				// already registered when the channel runs.
				serverSelector.seenAddresses.add(address);
				serverSelector.addChild(channel);
				channel.addRunnable(new ExamServerCheckTask(serverSelector, channel, address));
				channel.start();
			}
		}
	}

	static IpAddress examServerOf(final ServerSelector serverSelector) {
		return serverSelector.examServer;
	}

	static boolean debugEnabled() {
		return ProxyExamination.isDebugMode();
	}

	@Override
	protected final void onStart() {
		this.scheduleTimeout(35000);
		InitialReply.from((PrironoBase) this.context.getComponent());
		Log.logWithLevel("InitialHttpReply.getProxyExamServers: Got no proxy servers (null)", 15,
				"pe.SerSel");
		// The lookup starts only when no candidate list has been set yet.
		if (this.candidates == null) {
			final String aleader = (String) this.context.getComponent().getProperty("proxyexam");
			final HostLookupOperation ipServer = new HostLookupOperation(this.context, aleader);
			this.submitTask((ShutdownListener) ipServer);
			ipServer.addRunnable(new DnsLookupCallback(this, ipServer, aleader));
			ipServer.start();
			// The lookup's 30 s limit falls inside the selector's own 35 s timeout.
			ipServer.scheduleTimeout(30000);
		}
		if (ProxyExamination.isDebugMode()) {
			this.addRunnable(new DebugTask(this));
		}
	}

	/**
	 * Returns the selected proxy exam server.
	 */
	final IpAddress getExamServer() {
		// Callers must wait until a helper task has set the server; otherwise the assertion fires.
		if (this.examServer == null) {
			Assert.assertThat(false, "acme.proxy3.examclient.ServerSelector.java(ServerSelector.java:173)");
		}
		return this.examServer;
	}
}
