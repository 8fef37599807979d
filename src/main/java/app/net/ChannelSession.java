/*
 * Ties a task to one endpoint context and to a CounterManager built from that endpoint and the
 * manager's stats. The constructor reports the session to the manager with auditOpen. On its first
 * call only, onEnd passes the wrapped outcome to the CounterManager and then reports auditClose,
 * so a session is audited open once and closed at most once.
 */
package app.net;

import app.core.Pair;

import app.collections.ObjectHashMap;
import app.core.Tasks;
import app.net.Url;
import app.operation.DefaultTask;
import app.operation.HasContext;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

public final class ChannelSession extends DefaultTask implements HasContext {
    /**
     * Set by the first onEnd call; any later onEnd sees it and does nothing.
     */
    private boolean closed;
    private final ObjectHashMap attributes;
    private CounterManager sessionState;
    private ContextAuditor manager;
    SyncTSComponent endpoint;

    public ChannelSession(ContextAuditor manager, SyncTSComponent endpoint) {
        this.closed = false;
        this.attributes = new ObjectHashMap();
        this.manager = manager;
        this.endpoint = endpoint;
        this.sessionState = new CounterManager(endpoint, manager.stats);
        manager.auditOpen(this);
    }

    public final TaskQueue openSession() {
        return this.sessionState.newCounterSetter((Object[])null);
    }

    public final ForwardingChannel wrapRequest(QualifiedName name) {
        return new ForwardingChannel(name, this);
    }

    public final Runnable scheduleTask(QualifiedName name, long delay, Url url) {
        // The url is paired with 0L, and the name is made unique against the attributes map before
        // the returned Runnable is bound to the resolved name.
        Pair entry = new Pair(url, Long.valueOf(0L));
        QualifiedName resolved = this.sessionState.counterNameSystem.uniqueName(this.attributes, name, entry);
        return Tasks.bindOther(this.attributes, resolved);
    }

    @Override
    public final void onEnd(Outcome value) {
        if(!this.closed) {
            this.closed = true;
            this.sessionState.onEnd(value.wrapValue(this));
            this.manager.auditClose(this);
        }

    }

    public final boolean isClosed() {
        return this.closed;
    }

    @Override
    public final SyncTSComponent getContext() {
        return this.endpoint;
    }
}
