/*
 * Deferred step that tells the controller's channel about acknowledged bytes, passing the current
 * rate of the controller's window.
 */
package app.net;

public final class DeferredNotifier implements Runnable {
    final FlowController controller;

    DeferredNotifier(FlowController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        FlowController key = controller;
        FlowController.getChannel(key).onBytesAcked(FlowController.getWindow(key).getRate());
    }
}
