package app.net;

import app.operation.ManagedChild;

import app.core.DurationFormat;

public final class AutoRetryTask implements Runnable {
	final ConnectionTask owner;

	AutoRetryTask(final ConnectionTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.refresh();
		// When connected, retry info is reset and the pending secondary connection is started
		// once, then dropped.
		if (AbstractStampTracker.phaseOf(ConnectionTask.getOwnerSession(this.owner)) == 2) {
			ConnectionTask.getConnectionInfo(this.owner).pause();
			if (ConnectionTask.getSecondaryConnection(this.owner) != null) {
				ConnectionTask.getSecondaryConnection(this.owner).onBegin();
				ConnectionTask.setSecondaryConnection(this.owner, (ManagedChild) null);
			}
		}
		else if (ConnectionTask.getOwnerSession(this.owner).isActive()) {
			// When started but not yet connected, an active retry state is stopped rather than
			// restarted.
			if (ConnectionTask.getConnectionInfo(this.owner).getState() != 0) {
				ConnectionTask.getConnectionInfo(this.owner).stop();
			}
		}
		else {
			// When neither started nor connected, retrying begins and a secondary connection is
			// created only if none is pending.
			ConnectionTask.getConnectionInfo(this.owner).resume();
			if (ConnectionTask.getSecondaryConnection(this.owner) == null) {
				final ManagedChild con = ConnectionTask.getScheduler(this.owner).openStream(
						this.owner.getContext(), ConnectionTask.getAttemptCount(this.owner),
						ConnectionTask.getLabel(this.owner));
				ConnectionTask.setSecondaryConnection(this.owner, con);
				ConnectionTask.attachConnection(this.owner,
						ConnectionTask.getSecondaryConnection(this.owner));
			}
		}
		final long nextConnectAt = ConnectionTask.getConnectionInfo(this.owner).remainingTime();
		// Long.MAX_VALUE means no retry is due, so a scheduled cancel runnable is run now.
		if (nextConnectAt == Long.MAX_VALUE) {
			if (ConnectionTask.isScheduled(this.owner, ConnectionTask.getCancelRunnable(this.owner))) {
				Log.logWithLevel(
						(Object) (ConnectionTask.getLabel(this.owner) + ": Cancels automatic retry for"),
						15, "BackgSAuto");
				ConnectionTask.runDeferred(this.owner, ConnectionTask.getCancelRunnable(this.owner));
			}
		}
		else {
			final long now = this.owner.getContext().currentMillis();
			// The notice is logged only in state 2 with a future time, but the reconnect is
			// scheduled either way.
			if (ConnectionTask.getConnectionInfo(this.owner).getState() == 2 && nextConnectAt > now) {
				Log.logWithLevel(ConnectionTask.getLabel(this.owner)
						+ ": We will do an automatic reconnect in time " +
						DurationFormat.formatShort(nextConnectAt - now) +
						" unless it is canceled in the mean time", 15, "BackgSAuto");
			}
			ConnectionTask.connectWithTimeout(this.owner, nextConnectAt,
					ConnectionTask.getCancelRunnable(this.owner));
		}
	}
}
