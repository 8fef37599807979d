package fi.eldelin.fuugo.octo.frontend;

import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoEventListener;

import java.util.Iterator;

final class StreamProblemListener implements a.c.a.e {

	final OctoFrontEnd frontEnd;
	final Video video;
	final a.c.c player;

	StreamProblemListener(OctoFrontEnd frontEnd, Video video, a.c.c player) {
		this.frontEnd = frontEnd;
		this.video = video;
		this.player = player;
	}

	@Override
	public final void a(a.c.b problem) {

		String msg = "gotProblem() - " + problem.a() + ", " + problem.b() + ", " + video;

		VideoEventListener listener;
		// "tooold" problems pass a position taken from the problem back to this player instead of
		// notifying anyone.
		if (problem.a("tooold")) {
			long resumePosition = a.c.c.a(problem);
			player.b(resumePosition);
		}
		else if (!problem.a("normal")) {
			Iterator iterator = frontEnd.videoEventListeners.iterator();
			while (iterator.hasNext()) {
				listener = (VideoEventListener) iterator.next();
				if (listener.isEnabled()) {
					listener.onVideoMessage(problem.b() + " (" + problem.a() + ")");
				}
			}
		}
	}
}
