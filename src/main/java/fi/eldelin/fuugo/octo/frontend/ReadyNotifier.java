package fi.eldelin.fuugo.octo.frontend;

import fi.eldelin.fuugo.videofrontend.FrontEndEventListener;

/**
 * Handed to the system so onFrontEndStopped is called whenever this runs.
 */
final class ReadyNotifier implements Runnable {

	final OctoFrontEnd frontEnd;
	final FrontEndEventListener listener;

	ReadyNotifier(OctoFrontEnd frontEnd, FrontEndEventListener listener) {
		this.frontEnd = frontEnd;
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.onFrontEndStopped(frontEnd);
	}
}
