/*
 * Advances an SSL engine handshake by one step. If the engine has a delegated task, that task runs
 * as a blocking operation with a timeout of 15000 and its result goes back to the handshaker along
 * with this step. Otherwise the current handshake status is recorded and the handshaker's read
 * task is scheduled.
 */
package app.net;

import app.operation.BlockingOperation;

public final class HandshakeStep implements Runnable {

	HandshakeStep(SshHandshaker owner2) {
		this.owner = owner2;
	}
	final SshHandshaker owner;

	@Override
	public final void run() {
		final Runnable task = SshHandshaker.getEngine(owner).getDelegatedTask();
		if (task!=null) {
			final BlockingOperation op = new RunTask(this,owner.context,"ssl delegated task",task);
			op.scheduleTimeout(15000);
			SshHandshaker.applyResult(owner, op, this);
		} else {
			SshHandshaker.setHandshakeStatus(owner,SshHandshaker.getEngine(owner).engine.getHandshakeStatus());
			owner.context.scheduleDirect(SshHandshaker.getReadTask(owner));
		}

	}

}
