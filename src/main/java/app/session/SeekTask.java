/*
 * Starts a play session on the owner's player with seek mode 5 at the stored position when run,
 * logging the call first.
 */
package app.session;

import app.net.Log;
public final class SeekTask implements java.lang.Runnable
{
	final StreamPlayer owner;
	private final long position;

	SeekTask(StreamPlayer owner, long position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void run()
	{
		Log.logWithLevel("playOndemandMediaTimePosition(" + position + ") called", 15, "stmplw");
		StreamPlayer.getPlayer(owner).startPlaySession((byte)5, position);
	}
}
