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
		if (this.owner.handler != null)
			this.owner.handler.run();
		synchronized (ConnectionComponent.getState(this.owner)) {
			if (!ConnectionComponent.getState(this.owner).wakeup.scheduled)
				ConnectionComponent.getState(this.owner).wakeup.schedule();
		}
		cancel();
	}
}
