package app.net;

/**
 * The receiver a ListenDelegator installs on its real listener: every accepted route is handed on
 * through the delegator, to the receiver installed there.
 */
final class AcceptHandler implements ResultListener {
    final ListenDelegator owner;

    AcceptHandler(ListenDelegator owner) {
        this.owner = owner;
    }

    @Override
    public final void deliver(DualEndpoint route) {
        this.owner.deliver(route);
    }
}
