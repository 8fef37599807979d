package app.net;

import app.collections.ElementIterator;
import app.collections.RingDeque;
import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;
import app.xml.XmlElement;
import app.xml.XmlNode;

/**
 * Runs child connection tests and reports them through ProxyOptions. finishedFlags is indexed by
 * the slot number passed to addOperation.
 */
public final class TcpExamOperation
        extends SchedulingShutdown
        implements ProxyOptions {

    /**
     * There are 17 slots. Slot 15 is set true by both constructors but lies outside the 0..14
     * range scanned by isEnabled. isPortEnabled reads any index directly, so an index above 16
     * throws ArrayIndexOutOfBoundsException.
     */
    private final boolean[] finishedFlags = new boolean[17];
    private final Endpoint target;
    private final ScheduleableRunnable callback;
    final int mode;
    private RingDeque operations =
            new RingDeque();
    private int pendingOps;
    private XmlElement[] clientInfos;

    /**
     * Tests ports 80, 443 and 8247 of the given address, both through test clients and plain TCP senders.
     */
    TcpExamOperation(SyncTSComponent scheduler, IpAddress redirectedAddress, ScheduleableRunnable callback) {
        // Mode 0 has no target. HTTP clients use slots 3-5 and plain TCP senders use slots 8-10.
        super(scheduler);
        mode = 0;
        finishedFlags[15] = true;
        this.target = null;
        this.callback = callback;
        Assert.assertThat(operations.size() == 0,
                "prirono.proxy3.examclient.TcpExamOperation.java(TcpExamOperation.java:129)");
        addOperation(3, new TestHttpClient(this, false, new Endpoint(redirectedAddress, 80), false));
        addOperation(4, new TestHttpClient(this, false, new Endpoint(redirectedAddress, 443), false));
        addOperation(5, new TestHttpClient(this, false, new Endpoint(redirectedAddress, 8247), false));
        // Start plain TCP exams
        addOperation(8, new PlainTcpSender(this, new Endpoint(redirectedAddress, 80)));
        addOperation(9, new PlainTcpSender(this, new Endpoint(redirectedAddress, 443)));
        addOperation(10, new PlainTcpSender(this, new Endpoint(redirectedAddress, 8247)));
    }

    TcpExamOperation(SyncTSComponent scheduler, int mode, IpAddress address, Endpoint endPoint, ScheduleableRunnable callback) {
        super(scheduler);
        this.mode = mode;
        finishedFlags[15] = true;
        this.target = endPoint;
        this.callback = callback;
        // Mode 1 uses HTTP clients in slots 3-5. Mode 2 uses slots 6-7 with the last client
        // argument true. Any other mode fails the assertion and adds nothing.
        switch (mode) {
            case 1:
                Assert.assertThat((operations.size() == 0),
                        "prirono.proxy3.examclient.TcpExamOperation.java(TcpExamOperation.java:140)"
                );
                addOperation(3, new TestHttpClient(this, true, new Endpoint(address, 80), false));
                addOperation(4, new TestHttpClient(this, true, new Endpoint(address, 443), false));
                addOperation(5, new TestHttpClient(this, true, new Endpoint(address, 8247), false));
                return;
            case 2:
                Assert.assertThat((operations.size() == 0),
                        "prirono.proxy3.examclient.TcpExamOperation.java(TcpExamOperation.java:147)"
                );
                addOperation(6, new TestHttpClient(this,
                        true,
                        new Endpoint(address, 443),
                        true));
                addOperation(7, new TestHttpClient(this,
                        true,
                        new Endpoint(address, 8247),
                        true));
                return;
            default:
                Assert.assertThat(false,
                        "prirono.proxy3.examclient.TcpExamOperation.java(TcpExamOperation.java:78)");
                return;
        }
    }

    /**
     * The "port" argument is the flag slot, not a TCP port. The id is the operation's position in
     * operations. The child is added and run before its result handler is set.
     */
    private void addOperation(int port, ConnectionHandle info) {
        pendingOps++;
        int id = operations.size();
        operations.add(info);
        addChildAndRun(info);
        info.addRunnable(new ConnectionResultTask(this, id, info, port));
    }

    /**
     * A child has finished: a successful one marks its slot, its session is kept under its id, and
     * the last child to finish ends this operation.
     */
    static void childDone(TcpExamOperation exam, int id, ConnectionHandle info, int port) {
        if (info.isFinal()) {
            exam.finishedFlags[port] = true;
        }
        if (exam.clientInfos != null) {
            exam.clientInfos[id] = info.getSession();
        }
        if (--exam.pendingOps == 0) {
            exam.shutdownWithCode(40001);
        }
    }

    protected final void onStart() {
        // clientInfos gets one slot per operation.
        this.clientInfos = new XmlElement[this.operations.size()];

        for (ElementIterator iterator = this.operations.mapIterator(); iterator.hasNext(); ) {
            SchedulingShutdown op = (SchedulingShutdown) iterator.next();
            op.start();
            // TestHttpClient operations get a timeout of 15000; all others get 10000.
            op.scheduleTimeout(op instanceof TestHttpClient ? 15000 : 10000);
        }

        // Dropped after start, so addOperation must not be called once started.
        operations = null;
    }

    // Implementation of ProxyOptions

    public final boolean isEnabled() {
        boolean b = false;
        for (int i = 0; i < 15; i++) {
            if (finishedFlags[i]) {
                b = true;
                break;
            }
        }
        return b;
    }

    public final boolean isPortEnabled(int port) {
        return finishedFlags[port];
    }

    public final Endpoint getAddress() {
        return target;
    }

    public final int getCount() {
        return -1;
    }

    /**
     * Returns the first non-null client info in id order, or null before start or when none is
     * set.
     */
    public final XmlNode getConfig() {
        XmlElement clientInfo = null;
        if (clientInfos != null) {
            for (int i = 0; i < clientInfos.length; i++) {
                if (clientInfos[i] != null) {
                    clientInfo = clientInfos[i];
                    break;
                }
            }
        }
        if (ProxyExamination.isDebugMode()) {
            Log.logWithLevel(("clientInfo = " + clientInfo), 15, "pe.TcpExO");
        }
        return clientInfo;
    }

}
