/*
 * Receives problems for one StreamPlayer; OctoFrontEnd.setQueue creates one per quality URL,
 * together with the video the player belongs to. A problem keyed "tooold" makes the player resume
 * at the latency StreamPlayer.maxLiveLatency derives from it. A problem keyed "normal" is ignored.
 * Any other problem is passed as text to every enabled VideoEventListener.
 */
package fi.eldelin.fuugo.octo.frontend;

import app.net.callbacks.ClientListener;
import app.session.ProblemDetails;
import app.session.StreamPlayer;

import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoEventListener;

import java.util.Iterator;

final class StreamProblemListener implements ClientListener {

	final OctoFrontEnd frontEnd;
	final Video video;
	final StreamPlayer player;

	StreamProblemListener(OctoFrontEnd frontEnd, Video video, StreamPlayer player) {
		this.frontEnd = frontEnd;
		this.video = video;
		this.player = player;
	}

	@Override
	public final void onProblem(ProblemDetails problem) {

		String msg = "gotProblem() - " + problem.getPartCount() + ", " + problem.getLanguage() + ", " + video;

		VideoEventListener listener;
		if (problem.hasKey("tooold")) {
			long resumePosition = StreamPlayer.maxLiveLatency(problem);
			player.playLatency(resumePosition);
		}
		else if (!problem.hasKey("normal")) {
			// Language "L" with part count 2 gives the text "L (2)"; disabled listeners are
			// skipped.
			Iterator iterator = frontEnd.videoEventListeners.iterator();
			while (iterator.hasNext()) {
				listener = (VideoEventListener) iterator.next();
				if (listener.isEnabled()) {
					listener.onVideoMessage(problem.getLanguage() + " (" + problem.getPartCount() + ")");
				}
			}
		}
	}
}
