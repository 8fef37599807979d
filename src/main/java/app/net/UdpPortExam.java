/*
 * Checks whether UDP reaches an examiner on four fixed ports. onStart opens a DatagramConnection
 * per port and sets a 10 second timeout. Each connected port gets a UdpRequest probe, and
 * retryTask is scheduled after the first connection. The first parsable XML reply creates a
 * UdpPayloadProbe from that port's sender and extends the timeout to 15 seconds. pendingPorts
 * counts down on each failed connection and each newly working port, and the exam ends with 40001
 * when it reaches zero.
 */
package app.net;

import app.core.ChainedException;

import app.core.OctoBuffer;
import app.core.Tasks;
import app.operation.ReasonListener;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownTarget;
import app.operation.SyncTSComponent;
import app.xml.XmlElement;
import app.xml.XmlNode;
import app.xml.XmlParser;

public final class UdpPortExam extends SchedulingShutdown implements ProxyOptions {
    private UdpPayloadProbe proxyConnection;
    private XmlElement clientInfo;
    /**
     * 0 until the first port connects, then 1; it can also be set through setStage.
     */
    private int stage;
    private final int proxyMtu;
    /**
     * The arrays below share these indexes: entry i of senders, portReady and receivers belongs to
     * ports[i].
     */
    private final int[] ports = new int[]{554, 5060, 6970, 8247};
    private final PortConnector[] senders = new PortConnector[this.ports.length];
    private final boolean[] portReady = new boolean[this.ports.length];
    private final DatagramSocketBase[] receivers = new DatagramSocketBase[this.ports.length];
    /**
     * Delays for retry sends; onPortConnected uses the gap from entry 0 to entry 1, which is 500.
     */
    private static final int[] retryDelays = new int[]{0, 500, 1000, 2000};
    /**
     * Starts at one per port. The first reply's probe adds 1000, so port results alone cannot
     * bring the count to zero after that.
     */
    private int pendingPorts = this.ports.length;
    private final Runnable retryTask = new UdpRetrySend(this);

    public UdpPortExam(SyncTSComponent context, IpAddress examiner) {
        super(context);
        if (ProxyExamination.isDebugMode()) {
            Log.logWithLevel("UdpExamOperation(examiner, " + examiner + ")", 15, "pe.UdpExO");
        }
        ProxyConfig proxy = this.context.getTimeline().system.getRoute();
        // -1 unless an enabled RuleBasedProxyConfig reports a priority of at least 508, which is then
        // capped at 1464. For example, 1500 gives 1464, 600 gives 600, and 400 gives -1.
        this.proxyMtu = proxy instanceof RuleBasedProxyConfig && proxy.isEnabled() ? (proxy.getPriority() < 508 ? -1 : Math.min((int) 1464, (int) proxy.getPriority())) : -1;
        for (int i = 0; i < this.senders.length; ++i) {
            // Each sender targets the examiner at one port, as a UdpEndpoint behind a
            // PrefixedSource.
            this.senders[i] = new PortConnector(42, new PrefixedSource(-1, new UdpEndpoint(new Endpoint(examiner, this.ports[i]))));
        }
        this.addChild(new PortProbeTask(this));
    }

    static int getStage(UdpPortExam exam) {
        return exam.stage;
    }

    static void setStage(UdpPortExam exam, int stage) {
        exam.stage = stage;
    }

    static void scheduleAfter(UdpPortExam exam, long offset, Runnable task) {
        exam.scheduleDelayed(offset, task);
    }

    static void onPortReply(UdpPortExam exam, ReceivedDatagram datagram, int index) {
        // A second reply on a ready port is ignored, so each port lowers pendingPorts at most once
        // through this path.
        if (exam.portReady[index]) {
            if (ProxyExamination.isDebugMode()) {
                Log.logWithLevel("We already know that the port number " + exam.ports[index] + " is working.", 15, "pe.UdpExO");
            }
            return;
        }
        OctoBuffer buffer = datagram.getBuffer();
        try {
            // clientInfo holds the latest parsed reply. A parse failure leaves the port unmarked
            // and the count untouched.
            exam.clientInfo = XmlParser.parse(buffer);
        } catch (ChainedException e) {
            Log.logWithSource(e, "While parsing clientInfo", 12, "pe.UdpExO");
            return;
        }
        // Only the first good reply builds the probe, from that port's sender and the parsed retry
        // parameters. CountdownTask is attached to the probe, and the timeout becomes 15 seconds.
        if (exam.proxyConnection == null) {
            try {
                exam.proxyConnection = new UdpPayloadProbe(exam.context, exam.senders[index], UdpRetryParams.parse(exam.clientInfo), exam.context.getComponent().getId());
            } catch (ChainedException e) {
                Log.logWithSource(e, "While parsing ProxyUdpResponse", 12, "pe.UdpExO");
                return;
            }
            exam.pendingPorts += 1000;
            exam.addCheckedChild(exam.proxyConnection);
            exam.proxyConnection.addRunnable(new CountdownTask(exam));
            exam.proxyConnection.start();
            exam.scheduleTimeout(15000);
        }
        if (ProxyExamination.isDebugMode()) {
            Log.logWithLevel("We now know that we can use port " + exam.ports[index], 15, "pe.UdpExO");
        }
        exam.portReady[index] = true;
        // Example: if all four ports connect, the first reply raises the count from 4 to 1004, and
        // each of the four replies lowers it, leaving 1000. Without any reply, four failed
        // connections take it from 4 to 0.
        if (--exam.pendingPorts <= 0) {
            exam.shutdownWithCode(40001);
        }
    }

    static void onPortConnected(UdpPortExam exam, DatagramConnection connection, int index) {
        // A failed connection counts as a finished port; when every port fails, the exam ends with
        // 40001.
        if (!connection.isFinal()) {
            Log.logWithLevel("Connecting udp socket failed. " + connection.statusText(), 10, "pe.UdpExO");
            if (--exam.pendingPorts <= 0) {
                exam.shutdownWithCode(40001);
            }
            return;
        }
        // Only the first connected port schedules the retry task, 500 ms out.
        if (exam.stage == 0) {
            exam.stage = 1;
            int delay = retryDelays[1] - retryDelays[0];
            if (ProxyExamination.isDebugMode()) {
                Log.logWithLevel("Scheduling first retrySend in " + delay + " ms.", 15, "pe.UdpExO");
            }
            exam.scheduleDelayed((long) delay, exam.retryTask);
        }
        exam.receivers[index] = connection.getDatagram();
        exam.sendProbe(index);
    }

    static int getPendingPorts(UdpPortExam exam) {
        return exam.pendingPorts;
    }

    static void setPendingPorts(UdpPortExam exam, int count) {
        exam.pendingPorts = count;
    }

    static void sendOnPort(UdpPortExam exam, int index) {
        exam.sendProbe(index);
    }

    static int[] getPorts(UdpPortExam exam) {
        return exam.ports;
    }

    static boolean failAllPorts(UdpPortExam exam) {
        return exam.shutdownWithCode(40001);
    }

    static Runnable getRetryTask(UdpPortExam exam) {
        return exam.retryTask;
    }

    private void sendProbe(int index) {
        // The listener is set before sending, so the reply is reported with this port's index. The
        // request carries the component id, the sender's depth and proxyMtu.
        UdpRequest request = UdpRequest.create(this.context.getComponent().getId(), this.senders[index].getDepth(), this.proxyMtu);
        this.receivers[index].setListener(new ConnectionEventAdapter(this, index));
        this.receivers[index].trySend(request.encode(), this.senders[index]);
        if (ProxyExamination.isDebugMode()) {
            Log.logWithLevel("send(" + index + "): " + request, 15, "pe.UdpExO");
        }
    }

    static DatagramSocketBase[] getReceivers(UdpPortExam exam) {
        return exam.receivers;
    }

    static boolean[] getPortReady(UdpPortExam exam) {
        return exam.portReady;
    }

    static UdpPayloadProbe getProxyConnection(UdpPortExam exam) {
        return exam.proxyConnection;
    }

    static boolean isDebugEnabled() {
        return ProxyExamination.isDebugMode();
    }

    static int[] getRetryDelays() {
        return retryDelays;
    }

    @Override
    protected final void onStart() {
        for (int i = 0; i < this.senders.length; ++i) {
            DatagramConnection connection = this.senders[i].createStream(this.context.getTimeline(), ProxyConnectInfo.DIRECT);
            this.runOrAddHook(Tasks.link((ReasonListener) connection, (ShutdownTarget) this));
            connection.addRunnable(new DispatchTask(this, connection, i));
        }
        this.scheduleTimeout(10000);
    }

    @Override
    public final boolean isEnabled() {
        // Needs a probe that reports a large payload and at least one ready port.
        if (this.proxyConnection == null || !this.proxyConnection.isLargePayload()) {
            return false;
        }
        for (boolean ready : this.portReady) {
            if (!ready) continue;
            return true;
        }
        return false;
    }

    @Override
    public final boolean isPortEnabled(int id) {
        if (this.proxyConnection == null || !this.proxyConnection.isLargePayload()) {
            return false;
        }
        // Ids 11 to 14 map to ports[0] to ports[3]; any other id gives false.
        if (id == 11) {
            return this.portReady[0];
        }
        if (id == 12) {
            return this.portReady[1];
        }
        if (id == 13) {
            return this.portReady[2];
        }
        if (id == 14) {
            return this.portReady[3];
        }
        return false;
    }

    @Override
    public final Endpoint getAddress() {
        return null;
    }

    @Override
    public final XmlNode getConfig() {
        if (ProxyExamination.isDebugMode()) {
            Log.logWithLevel("clientInfo = " + this.clientInfo, 15, "pe.UdpExO");
        }
        return this.clientInfo;
    }

    @Override
    public final int getCount() {
        // 0 until the first reply has created the probe.
        return this.proxyConnection == null ? 0 : this.proxyConnection.currentPayloadSize();
    }

    final boolean allPortsReady() {
        // Needs the probe shut down with a large payload and all four ports ready.
        if (this.proxyConnection == null || !this.proxyConnection.isShutDown() || !this.proxyConnection.isLargePayload()) {
            return false;
        }
        return this.portReady[0] && this.portReady[1] && this.portReady[2] && this.portReady[3];
    }
}
