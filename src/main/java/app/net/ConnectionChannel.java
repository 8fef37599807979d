/*
 * Holds a SortedBuffer made for a recorder and registers itself as that buffer's listener. finish
 * adds the buffer to the recorder's pipeline and marks the recorder finished. While still running,
 * onEnd records status 40004 with the outcome and takes the buffer out of the pipeline again. Both
 * steps run under the recorder's lock.
 */
package app.net;

import app.operation.Outcome;
import app.operation.ShutdownStatus;
import app.operation.SubmittedTask;
import app.operation.SyncTSComponent;

public final class ConnectionChannel extends ShutdownStatus implements SubmittedTask {
	private final FileSinkRecorder recorder;
	final SortedBuffer sorted;

	ConnectionChannel(FileSinkRecorder recorder, SyncTSComponent ctx, RecordingSourceMarker marker) {
		this.recorder = recorder;
		this.sorted = new SortedBuffer(ctx, marker);
		this.sorted.setListener(this);
	}

	final void finish() {
		synchronized(this.recorder.lock) {
			this.recorder.pipeline.add(this.sorted);
			this.recorder.finished = true;
		}
	}

	@Override
	public final void onEnd(Outcome outcome) {
		if(this.isStillRunning()) {
			synchronized(this.recorder.lock) {
				this.status = 40004;
				this.reasonObject = outcome;
				this.recorder.pipeline.remove(this.sorted);
			}
		}
	}
}
