/*
 * Public player facade over a PullStreamPlayer built on the client's connection. Each public
 * action wraps its arguments in a task and schedules it with the player's context through
 * scheduleMT, so callers never touch the player directly. The static helper derives a maximum live
 * latency from a problem's "tooold" arguments.
 */
package app.session;

import app.core.ChainedException;
import app.core.ConfigParser;
import app.net.Log;
import app.net.callbacks.ClientListener;
import app.net.callbacks.StatusLogger;

public final class StreamPlayer extends PlayerBase {

	private final PullStreamPlayer player;
	private final String label;

	protected StreamPlayer(String streamName, StreamClient client) {
		this.player = new PullStreamPlayer(client.connection, streamName, this);
		// The label joins the player's session id and the stream name and is used only by
		// toString.
		this.label = "STMP-" + this.player.sessionId + "-" + streamName;
	}

	/**
	 * Needs a "tooold" entry with at least five arguments and uses arguments 1 to 3. Latency is
	 * the second minus the third minus the first. For example, 100, 5000 and 1000 give 5000 - 1000
	 * - 100 = 3900.
	 */
	public static long maxLiveLatency(ProblemDetails problem) {
		Log.logWithLevel("getMaxLiveLatencyFromToooldProblem called for problem: " + problem, 15, "stmplw");
		long latency = 0L;
		if(problem.hasKey("tooold") && problem.getArgCount("tooold") >= 5) {
			try {
				long first = ConfigParser.parseLong(problem.getMessage("tooold", 1));
				long second = ConfigParser.parseLong(problem.getMessage("tooold", 2));
				long third = ConfigParser.parseLong(problem.getMessage("tooold", 3));
				// Assigned only after all three parse, so any parse failure leaves the result at
				// 0.
				latency = second - third - first;
			} catch (ChainedException ex) {
				Log.logWithLevel("getMaxLiveLatencyFromToooldProblem called, but there was error parsing tooold problem arguments", 5, "stmplw");
			}

			return latency;
		} else {
			Log.logWithLevel("getMaxLiveLatencyFromToooldProblem called for non-tooold problem", 15, "stmplw");
			return latency;
		}
	}

	static PullStreamPlayer getPlayer(StreamPlayer streamPlayer) {
		return streamPlayer.player;
	}

	@Override
	protected final StreamSession session() {
		return this.player;
	}

	public final void seek(long position) {
		this.player.context.scheduleMT(new SeekTask(this, position));
	}

	@Override
	public final void setClientListener(ClientListener listener) {
		// Delegates to the base class, which schedules the listener change.
		super.setClientListener(listener);
	}

	public final void setListener(StatusLogger listener) {
		this.player.context.scheduleMT(new SetListenerTask(this, listener));
	}

	public final void setAuthorization(String authInfo, String authHash) {
		this.player.context.scheduleMT(new AuthorizationTask(this, authInfo, authHash));
	}

	public final void requestPlay() {
		// Requests mode 1 playback with zero latency; playLatency uses mode 2 with the given
		// latency.
		this.player.context.scheduleMT(new RequestPlayTask(this));
	}

	public final void playLatency(long latency) {
		this.player.context.scheduleMT(new PlayLatencyTask(this, latency));
	}

	public final void setOpenAttribute(String name, String value) {
		this.player.context.scheduleMT(new SetOpenAttributeTask(this, name, value));
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
