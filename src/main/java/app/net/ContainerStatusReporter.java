package app.net;

public final class ContainerStatusReporter implements Runnable {
    final ReceiveDataTask container;
    private final TaskHolder result;

    ContainerStatusReporter(ReceiveDataTask container, TaskHolder result) {
        this.container = container;
        this.result = result;
    }

    @Override
    public final void run() {
        Log.logWithLevel("container.or finished with status " + this.result.context.statusText(), 15, "pe.TsPTCP");
    }
}
