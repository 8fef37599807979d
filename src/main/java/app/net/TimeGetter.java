package app.net;

import app.collections.ObjectHashMap;
import app.core.AtomicFlag;
import app.operation.OperationAttempt;
import app.operation.ParallelAttempt;
import app.operation.SyncTSComponent;

/**
 * One round of getting the time: looks up the "timeservers" directory entry and asks those
 * servers, as parallel attempts, until one of them gives a sample. A TimeRequest serves a stream
 * address and a RemoteTimeFetcher an HTTP address. The measured spread of each server is kept in
 * the channel's map across rounds, so later requests use it as their timeout.
 */
public final class TimeGetter extends ParallelAttempt {
    final TimeSyncChannel channel;
    /** Server name to the last measured spread in ms (Integer). */
    final ObjectHashMap timings;
    /** Set once this round has ended. */
    final AtomicFlag completed = new AtomicFlag(false);
    private AbstractConnectionMethod[] servers;

    TimeGetter(TimeSyncChannel channel, SyncTSComponent context) {
        super(context, "TimeGetter");
        this.channel = channel;
        this.timings = channel.handles;
    }

    static SyncTSComponent getContext(TimeGetter getter) {
        return getter.context;
    }

    /** The time client the samples go to. */
    static OctoTimeClient getEstimator(TimeGetter getter) {
        return TimeSyncChannel.clientOf(getter.channel);
    }

    /** A request gave up waiting; the next server is tried now. */
    static void startNext(TimeGetter getter, TimeServerAttempt request) {
        getter.startNext();
    }

    /** No timeserver can be found, so this round fails. */
    static boolean failNoTimeServer(TimeGetter getter) {
        return getter.shutdownWithCode(40027);
    }

    /** Starts the attempts over the timeservers found. */
    static void applyTimeouts(TimeGetter getter, AddressSet addresses) {
        getter.servers = addresses.getAddresses();
        getter.initAttempts(getter.servers.length);
    }

    /** Whether this round ended with a time sample. */
    final boolean isDue() {
        return statusCode() == 40001;
    }

    @Override
    protected final void onStart() {
        final DirectoryLookup lookup = new DirectoryLookup(null, this.context, new String[] { "timeservers" });
        chain(lookup, new TimeServerFetcher(this, lookup));
    }

    @Override
    protected final OperationAttempt createAttempt(int index) {
        final AbstractConnectionMethod server = this.servers[index];
        final ProxyConnectInfo route = this.context.getTimeline().system.getRoute().resolve(server);
        if (server instanceof HttpAddress)
            return new RemoteTimeFetcher(this, (HttpAddress) server, route);
        if (server instanceof Transport)
            return new TimeRequest(this, (Transport) server, route);
        // Neither kind of timeserver address: the slot counts as a failed try.
        return newAttempt(40027);
    }

    @Override
    protected final String describeAttempt(int index) {
        return this.servers[index].describeSelf();
    }

    @Override
    protected final void onShutdown() {
        this.completed.getAndSetFlag(true);
    }
}
