package app.net;

import app.collections.RingDeque;
import app.operation.HostLookupOperation;

public final class TaskSubmitter implements Submitter {
	final HttpLogSender2 owner;
	private final Url[] addresses;
	private final RingDeque callback;

	TaskSubmitter(final HttpLogSender2 owner, final Url[] addresses, final RingDeque callback) {
		this.owner = owner;
		this.addresses = addresses;
		this.callback = callback;
	}

	@Override
	public final void submit(final Runnable callback) {
		final HostLookupOperation lookup = new HostLookupOperation(HttpLogSender2.taskRunnerOf(this.owner),
				this.addresses);
		lookup.scheduleTimeout(60000);
		lookup.start();
		lookup.addRunnable(new AddressLoader(this, lookup, this.addresses, this.callback, callback));
	}
}
