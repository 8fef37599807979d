/*
 * Listener told about a problem through a ProblemDetails object.
 */
package app.net.callbacks;

import app.session.ProblemDetails;

public interface ClientListener {

	public void onProblem(ProblemDetails problem);

}
