/*
 * Receives problems reported for the whole stream client, set up in OctoFrontEnd.initialize;
 * onProblem only reads the part count and language into a message string.
 */
package fi.eldelin.fuugo.octo.frontend;

import app.net.callbacks.ClientListener;
import app.session.ProblemDetails;

final class ProblemListener implements ClientListener {

	final OctoFrontEnd frontEnd;

	ProblemListener(OctoFrontEnd frontEnd) {
		this.frontEnd = frontEnd;
	}

	@Override
	public final void onProblem(ProblemDetails problem) {
		String msg = "gotProblem() - PrironoSystem: " + problem.getPartCount() + ", " + problem.getLanguage();
	}
}
