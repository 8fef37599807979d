package app.net;

/**
 * Runs when a peer model's handshake session ends: the model may start the next session, and the
 * oldest waiting connector fails with the session's reason unless the session already served the
 * waiters with a new mux.
 */
final class SessionCompleteHandler implements Runnable {
    final PeerModel owner;
    private final IntercomHandshaker session;

    SessionCompleteHandler(PeerModel owner, IntercomHandshaker session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public final void run() {
        this.owner.dirty = false;
        PeerModel.finishPeer(this.owner, this.session, "peersession");
    }
}
