/*
 * Runs the intercom2 handshake for one peer link, either on a listener that is already attached
 * (inbound) or by connecting out to a known peer (outbound); onStart picks the path by whether a
 * listener is set. Each side sends an XML handshake naming itself and the other side, offering
 * octosake, and carrying key-exchange values. accept works in two phases: first it checks the
 * peer's XML and sends session data, then, on the next packet, it hands the listener to a new mux
 * connection registered with the peer model. Failures are reported to the peer as text and end the
 * handshake with 40041.
 */
package app.net;

import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.ConfigParser;
import app.core.BaseCodec;
import app.core.OctoBuffer;
import app.core.Tasks;
import app.operation.Outcome;
import app.operation.SchedulingShutdown;
import app.xml.XmlElement;
import app.xml.XmlNode;
import app.xml.XmlParser;

public final class IntercomHandshaker extends SchedulingShutdown implements RequestFilter {
    private final SocketHandler owner;
    private DualEndpoint listener;
    private PeerModel host;
    private PeerInfo peer;
    private KeyExchange codec;
    private XmlElement handshake;
    private XmlNode reply;
    private SocketListener session;
    private String failure;

    /**
     * Inbound form: only the listener is known; peer and host are filled in from the reply's "me"
     * name inside accept.
     */
    IntercomHandshaker( SocketHandler owner, DualEndpoint listener ) {
        super(owner.context);
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Outbound form: peer and model are known up front, and the listener stays null until
     * replaceListener sets it.
     */
    IntercomHandshaker( SocketHandler owner, PeerModel model, PeerInfo peer ) {
        super(model.context);
        this.owner = owner;
        this.host = model;
        this.peer = peer;
    }

    static void runBuildRequest(IntercomHandshaker handshaker) {
        handshaker.buildRequest();
    }

    static void replaceListener(IntercomHandshaker handshaker, DualEndpoint listener) {
        handshaker.listener = listener;
    }

    static void runAttach(IntercomHandshaker handshaker) {
        handshaker.attach();
    }

    /**
     * Arms a 10-second timeout, registers this filter with the listener through sendAck and adopts
     * the listener as a child; accept later undoes the registration with removeAck and
     * detachChild.
     */
    private void attach() {
        scheduleTimeout(10000);
        listener.sendAck(this);
        addChild(listener);
    }

    /**
     * Requires peer to be set, so an inbound handshake calls this only after the reply has named a
     * known peer. The "ican" and "z" attributes carry the key exchange's packet and key, each
     * encoded with BaseCodec, and the finished XML is written into the same buffer and offered to
     * the listener.
     */
    private void buildRequest() {
        this.handshake = new XmlElement("intercom2-handshake");
        this.handshake.setAttribute("me", this.owner.system.localName);
        this.handshake.setAttribute("you", this.peer.superId);
        XmlElement protocols = new XmlElement("protocols");
        this.handshake.addChild(protocols);
        protocols.addChild(new XmlElement("octosake"));
        // A fresh key exchange is built from our private key on each request; accept later
        // negotiates the session with this instance.
        this.codec = new KeyExchange(this.owner.system.privateKey);
        XmlElement octosake = new XmlElement("octosake");
        this.handshake.addChild(octosake);
        OctoBuffer buffer = this.codec.toPacket();
        octosake.setAttribute("ican", BaseCodec.encodeSource(buffer));
        buffer.isEmpty();
        this.codec.writeKey(buffer);
        octosake.setAttribute("z", BaseCodec.encodeSource(buffer));
        buffer.isEmpty();
        this.handshake.writeTo(buffer);
        this.listener.offer(buffer, true, buffer);
    }

    protected final void onStart() {
        this.owner.ensureReady();
        // The asserts check the constructor split: an inbound handshake has a listener and no host
        // or peer, and an outbound handshake must have a peer.
        if(this.listener != null) {
            if (this.host != null)
                Assert.assertThat(false, "prirono.socket3.intercom2.IntercomHandshaker.java(IntercomHandshaker.java:140)");
            if (this.peer != null)
                Assert.assertThat(false, "prirono.socket3.intercom2.IntercomHandshaker.java(IntercomHandshaker.java:141)");
            this.attach();
        } else {
            if (this.peer == null)
                Assert.assertThat(false, "prirono.socket3.intercom2.IntercomHandshaker.java(IntercomHandshaker.java:144)");
            // A peer with no known credentials cannot be dialled, so the handshake ends with 40003
            // instead of connecting.
            if (this.peer.credentials.isEmpty()) {
                Log.logWithLevel("No address known for peer " + this.peer.superId, 12, "intercom2");
                this.shutdownWithCode(40003);
            } else {
                // The 10-second timeout is armed before connecting, and the connector is chained
                // to a named task that sends the handshake.
                this.scheduleTimeout(10000);
                StreamConnector connector = this.context.getTimeline().connect(this.peer.credentials);
                chainNamed ( connector, new IntercomHandshakeSendTask ( this, connector ), "handshake sender" );
            }
        }

    }

    /**
     * session doubles as the phase marker: null means this packet is the peer's XML handshake, and
     * non-null means it is the final session packet. The method returns false on every path.
     */
    public final boolean accept(ChunkBuffer packet, boolean z, OctoBuffer buffer) {
        try {
            if (session != null) {
                session.getSizeFor(packet);
                // Removing the filter and detaching the child unties the listener from this
                // handshaker before it is wrapped in the rewriting socket.
                listener.removeAck(this);
                detachChild(listener);
                RewritingPacketSocket socket = new RewritingPacketSocket(listener, session);
                MuxConnection mux = new MuxConnection(host, socket);
                final PeerModel model = host;
                // If the peer model shut down during the handshake, the new mux is closed at once.
                // Otherwise, while the mux is running, it joins the ready queue and is handed to
                // each pending step; the loop ends only if onHandshake removes its step from
                // pendingQueue.
                if (model.isShutDown()) {
                    mux.shutdownWith(new Outcome("peer deconfiguration race"));
                } else if (mux.isStillRunning()) {
                    model.readyQueue.add(mux);
                    while (!model.pendingQueue.isEmpty()) {
                        ((ConnectionStep) model.pendingQueue.first()).onHandshake(mux);
                    }

                    mux.addRunnable(Tasks.bindOther(model.readyQueue, mux));
                }

                // Reached once the mux is set up, and the handshake ends with 40001 whether or not
                // the mux was queued.
                shutdownWithCode(40001);
            } else {
                // Checks run in order: octosake must be offered, "you" must equal our local name,
                // and "me" must match the expected peer or, for inbound, name a configured peer
                // and model. The first mismatch throws.
                reply = XmlParser.parse(packet);
                if (!reply.getOnlyChild("protocols").hasChildNamed("octosake"))
                    throw new ChainedException("No matching protocols");
                String s1 = reply.getAttributeValue("you");
                if (!s1.equals(owner.system.localName))
                    throw new ChainedException("We're " + owner.system.localName + ", not " + s1);
                String s2 = reply.getAttributeValue("me");
                if (peer != null) {
                    if (!s2.equals(peer.superId))
                        throw new ChainedException("Expected to speak to " + peer.superId + " but got " + s2);
                } else {
                    peer = owner.system.getPeer(s2);
                    host = owner.findModel(s2);
                    if (peer == null || host == null)
                        throw new ChainedException("Unknown peer " + s2);
                    // Only now does an inbound handshake know its peer, so it sends its own
                    // handshake here, ahead of the session packet.
                    buildRequest();
                }
                XmlNode octosakeNode = reply.getOnlyChild("octosake");
                byte[] bs1 = ConfigParser.getBytes(octosakeNode, "ican");
                byte[] bs2 = ConfigParser.getBytes(octosakeNode, "z");
                // Combines the peer's "ican" and "z" bytes with its configured public key; a
                // non-null result switches the next accept call to the second phase.
                session = codec.negotiate(bs1, peer.publicKey, bs2);
                OctoBuffer keyBuffer = new OctoBuffer();
                session.getSizeOf(keyBuffer);
                listener.offer(keyBuffer, true, keyBuffer);
            }
        } catch (ChainedException e) {
            // The message is kept for statusText, logged, sent to the peer as text, and the
            // handshake ends with 40041.
            failure = e.getMessage();
            Log.logWithLevel(this + " failed: " + failure, 12, "intercom2");
            listener.sendText("Intercom2 handshake failed: " + failure);
            shutdownWithCode(40041);
        }
        return false;
    }

    public final String statusText() {
        // The stored failure is shown only after shutdown; before that, the inherited status text
        // is used.
        return failure != null && isShutDown() ? failure : super.statusText();
    }

    public final String toString() {
        return peer == null ? "Intercom2 handshake on " + this.listener : "Intercom2 handshake with " + this.peer.superId;
    }
}
