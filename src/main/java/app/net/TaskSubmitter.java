package app.net;

import app.collections.RingDeque;
import app.operation.HostLookupOperation;

public final class TaskSubmitter implements Submitter {
	final LogServerSender owner;
	private final Url[] addresses;
	private final RingDeque callback;

	TaskSubmitter(final LogServerSender owner, final Url[] addresses, final RingDeque callback) {
		this.owner = owner;
		this.addresses = addresses;
		this.callback = callback;
	}

	@Override
	public final void submit(final Runnable callback) {
		final HostLookupOperation lookup = new HostLookupOperation(LogServerSender.taskRunnerOf(this.owner),
				this.addresses);
		lookup.scheduleTimeout(60000);
		lookup.start();
		lookup.addRunnable(new AddressLoader(this, lookup, this.addresses, this.callback, callback));
	}
}
