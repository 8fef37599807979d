/*
 * Runnable that carries a URL with its duration, offset and live flag, and hands them to the play
 * session's pull session when run.
 */
package app.session;

import app.net.Log;
public final class DelayedUrlTask implements Runnable {
	final PlaySession session;
	private final String url;
	private final long duration;
	private final long offset;
	private final boolean live;

	DelayedUrlTask(PlaySession session, String url, long duration, long offset, boolean live) {
		this.session = session;
		this.url = url;
		this.duration = duration;
		this.offset = offset;
		this.live = live;
	}

	@Override
	public final void run() {
		Log.logWithLevel("Releasing delayed url.", 15, this.session.getLogTag());
		// The pull session's playUrl reports the duration and then the URL, offset and live flag
		// to its pull source.
		PlaySession.getPullSession(this.session).playUrl(this.url, this.duration, this.offset, this.live);
	}
}
