package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

public final class TimedRunnerTask extends CancelableRunnable {
	final SocketMover owner;

	TimedRunnerTask(final SocketMover owner, final TaskHost parent) {
		super(parent, 2);
		this.owner = owner;
	}

	@Override
	protected final void execute() {
		if (this.owner.callback != null)
			this.owner.callback.run();
		synchronized (SocketMover.getState(this.owner)) {
			if (!SocketMover.getState(this.owner).stopper.stop2())
				SocketMover.getState(this.owner).waiter.signal();
		}
		cancel();
	}
}
