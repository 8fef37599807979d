package com.prirono.android.service;

final class StreamServiceTask implements Runnable {

	final StreamService service;

	StreamServiceTask(StreamService owner) {
		service = owner;
	}

	@Override
	public final void run() {
		// The client's port is read when the task runs, not when it is created.
		service.postPort(service.client.runCompletions());
	}
}
