package app.net;

import app.operation.SchedulingShutdown;
import app.operation.ShutdownListener;
import app.operation.SyncTSComponent;

/**
 * Runs four child operations against one IpAddress. Three of them report into the shared
 * sendBuffer.
 */
public final class PeerSession extends SchedulingShutdown {
    private int state;
    final IpAddress settings;
    private final ScheduleableRunnable sendBuffer;
    private final TcpExamOperation headerChannel;
    private final UdpPortExam pingChannel;
    private final TcpProxyExaminer primaryChannel;
    private final TcpProxyExaminer secondaryChannel;
    private long sessionId = -1;

    PeerSession(SyncTSComponent transport,
                 Dispatcher primaryManager,
                 Dispatcher secondaryManager,
                 IpAddress settings) {
        super(transport);
        this.settings = settings;

        // sendBuffer is built before the channels because three of them take it. It is also
        // registered to hear this session's shutdown.
        sendBuffer = new ProxyResultWaiter(this, transport, new ProxyExamAbort(this));
        submitTask((ShutdownListener) sendBuffer);

        headerChannel = new TcpExamOperation(context, settings, sendBuffer);
        addChild(headerChannel);
        pingChannel = new UdpPortExam(context, settings);
        addChild(pingChannel);
        primaryChannel = new TcpProxyExaminer(primaryManager, settings, sendBuffer);
        addChild(primaryChannel);
        secondaryChannel = new TcpProxyExaminer(secondaryManager, settings, sendBuffer);
        addChild(secondaryChannel);
    }

    static int getState(PeerSession ctrl) {
        return ctrl.state;
    }

    static void setState(PeerSession ctrl, int state) {
        ctrl.state = state;
    }

    static boolean finishOk(PeerSession ctrl) {
        return ctrl.shutdownWithCode(40001);
    }

    static boolean isReady(PeerSession ctrl) {
        // Ready only when the header channel has ports 8, 9 and 10 enabled and the ping channel
        // reports all its ports ready.
        return ctrl.headerChannel.isPortEnabled(8) &&
                ctrl.headerChannel.isPortEnabled(9) &&
                ctrl.headerChannel.isPortEnabled(10) &&
                ctrl.pingChannel.allPortsReady();
    }


    private final Runnable readyTask = new OperationGroupFinisher(this);

    @Override
    protected final void onStart() {
        // Nothing starts once the session is stopped. state goes to 3, then to 4 after the header
        // channel starts.
        if (!isShutDown()) {
            state = 3;
            headerChannel.start();
            // Every child gets the same readyTask as its done listener, added right after that
            // child starts.
            headerChannel.addRunnable(readyTask);
            ++state;
            pingChannel.start();
            pingChannel.addRunnable(readyTask);
            primaryChannel.start();
            primaryChannel.addRunnable(readyTask);
            secondaryChannel.start();
            secondaryChannel.addRunnable(readyTask);

            // ServiceStopper is registered only after all four children have started.
            runOrAddHook(new ServiceStopper(this));
        }
    }

    /**
     * Returns the context time taken on the first call; later calls
     * return the same value.
     */
    public final long getSessionId() {
        return sessionId != -1 ? sessionId : 
               (sessionId = context.currentMillis());
    }

    final RuleBasedProxyConfig createSnapshot() {
        // The session id is fixed by this call if no earlier call fixed it, so every snapshot
        // carries the same id.
        return new RuleBasedProxyConfig(headerChannel, primaryChannel, secondaryChannel, pingChannel, getSessionId()).copy();
    }
}
