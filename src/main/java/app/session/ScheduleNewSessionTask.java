/*
 * Asks the owning stream session to schedule a new session when run.
 */
package app.session;

public final class ScheduleNewSessionTask implements java.lang.Runnable
{
	final StreamSession owner;
	ScheduleNewSessionTask(StreamSession owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.scheduleNewSession();
	}
}
