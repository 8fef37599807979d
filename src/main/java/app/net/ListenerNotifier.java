/*
 * Calls onBegin on the owner's delegate; does nothing when no delegate is set.
 */
package app.net;

public final class ListenerNotifier implements Runnable {
    final ListenDelegator owner;
    ListenerNotifier(ListenDelegator owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        if(this.owner.delegate!=null) {
            this.owner.delegate.onBegin();
        }
    }
}
