package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

public final class TimedRunnerTask extends CancelableRunnable {
	final ConnectionComponent owner;

	TimedRunnerTask(final ConnectionComponent owner, final TaskHost parent) {
		super(parent, 2);
		this.owner = owner;
	}

	@Override
	protected final void execute() {
		if (this.owner.callback != null)
			this.owner.callback.run();
		synchronized (ConnectionComponent.getState(this.owner)) {
			if (!ConnectionComponent.getState(this.owner).stopper.stop2())
				ConnectionComponent.getState(this.owner).waiter.signal();
		}
		cancel();
	}
}
