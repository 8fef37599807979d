/*
 * Builds the long-lived session object of a background (android-sdk) process and answers the
 * session-wide queries other classes make on it. The constructor reads its settings from the
 * parent of the given XML node and derives the id and a QualifiedName group from them. It then
 * creates the component, stream manager and scheduler, and may queue a packet carrying a
 * configured unique value. One property map, guarded by lock, holds both string-keyed values and
 * the ShutdownTarget cached for each handler factory. Calling init (or startBackgroundActions
 * directly) starts the manager and component tasks, and the static helpers give other package
 * classes access to private fields.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.BaseCodec;
import app.core.ConfigParser;
import app.core.CounterInt;
import app.core.PacketPayload;
import app.core.Tasks;
import app.operation.ShutdownTarget;
import app.operation.SyncTSComponent;
import app.xml.XmlNode;
import java.io.File;

public final class BackgroundSession extends PrironoBase {

    public BackgroundSession(String label, String s1, XmlNode config, String assetRes, ContextAuditor host1, SettingsProvider localConfStorage, StreamFactory socketProvider, SocketFactory udpSocketProvider, ProxyLookupFactory sessionLabelGenerator, PlatformMarker marker1) {

        properties = new ObjectHashMap();
        lock = TimedWaiter.forObject(this);
        counter = new CounterInt(0);
        warner = new IpDatabaseWarner(this);
        // All attributes below are read from this parent node, not from config itself.
        XmlNode settings = config.getParent();
        file = null;
        connectionFactory = new FileSinkRecorder(settings, file);
        platform = "android-sdk";
        host = host1;
        marker = marker1;
        id = SuperIds.setSuperId(settings, "NOID");
        // Part 3 holds the platform and part 1 the id; the component below extends this group with
        // part 5 set to "background".
        sessionGroup = QualifiedName.EMPTY.withPart(3, platform).withPart(1, id);
        // The attribute defaults to the build's own version string, so a missing Version passes
        // this check and only a different value is reported.
        String s2 = settings.getAttribute("Version", "131016B@v314");
        if (!s2.equals("131016B@v314")) {
            Assert.assertLogged(false, (new StringBuilder()).append("We're built as android-sdk (dalvik) 131016B@v314 but our XML configuration requests ").append(s2).toString());
        }
        variant = settings.getAttribute("Variant", "");
        component = SyncTSComponent.create(this, SuperIds.setSuperId(settings, "background"), sessionGroup.withPart(5, "background"));
        component.markImmortal();
        // The warner runs through the component's cancellable wrapper, the same kind of wrapper
        // that is registered with IpCountryLookup at the end of the constructor.
        pendingNotice = new ComponentRegistry(component.wrapCancellable(warner));
        manager = new StreamManager(this, socketProvider, udpSocketProvider, sessionLabelGenerator, localConfStorage, null);
        component.getTimeline();
        // UseTimeserver defaults to false, which gives the NO_LOG provider; when true, an
        // OctoTimeClient on the component becomes the scheduler and currentMillis follows its
        // clock.
        if (!ConfigParser.getBoolOrDefault(settings, "UseTimeserver", false)) {
            scheduler = AbstractLoggedItem.NO_LOG.provide();
        } else {
            scheduler = new OctoTimeClient(component);
        }
        factory = sessionLabelGenerator;
        // The value is tried first as colon-separated hex and then as an endpoint whose bytes are
        // used instead; when neither yields bytes, uniqueWaiter stays null and no packet task is
        // queued.
        String s = ConfigParser.getString(settings, "unique");
        if (s != null) {
            byte af[] = BaseCodec.decodeColonHex(s);
            if (af == null) {
                Endpoint endpoint = ConfigParser.parseOctoippOrNull(s);
                if (endpoint != null) {
                    af = endpoint.toBytes();
                }
            }
            if (af != null) {
                uniqueWaiter = TimedWaiter.forObject((new StringBuilder()).append(this).append(" unique").toString());
                scheduler.runAction(new PacketSendTask(this, af));
            }
        }
        IpCountryLookup.sentinel.addListener(component.wrapCancellable(warner));
    }

    static CounterInt counterOf(BackgroundSession session) {
        return session.counter;
    }

    static void setPendingNotice(BackgroundSession session, ComponentRegistry notice) {
        session.pendingNotice = notice;
    }

    static ComponentRegistry getPendingNotice(BackgroundSession session) {
        return session.pendingNotice;
    }

    /** Keeps the unique-id packet PacketSendTask built (type 3, process start time, unique bytes). */
    static void send(BackgroundSession session, PacketPayload notice) {
        // Locks on uniqueWaiter, which exists only when the constructor found unique bytes;
        // synchronizing on a null reference throws NullPointerException, so this applies only to
        // sessions whose unique value was parsed.
        synchronized (session.uniqueWaiter) {
            session.uniqueNotice = notice;
        }
    }

    static SyncTSComponent componentOf(BackgroundSession session) {
        return session.component;
    }

    static AbstractLoggedItem schedulerOf(BackgroundSession session) {
        return session.scheduler;
    }

    @Override
    public final ShutdownTarget getOrCreate(ProxyHandlerFactory handlerFactory) {
        synchronized (lock) {
            // The handler factory itself is the key; a missing or shut-down entry is replaced by a
            // fresh target, and because this runs under lock, concurrent callers get the same
            // instance.
            ShutdownTarget shutdownAware = (ShutdownTarget) properties.transform(handlerFactory);
            if (shutdownAware == null || shutdownAware.isShutDown()) {
                shutdownAware = handlerFactory.create(this);
                properties.put(handlerFactory, shutdownAware);
            }
            return shutdownAware;
        }
    }

    @Override
    public final Object setProperty(String label, Object obj) {
        synchronized (lock) {
            // A null value removes the key, so null is never stored; the result is whatever the
            // map's remove or put returns.
            if (obj == null) {
                return properties.remove(label);
            } else {
                return properties.put(label, obj);
            }
        }
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final Object getProperty(String label) {
        synchronized (lock) {
            return properties.transform(label);
        }
    }

    @Override
    public final String getPlatform() {
        return platform;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final XmlNode getConfig() {
        return connectionFactory.getConfig();
    }

    @Override
    public final SyncTSComponent getConnection() {
        return component;
    }

    @Override
    public final AbstractLoggedItem getScheduler() {
        return scheduler;
    }

    @Override
    public final ContextAuditor getHost() {
        return host;
    }

    @Override
    public final QualifiedName getSessionGroup() {
        return sessionGroup;
    }

    /**
     * The time of the session's scheduler (the time server's clock when UseTimeserver is set).
     */
    @Override
    public final long currentMillis() {
        return scheduler.currentMillis();
    }

    @Override
    public final ComponentRegistry getRegistry() {
        return pendingNotice;
    }

    @Override
    public final StreamManager getRoutes() {
        return manager;
    }

    @Override
    public final String getVariant() {
        return variant;
    }

    @Override
    public final ConfigRecorder getLog() {
        return connectionFactory;
    }

    @Override
    public final void init() {
        // startBackgroundActions stores an empty string under this key, so only the first init
        // starts anything unless the key is cleared with a null setProperty.
        if (getProperty("backgroundActionsStarted") == null) {
            startBackgroundActions();
        }
    }

    public final void startBackgroundActions() {
        // The marker is written last, after the manager starts, the scheduler task is queued and a
        // self-check is scheduled for a component that had not started.
        manager.start();
        component.scheduleMT(Tasks.wrapPi(scheduler));
        if (!component.isStarted()) {
            component.scheduleSelfCheck();
        }
        setProperty("backgroundActionsStarted", "");
    }

    private final ObjectHashMap properties;
    private final TimedWaiter lock;
    private final CounterInt counter;
    private final Runnable warner;
    /**
     * Null unless a unique value was configured; send locks on it.
     */
    private TimedWaiter uniqueWaiter;
    /**
     * Set by send while holding the uniqueWaiter lock.
     */
    private PacketPayload uniqueNotice;
    private ComponentRegistry pendingNotice;
    private File file;
    private ConfigRecorder connectionFactory;
    private final String platform;
    private final PlatformMarker marker;
    private final ContextAuditor host;
    private final String id;
    private final QualifiedName sessionGroup;
    private final String variant;
    private final SyncTSComponent component;
    private final StreamManager manager;
    private final AbstractLoggedItem scheduler;
    private final ProxyLookupFactory factory;
}
