/*
 * Splits the datagrams arriving on one endpoint among per-port sockets by reading a header of two
 * shorts, the source octoport and then the target octoport. onResult looks up the target port in
 * portSet under lock and either binds the packet to the registered socket or handles it as
 * unroutable. registerPort, allocatePort and releasePort maintain portSet, and two sets of
 * released entries keep new dynamic ports off recently used values. When the last port is
 * released, flushTask is scheduled. collectBases then either waits out the base's timeout or
 * retires the dispatcher, and transformReason shuts down every socket that is still registered.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ObjectSet;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;
import app.core.StringFormatUtils;
import app.core.DurationFormat;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

public final class OctogramDispatcher extends DeferredTaskRunner implements CallbackTarget, Runnable {
    /**
     * Null in the address constructor until the first run creates it from endpoint; fromBase
     * records which constructor was used.
     */
    DatagramSocketBase base;
    private final ObjectHashMap portSet;
    private final TimedWaiter lock;
    /**
     * A single mutable lookup key, reused for every search, so it is only read or changed while
     * holding lock.
     */
    private final ShortKey portKey;
    /**
     * Two generations of released entries: addedPorts collects releases, and once it reaches 256
     * entries it becomes retiredPorts, which discards the previous generation.
     */
    private ObjectSet addedPorts;
    private ObjectSet retiredPorts;
    public final Runnable flushTask;
    private final StreamManager host;
    private final AbstractRoute endpoint;
    private final boolean fromBase;

    /**
     * Wraps an existing base. It registers as the base's listener, child and runnable, so run is
     * first called with base already set.
     */
    OctogramDispatcher(final SocketSystem factory, final DatagramSocketBase base) {
        super(factory.settings);
        this.base = null;
        this.portSet = new ObjectHashMap();
        this.lock = TimedWaiter.forObject(this);
        this.portKey = new ShortKey();
        this.addedPorts = new ObjectSet();
        this.retiredPorts = new ObjectSet();
        this.flushTask = new OctogramRetireTask(this);
        this.host = factory.system;
        this.endpoint = base.getPacket();
        this.base = base;
        this.fromBase = true;
        this.base.setListener((CallbackTarget) this);
        this.addCheckedChild(this.base);
        this.base.execute((Runnable) this);
        this.base.addRunnable((Runnable) this);
    }

    /**
     * Starts without a base; the scheduled run creates it from the route on the context thread.
     */
    OctogramDispatcher(final SocketSystem factory, final AbstractRoute address) {
        super(factory.settings);
        this.base = null;
        this.portSet = new ObjectHashMap();
        this.lock = TimedWaiter.forObject(this);
        this.portKey = new ShortKey();
        this.addedPorts = new ObjectSet();
        this.retiredPorts = new ObjectSet();
        this.flushTask = new OctogramRetireTask(this);
        this.host = factory.system;
        this.endpoint = address;
        this.fromBase = false;
        this.context.scheduleMT(this);
    }

    /**
     * Returns null while ports are registered or the linger delay has not elapsed, and otherwise
     * returns the bases that were still registered.
     */
    static DatagramSocketBase[] getBases(final OctogramDispatcher dispatcher) {
        return dispatcher.collectBases(true);
    }

    /**
     * Locks are taken in the order host.datagramExecutor, then this.lock; keep that order. With
     * checkEmpty set, this returns null while ports are still registered or the base still has
     * delay left; in the delay case flushTask is rescheduled. Otherwise the dispatcher is retired
     * and the registered bases are returned.
     */
    private DatagramSocketBase[] collectBases(final boolean checkEmpty) {
        synchronized (this.host.datagramExecutor) {
            final DatagramSocketBase[] bases;
            synchronized (this.lock) {
                if (checkEmpty && !this.portSet.isEmpty()) {
                    return null;
                }
                bases = new DatagramSocketBase[this.portSet.size()];
                this.portSet.copyValuesTo(bases);
                this.portSet.clear();
            }

            // Only the flush path waits for the base; shutdown passes false and retires at once.
            if (checkEmpty) {
                final int delay = this.base.computeTimeout(this.context.currentMillis());

                if (delay > 0) {
                    if (host.settings.enabled) {
                        Log.logWithLevel("Octograms on " + this.endpoint
                                + " may shut down in " + DurationFormat.formatDuration(delay), 15, "socksys");
                    }

                    this.context.scheduleDelayed((long) delay, this.flushTask);
                    return null;
                }
            }

            // Removes the pending entry only while it still maps to this dispatcher, so a newer
            // dispatcher registered for the same endpoint stays in place.
            if (this.host.datagramPending.transform(this.endpoint) == this) {
                this.host.datagramPending.remove(this.endpoint);
            }

            this.swapStatus(10007);

            if (this.base != null) {
                this.base.onBegin();
            }

            return bases;
        }
    }

    static boolean shutdownAfterLinger(final OctogramDispatcher dispatcher) {
        return dispatcher.shutdownWithCode(40120);
    }

    @Override
    public final void onResult(final ReceivedDatagram packet) {
        final short sourcePort;
        final short targetPort;
        try {
            // The header is the source port followed by the target port; a buffer with fewer than
            // four readable bytes throws and the packet is dropped.
            sourcePort = packet.getBuffer().readShort();
            targetPort = packet.getBuffer().readShort();
        } catch (final EndOfBufferException e) {
            if (host.settings.enabled) {
                Log.logMessage("Dropping " + packet + ": Too short for octogram header", "socksys");
            }
            packet.recycle();
            return;
        }

        DatagramSocketBase target;
        // portKey is shared with the other port methods, so it is set and used only inside the
        // lock.
        synchronized (this.lock) {
            portKey.value = targetPort;
            target = (DatagramSocketBase) this.portSet.transform(portKey);
        }

        if (target == null) {
            // An unroutable packet with no payload is never answered, which means an empty reply
            // is never itself answered either.
            if (packet.getBuffer().isEmpty()) {
                if (targetPort == 9) {
                    Log.logWithLevel("Received discardgram " + packet + " (from octoport " + sourcePort + ")", 15, "socksys");
                } else if (host.settings.enabled) {
                    Log.logMessage("Discarding RESET " + packet + ": No listener on octoport " + targetPort, "socksys");
                }
                packet.recycle();
                return;
            }
            if (host.settings.enabled) {
                Log.logMessage("Rejecting " + packet + ": No listener on octoport " + targetPort, "socksys");
            }
            // The received buffer is reused for the rejection, with the ports swapped: a packet
            // from octoport 5 to octoport 7 is answered with source 7 and target 5.
            final OctoBuffer reply = packet.getBuffer();
            reply.rewind();
            this.base.alignHeader(reply);
            reply.writeShort(targetPort);
            reply.writeShort(sourcePort);

            packet.reply(reply);
            packet.recycle();
            return;
        }

        packet.target = target;
        packet.cached = null;
        // The header for the bound socket is written with the local port first, matching the order
        // used in replies.
        packet.header.writeShort(targetPort);
        packet.header.writeShort(sourcePort);
        packet.bind(target);
    }

    final int allocatePort(final boolean registered, final RandomShortGenerator ports) {
        // A dispatcher created from an address gives no registered dynamic ports and returns 0.
        if (registered && !this.fromBase) {
            return 0;
        }

        synchronized (this.lock) {
            // Counts live ports plus both released generations; once the total reaches 21834 no
            // candidate is tried and 0 is returned.
            if (this.portSet.size() + this.addedPorts.size() + this.retiredPorts.size() < 21834) {
                this.portKey.value = ports.generate();

                // The first candidate comes from generate, and each collision is replaced through
                // next until no set contains the key.
                while (this.portSet.contains((Object) this.portKey)
                        || this.addedPorts.contains((Object) this.portKey)
                        || this.retiredPorts.contains((Object) this.portKey)) {
                    this.portKey.value = ports.next();
                }

                // The short is widened with its sign to an int; releasePort and registerPort cast
                // it back to short, so the same key is recovered.
                return this.portKey.value;
            }

            Log.logWithLevel("Very many octoports on " + this.endpoint + " in use; rejecting new dynamic port request", 138, "socksys");
            return 0;
        }
    }

    final void releasePort(final int port, final DatagramSocketBase socketBase) {
        if (this.host.settings.enabled) {
            Log.logWithLevel("Unregistering octoport " + port + " on " + this.endpoint, 15, "socksys");
        }

        final short shortPort = (short) port;
        final TimedWaiter waiter = this.lock;

        synchronized (waiter) {
            this.portKey.value = shortPort;

            // A release from a socket that no longer owns the port, for example after a
            // re-registration replaced it, changes nothing.
            if (this.portSet.transform((Object) this.portKey) != socketBase) {
                if (this.host.settings.enabled) {
                    Log.logWithLevel(socketBase + " wants to unregister, but we have " + this.portSet.transform((Object) this.portKey), 15, "socksys");
                }

                return;
            }

            this.addedPorts.add(this.portSet.getValue((Object) this.portKey));
            this.portSet.remove(this.portKey);

            if (this.addedPorts.size() >= 256) {
                this.retiredPorts = this.addedPorts;
                this.addedPorts = new ObjectSet();
            }

            // The flush is scheduled outside the lock and only after the last port is removed.
            if (!this.portSet.isEmpty()) {
                return;
            }
        }

        this.context.scheduleMT(this.flushTask);
    }

    final boolean registerPort(final int port, final DatagramSocketBase socketBase, final boolean flag) {
        if (!isStillRunning()) {
            Log.logWithLevel("Attempt to register in shut-down dispatcher for " + endpoint, 5, "socksys");
            return false;
        }

        // A new key object is used because the map keeps it as its key; the shared portKey would
        // change under the map.
        final ShortKey key = new ShortKey();
        key.value = (short) port;
        String s = "";

        synchronized (this.lock) {
            if (this.portSet.contains((Object) key)) {
                // With flag set, an existing binding is replaced and the log line says
                // Re-registered.
                if (!flag) {
                    Log.logWithLevel("Cannot register " + endpoint + ":" + port + " -- already bound", 10, "socksys");
                    return false;
                }

                s = "Re-";
            }
            this.portSet.put((Object) key, (Object) socketBase);
        }

        if (this.host.settings.enabled) {
            Log.logWithLevel("" + s + "Registered octoport " + port + " on " + this.endpoint, 15, "socksys");
        }

        // Attaching happens outside the lock, after the map entry is visible.
        socketBase.attach(this, "octogram");
        return true;
    }

    @Override
    protected final Object transformReason(final int i, final Object attachment) {
        // Cancels a pending flush so it cannot collect the bases a second time, then
        // collectBases(false) takes every registered socket whatever the delay.
        this.context.cancelTask(this.flushTask);

        final DatagramSocketBase[] bases = this.collectBases(false);
        Log.logWithLevel("Octograms on " + this.endpoint + " shuts down with " + attachment, 15, "socksys");

        final Object _attachment = super.transformReason(i, attachment);
        this.setFinalStatus(i, _attachment);

        // All registered sockets are shut down with one reason that names this dispatcher.
        if (bases.length == 0) {
            return _attachment;
        }

        final CodedReason reason = ShutdownReasons.reasonWithMessage(this, "octogram");

        for (int j = 0; j < bases.length; ++j) {
            bases[j].shutdownWithReason(reason);
        }

        return _attachment;
    }

    @Override
    public final void run() {
        // This first run comes from the address constructor: it creates the base, and the base
        // calls run again later.
        if (this.base == null) {
            this.base = this.endpoint.createHandlerFor(this.context.getTimeline(), this);
            this.addCheckedChild(this.base);
            this.base.execute((Runnable) this);
            this.base.addRunnable((Runnable) this);
            return;
        }

        if (!isStillRunning()) {
            return;
        }

        // If the base has ended, the dispatcher adopts its outcome under the octogram-base label.
        if (this.base.isShutDown()) {
            this.takeOverWithLabel(this.base, "octogram-base");
            return;
        }

        if (this.base.isStillRunning()) {
            startIfNeeded();
            Object[] array;
            synchronized (this.lock) {
                // The sockets are copied under the lock and attached outside it, so attach never
                // runs while lock is held.
                array = this.portSet.valuesArray();
            }
            for (int i = 0; i < array.length; ++i) {
                ((DatagramSocketBase) array[i]).attach(this, "octogram");
            }
        }
    }
}
