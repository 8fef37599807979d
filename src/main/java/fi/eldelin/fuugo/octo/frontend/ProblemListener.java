package fi.eldelin.fuugo.octo.frontend;

/**
 * Problems at system level reach no listener. Stream problems go through StreamProblemListener.
 */
final class ProblemListener implements a.c.a.e {

	final OctoFrontEnd frontEnd;

	ProblemListener(OctoFrontEnd frontEnd) {
		this.frontEnd = frontEnd;
	}

	@Override
	public final void a(a.c.b problem) {
		String msg = "gotProblem() - PrironoSystem: " + problem.a() + ", " + problem.b();
	}
}
