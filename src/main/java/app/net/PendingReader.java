package app.net;

import app.core.OctoBuffer;

public final class PendingReader extends ScheduledTask2 implements BufferFactory {
    final ConnectionMover owner;
    boolean eof;
    int offset;
    String pendingMessage;

    PendingReader(ConnectionMover mover) {
        super(mover.source, mover);
        this.owner = mover;
    }

    /**
     * At EOF, and when the limiter allows it, state -1 marks the mover done and the linked
     * connection's stats are reset. Otherwise the next check is scheduled.
     */
    private void resolve() {
        if(this.eof && this.owner.limiter.canProceed()) {
            this.owner.state = -1;
            if(this.owner.connection != null && this.owner.linked) {
                this.owner.connection.stats.reset();
            }
        } else {
            this.schedule2();
        }

    }

    private void schedule2() {
        // Stores the source position plus the limiter's next delay. complete() treats a negative
        // state as done.
        this.owner.state = this.offset + this.owner.limiter.nextDelay();
    }

    @Override
    public final OctoBuffer createBuffer() {
        // Clears waiting so complete() may request another buffer. No buffer is supplied here.
        this.owner.waiting = false;
        this.complete();
        return null;
    }

    @Override
    final void prepare() {
        this.offset = this.owner.source.position();
        this.eof = this.owner.source.isEof();
    }

    @Override
    final void onLocked() {
        this.owner.gate.attach(this.owner.limiter);
        this.pendingMessage = this.owner.reply;
        this.resolve();
    }

    @Override
    final void complete() {
        // Loops until onLocked supplies a reply. Each pass runs the limiter over the source and
        // refreshes the position and EOF flag.
        while(this.pendingMessage == null) {
            this.owner.limiter.process(this.owner.source, true);
            this.offset = this.owner.source.position();
            this.eof = this.owner.source.isEof();
            if(!this.eof) {
                this.schedule2();
                // Keeps at most one buffer request outstanding.
                if(!this.owner.waiting) {
                    this.owner.waiting = true;
                    this.owner.source.requestBuffer(this);
                }

                return;
            }

            if(this.owner.state < 0) {
                return;
            }

            // The gate is checked under the lock. A closed gate attaches the limiter and takes the
            // reply, then the loop runs again.
            synchronized(this.lock) {
                if(!this.owner.gate.isOpen()) {
                    this.onLocked();
                    continue;
                } else {
                    this.resolve();
                    return;
                }
            }
        }

        this.owner.limiter.finish();
        // An empty reply ends the stream instead of sending text.
        if(this.pendingMessage.length() == 0) {
            this.owner.source.sendEnd();
        } else {
            this.owner.source.sendString(this.pendingMessage);
        }

    }
}
