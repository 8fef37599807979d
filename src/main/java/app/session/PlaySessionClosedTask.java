/*
 * Handles a play session that has closed: if it is still the owner's current play session, the
 * player is moved to a new state and the problem goes to the user; a superseded session's problem
 * is only logged.
 */
package app.session;

import app.net.Log;
import app.protocol.ProblemReport;

public final class PlaySessionClosedTask implements Runnable
{
	final PullStreamPlayer owner;
	PlaySessionClosedTask(PullStreamPlayer owner, PlaySession playSession)
	{
		this.owner = owner;
		this.playSession = playSession;
	}

	@Override
	public final void run()
	{
		ProblemReport problem = ProblemReport.fromStream(playSession, true);
		if(playSession == PullStreamPlayer.defaultTask(owner)) {
			Log.logWithLevel("Play session closed down (without pull session closed). Problem was " + problem,
					15, "stmpl");
			PullStreamPlayer.takeOverFrom(owner).transition((byte)4, (byte)2);
			owner.reportError(problem);
		}
		else
			Log.logWithLevel("Non-active play session closed down (we hold back problem from user). Problem was " + problem,
					15, "stmpl");
	}

	private final PlaySession playSession;
}
