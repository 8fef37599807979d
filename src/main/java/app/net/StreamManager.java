/*
 * Holds the socket system's shared state. The constructor loads SocksConfig settings and, unless
 * the "noproxyexam" property is present, builds a ProxyExaminer with a NoProxyPolicy. start
 * schedules the examiner and a StreamManagerStartTask once. checkProxyChange and currentMode track
 * the route and a mode that advances with each change, and updateBestIp tracks the preferred local
 * address.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.core.CounterLong;
import app.core.Tasks;
import app.log.Platform;
import app.operation.SyncTSComponent;

public final class StreamManager implements RecordingSourceMarker {
    final ServiceContext config;
    public final StreamFactory environment;
    public final SettingsProvider clock;
    public final SyncTSComponent logger;
    private static final SocksConfig DEFAULT_SETTINGS = new SocksConfig((byte)0);
    public SocksConfig settings;
    private boolean closed;
    public final SocketFactory dispatcher;
    public final TcpConnectorLimiter proxy;
    private final boolean hasPeerProvider;
    public final UrlLoaderProvider pingPolicy;
    private IpAddress bestIp;
    public final ObjectHashMap pending;
    public final TimedWaiter prefixExecutor;
    public final ObjectHashMap httpPending;
    public final TimedWaiter httpExecutor;
    public final ObjectHashMap datagramPending;
    public final TimedWaiter datagramExecutor;
    public final ObjectHashMap closeHooks;
    public final ObjectHashMap finalizers;
    public final CounterLong counter;
    public final ProxyStats proxyStats = new ProxyStats();
    public DispatcherCreator pool;
    public SocketHandler socketHandler;
    public final ProxyExaminer proxyManager;
    private ProxyConfig lastRoute;
    private Sequence mode = Sequence.NONE;

    public final ProxyConfig getRoute() {
        // Without an examiner, each call returns a new NoProxyPolicy in mode 0.
        return this.proxyManager == null ? new NoProxyPolicy(0, this) : this.proxyManager.currentState().proxy;
    }

    public final void updateBestIp(IpAddress address) {
        // Acts only with a peer provider. A loopback address is taken only while no best IP is
        // set, the any-address is refused, and an address equal to the current one is skipped.
        if (this.hasPeerProvider && (!address.isLoopback() || this.bestIp == null) && !address.isAnyAddress() && !address.sameAs(this.bestIp)) {
            Log.logWithLevel("Setting best IP to " + address, 15, "socksys");
            this.bestIp = address;
        }

    }

    public StreamManager(ServiceContext config, StreamFactory environment, SocketFactory dispatcher, ProxyLookupFactory peerProvider, SettingsProvider clock, IpAddress address) {
        int policyMode = 0;
        // Assigned first so that settings keeps DEFAULT_SETTINGS if SocksConfig construction below
        // fails.
        this.settings = DEFAULT_SETTINGS;
        this.bestIp = IpAddress.LOOPBACK_V4;
        this.pending = new ObjectHashMap();
        this.prefixExecutor = TimedWaiter.forObject("prefixstream dispatchers");
        this.httpPending = new ObjectHashMap();
        this.httpExecutor = TimedWaiter.forObject("HTTP dispatchers");
        this.datagramPending = new ObjectHashMap();
        this.datagramExecutor = TimedWaiter.forObject("datagram dispatchers");
        this.closeHooks = new ObjectHashMap();
        this.finalizers = new ObjectHashMap();
        this.counter = new CounterLong(0L);
        this.socketHandler = null;
        this.closed = false;
        this.config = config;
        this.logger = config.getConnection();
        this.dispatcher = dispatcher;
        this.environment = environment;
        Platform.getPlatform();
        config.getConfig();
        this.pingPolicy = UrlLoaderProvider.DEFAULT;
        this.hasPeerProvider = peerProvider != null;
        this.clock = clock;

        try {
            this.settings = new SocksConfig(config.getConfig(), this.hasPeerProvider);
        } catch (ChainedException e) {
            Log.logFlaggedSource(e.getMessage() + "\n" + "Default values will be used for all settings", "Bad socket system configuration", 5, "socksys");
        }

        if (config.getProperty("noproxyexam") != null) {
            this.proxyManager = null;
        } else {
            // Without a peer provider the policy uses mode 2 and the best IP comes from the
            // configured source address, which updateBestIp then never changes.
            if (!this.hasPeerProvider) {
                policyMode = 2;
                this.bestIp = this.settings.srcAddress;
            }

            NoProxyPolicy policy = new NoProxyPolicy(policyMode, this);
            this.proxyManager = new ProxyExaminer(this.logger, policy, peerProvider, clock);
        }

        Platform.getPlatform();
        this.proxy = null;
    }

    static void reportUdpSendFailures(StreamManager manager) {
        // The counter name is the context extended by "sockets", then "udpSendfails"; an
        // AckedBytesReportTask in a new watchdog session reports through it.
        QualifiedName name = manager.logger.getContext().withType("sockets").withType("udpSendfails");
        TaskQueue queue = manager.logger.getWatchdog().openSession();
        FlowListener listener = queue.counter(name, 20L);
        queue.addTask(new AckedBytesReportTask(manager, listener));
    }

    static SocksConfig getDefaultSettings() {
        return DEFAULT_SETTINGS;
    }

    public final void start() {
        // The closed flag is set on the first call, so later calls do nothing.
        if (!this.closed) {
            this.closed = true;
            if (this.proxyManager != null) {
                // The examiner is scheduled before registration and StreamManagerStartTask, and only when it
                // exists.
                this.logger.scheduleMT(Tasks.wrapPi(this.proxyManager));
            }

            this.config.getRegistry().register(this.logger, this);
            this.logger.scheduleMT(new StreamManagerStartTask(this));
        }

    }

    /**
     * Returns the route when it differs from the one seen at the previous check, else null. Each
     * change raises the network mode.
     */
    public final synchronized ProxyConfig checkProxyChange() {
        ProxyConfig route = getRoute();
        // The first call only records the route. A change builds the mode from the examiner's
        // current bytesIn (0 without an examiner) and the previous second plus one, so 3 becomes
        // 4.
        if (this.lastRoute == null || route.equals(this.lastRoute)) {
            this.lastRoute = route;
            return null;
        }
        this.lastRoute = route;
        this.mode = new Sequence(this.proxyManager == null ? 0L : this.proxyManager.currentState().bytesIn, this.mode.second + 1);
        return route;
    }

    /** The network mode after the last proxy change seen by checkProxyChange. */
    public final synchronized Sequence currentMode() {
        return this.mode;
    }

    public final IpAddress getBestIp() {
        return this.bestIp;
    }
}
