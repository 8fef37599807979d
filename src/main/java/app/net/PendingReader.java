/*
 * Drains the owner's send queue into its outbox and offers the outbox to the source. owner.credit
 * is kept at the source's sendBufferSize plus the outbox size, or -1 once sendBufferSize is zero
 * and the outbox is empty. onLocked runs under the lock to take queued items and any error
 * message. complete loops until it has to wait, and createBuffer re-enters it when the source
 * calls back after sendPacket.
 */
package app.net;

import app.core.OctoBuffer;

public final class PendingReader extends LockedStepTask implements BufferFactory {
    final ConnectionMover owner;
    boolean eof;
    int offset;
    String pendingMessage;

    PendingReader(ConnectionMover mover) {
        super(mover.source, mover);
        this.owner = mover;
    }

    private void resolve() {
        if(this.eof && this.owner.outbox.isEmpty()) {
            this.owner.credit = -1;
            // On reaching that end state, a flush requested on the connection is served once by
            // scheduling its secondary action.
            if(this.owner.connection != null && this.owner.flushRequested) {
                this.owner.flushRequested = false;
                this.owner.connection.secondaryAction.schedule();
            }
        } else {
            this.updateCredit();
        }

    }

    private void updateCredit() {
        this.owner.credit = this.offset + this.owner.outbox.size();
    }

    @Override
    public final OctoBuffer createBuffer() {
        this.owner.waiting = false;
        this.complete();
        return null;
    }

    @Override
    final void prepare() {
        this.offset = this.owner.source.sendBufferSize();
        this.eof = this.offset == 0;
    }

    @Override
    final void onLocked() {
        this.owner.sendQueue.moveTo(this.owner.outbox);
        this.pendingMessage = this.owner.errorMessage;
        this.resolve();
    }

    @Override
    final void complete() {
        while(this.pendingMessage == null) {
            this.owner.outbox.offerTo(this.owner.source);
            this.offset = this.owner.source.sendBufferSize();
            this.eof = this.offset == 0;
            if(!this.eof) {
                this.updateCredit();
                // waiting keeps at most one sendPacket request open; createBuffer clears it.
                if(!this.owner.waiting) {
                    this.owner.waiting = true;
                    this.owner.source.sendPacket(this);
                }

                return;
            }

            if(this.owner.credit < 0) {
                return;
            }

            // Items queued since the last move are picked up under the lock; otherwise the end
            // state is resolved while the lock is still held.
            synchronized(this.lock) {
                if(!this.owner.sendQueue.isEmpty()) {
                    this.onLocked();
                    continue;
                } else {
                    this.resolve();
                    return;
                }
            }
        }

        // Once an error message is set, the outbox is dropped: an empty message calls onBegin, and
        // any other message is sent as text.
        this.owner.outbox.clear();
        if(this.pendingMessage.length() == 0) {
            this.owner.source.onBegin();
        } else {
            this.owner.source.sendText(this.pendingMessage);
        }

    }
}
