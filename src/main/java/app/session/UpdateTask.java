/*
 * Clears the play session's pending trackers and reports stream and source info only if something
 * was cleared.
 */
package app.session;

public final class UpdateTask implements Runnable {
	final PlaySession session;

	UpdateTask(PlaySession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		boolean streamInfoChanged = PlaySession.getStreamInfoTracker(this.session).clearPending();
		PlayState sourceInfo = PlaySession.getSourceInfoTracker(this.session);
		boolean sourceInfoReset;
		// -1 marks the source state as already cleared; any other value is reset and counts as a
		// change.
		if(sourceInfo.value != -1) {
			sourceInfo.value = -1;
			sourceInfoReset = true;
		} else {
			sourceInfoReset = false;
		}

		// Both clears above have already run, so a stream-info report follows whichever of them
		// changed state.
		if(sourceInfoReset | streamInfoChanged) {
			PlaySession.reportStreamInfo(this.session);
		}

		// Both trackers are cleared in separate statements, so neither is skipped when the other
		// reports a change.
		boolean mcastChanged = PlaySession.getMcastTracker(this.session).clearPending();
		boolean sourceChanged = PlaySession.getSourceTracker(this.session).clearPending();
		if(mcastChanged | sourceChanged) {
			PlaySession.reportSourceInfo(this.session);
		}

	}
}
