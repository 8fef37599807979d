/*
 * Logging hooks for split components and containers. register records which target stands in for a
 * keyed component. run logs the status text taken from the held TaskHolder's context.
 */
package app.net;

public final class ContainerStatusReporter implements Runnable {
    final ReceiveDataTask container;
    private final TaskHolder result;

    ContainerStatusReporter(ReceiveDataTask container, TaskHolder result) {
        this.container = container;
        this.result = result;
    }

    /** Reports the target that stands for a split component, under the component's name. */
    static void register(CounterKey key, AbstractAccumulator target) {
        Log.logWithLevel("Target " + target + " registered for " + key.name, 15, "split3");
    }

    @Override
    public final void run() {
        Log.logWithLevel("container.or finished with status " + this.result.context.statusText(), 15, "pe.TsPTCP");
    }
}
