/*
 * Sends a listen command over a pull stream session, parses the listeninfo answer into live or
 * on-demand type, latency bounds or duration, user config and per-stream bitrates, and reports one
 * seek mode to the session's pull source. Reporting waits until the operation is final and
 * setPlayerInfo has been called. resolveStream is retried from setPlayerInfo, setDurationFromUrl
 * and the ResolveStreamTask queued at start, so these may arrive in any order. An osa-seek
 * on-demand stream with no duration is held back until a url duration arrives. After a report, the
 * one-shot reportedAction runs, so callers can defer work until then.
 */
package app.session;

import app.net.Log;
import app.core.ConfigParser;
import app.core.DurationFormat;
import app.core.StringFormatUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;
import app.operation.Operation;
import app.protocol.Router;
import app.collections.ElementIterator;
import app.collections.LongHashMap;

/**
 * Listen session: sends the listen command and resolves the stream info (latency window, duration and
 * multistream) from the listeninfo answer.
 */
public final class ListenSession extends Operation implements Router
{
	/**
	 * Set only by setPlayerInfo; until it is true, resolveStream reports nothing.
	 */
	private boolean hasPlayerId = false;
	private String streamKind;
	private boolean nativeSeek;
	private boolean osaSeek;
	private boolean cuePoints;
	private boolean durationFromUrl;
	
	/**
	 * Set by resolveStream after the pull source has been told; needsResolve and isReported read
	 * it.
	 */
	private boolean reported = false;
	/**
	 * One-shot hook: resolveStream clears it before running it, so a later report does not run the
	 * same action again.
	 */
	public Runnable reportedAction = null;
	
	private final String logTag;
	
	private boolean live;
	private XmlNode userConfig;
	/**
	 * Latency bounds and duration use -1 for not given; latencies are parsed only for live
	 * listeninfo and duration only for on-demand listeninfo, or set from a url.
	 */
	private long maxLatency;
	private long minLatency;
	private long duration;
	/**
	 * Stream name to bitrate, rebuilt from each listeninfo that has a multistream child; null when
	 * none had one.
	 */
	private LongHashMap multistream;
	private PullStreamSession session;

	public ListenSession(PullStreamSession session) {
		super(session.context);
		this.session = session;
		live = true;
		userConfig = null;
		maxLatency = -1;
		minLatency = -1;
		duration = -1;
		multistream = null;
		logTag = session.tag + "-lis";
	}
	
	static void resolveStream(ListenSession listenSession) {
		listenSession.resolveStream();
	}
	
	/**
	 * Example: maxLatency 30000 and minLatency 5000 give a window of 25000.
	 */
	private long latencyWindow() {
		return maxLatency - minLatency;
	}
	
	private boolean hasLatency() {
		return maxLatency != -1 && minLatency != -1;
	}
	
	private void resolveStream()
	{
		// Three reasons to wait: no final listeninfo yet, no player info yet, or an osa-seek
		// on-demand stream still lacking a duration.
		if(!isFinal() || !hasPlayerId || needsResolve()) {
			Log.logWithLevel("Can not report result (yet?). Got listeninfo ok: " + isFinal() + ", got player-id: " +
					hasPlayerId, 15, logTag);
			return;
		}
		
		Log.logWithLevel("Resolving now.", 15, logTag);
		
		if(multistream != null)
		{
			// Names and bitrates share indexes, in the order keysArray returns the keys.
			String[] streamNames = new String[multistream.size()];
			int[] streamBitRates = new int[multistream.size()];
			Object[] keys = multistream.keysArray();
			for(int i = 0; i < keys.length; i++)
			{
				streamNames[i] = (String)keys[i];
				streamBitRates[i] = (int)multistream.get(streamNames[i]);
			}
			
			session.pullSource.onMultiStreamInfo(streamNames, streamBitRates);
		}
		
		if(userConfig != null)
			session.pullSource.onMessage(userConfig.toString());
		
		// Live streams report native seek if allowed, else osa seek with the latency window, else
		// no seek; without both latency bounds they always report no seek.
		if(live)
		{
			if(hasLatency())
			{
				if(nativeSeek) {
					Log.logWithLevel("Initializing live stream with native DVR (" +
							DurationFormat.formatShort(latencyWindow()) + "). Player-id: " + hasPlayerId, 15, logTag);
					session.pullSource.onNativeSeek(true, streamKind);
				} else if(osaSeek) {
					Log.logWithLevel("Initializing live stream with osa DVR: " + DurationFormat.formatShort(latencyWindow()) +
						" (minLat: " + DurationFormat.formatShort(minLatency) + ", maxLat: " + DurationFormat.formatShort(maxLatency) +
						"). (cue points?: " + cuePoints + "). Player-id: " + hasPlayerId, 15, logTag);
					session.pullSource.onOsaSeek(true, latencyWindow(), streamKind);
				}
				// Neither native seek nor osa seek is possible: report a live stream without DVR.
				else {
					Log.logWithLevel("Listeninfo says that there is DVR, but selplayertype says that neither native-seek " +
							"nor osa-seek is possible. (minLat: " + DurationFormat.formatShort(minLatency) + ", maxLat: " +
							DurationFormat.formatShort(maxLatency) + "). We tell the api-user that it is a non-DVR live stream.",
							10, logTag);
					session.pullSource.onNoSeek(true, streamKind);
				}
			} else {
				Log.logWithLevel("Initializing live stream (without DVR). Player-id: " + hasPlayerId, 15, logTag);
				session.pullSource.onNoSeek(true, streamKind);
			}
		} else {
			if(nativeSeek) {
				Log.logWithLevel("Initializing on-demand native seek stream. Player-id: " + hasPlayerId, 15, logTag);
				session.pullSource.onNativeSeek(false, streamKind);
			} else if(osaSeek) {
				// Reached with -1 when a url brought no duration: setDurationFromUrl(-1) still
				// sets durationFromUrl, which ends needsResolve and lands here.
				if(duration != -1) {
					Log.logWithLevel("Initializing on-demand osa seek stream. Duration: " + DurationFormat.formatShort(duration) + 
							"(is from url:" + durationFromUrl + ") " + ". Player-id: " + hasPlayerId, 15, logTag);
					session.pullSource.onOsaSeek(false, duration, streamKind);
				} else {
					Log.logWithLevel("Neither listeninfo nor the first url had a duration for this on-demand stream, " +
							"but selplayertype says that osaseek is possible. ", 10, logTag);
					session.pullSource.onNoSeek(false, streamKind);
				}
			}
			// No seek info for this on-demand stream.
			else {
				Log.logWithLevel("Selplayertype says that neither native-seek nor osa-seek nor cue-points is possible for " +
						"this ondemand stream. (minLat: " + DurationFormat.formatShort(minLatency) + ", maxLat: " +
						DurationFormat.formatShort(maxLatency) + "). We tell the api-user that it is a non-DVR live stream.",
						10, logTag);
				session.pullSource.onNoSeek(false, streamKind);
			}
		}
		
		reported = true;
		if(reportedAction != null)
		{
			// Cleared before running, so the action may install a new reportedAction without it
			// being wiped.
			Runnable r = reportedAction;
			reportedAction = null;
			r.run();
		}
	}
	
	/**
	 * Sets the duration taken from the url, if the stream still needs resolving (otherwise does nothing).
	 * @param value
	 */
	public final void setDurationFromUrl(long value) {
		// Ignored unless needsResolve, so a duration from listeninfo is never overwritten by a
		// url.
		if(needsResolve())
		{
			Log.logWithLevel("Setting resolved duration from url: " + value, 15, logTag);
			duration = value;
			durationFromUrl = true;
			resolveStream();
		}
	}
	
	public final void setPlayerInfo(String kind, boolean nativeSeek, boolean osaSeek, boolean cuePoints)
	{
		hasPlayerId = true;
		this.streamKind = kind;
		this.nativeSeek = nativeSeek;
		this.osaSeek = osaSeek;
		this.cuePoints = cuePoints;
		resolveStream();
	}
	
	@Override
	public final void route(XmlElement msg)
	{
		// Only listeninfo is handled here; any other cmd is left unmarked.
		String cmd = msg.getAttribute("cmd", "");
		if(cmd.equals("listeninfo"))
		{
			msg.setAttribute("hasBeenHandled", "true");
			String streamType = msg.getAttribute("type", (String)null);
			if("live".equals(streamType))
				live = true;
			else if("ond".equals(streamType))
				live = false;
			else {
				live = true;
				Log.logWithLevel("Got unknown type in listeninfo: " + streamType, 5, logTag);
				shutdownWithCode(40029);
				return;
			}
			
			userConfig = msg.findChild("userconfig", (XmlNode)null);
			if(live) {
				// A missing or unparsable attribute falls back to -1, the same as not given.
				minLatency = ConfigParser.parseLongOr(msg.getAttribute("minlatency", "-1"), -1);
				maxLatency = ConfigParser.parseLongOr(msg.getAttribute("maxlatency", "-1"), -1);
			} else {
				duration = ConfigParser.parseLongOr(msg.getAttribute("duration", "-1"), -1);
			}
			XmlNode multistreamNode = msg.findChild("multistream", (XmlNode)null);
			if(multistreamNode != null)
			{
				multistream = new LongHashMap(0L, (byte)0);
				ElementIterator it = multistreamNode.childrenNamed("basestream").iterator();
				while(it.hasNext())
				{
					XmlNode e = (XmlNode)it.next();
					String name = e.getAttribute("name", (String)null);
					int bitRate = ConfigParser.parseIntOr(e.getAttribute("bitrate", "-1"), -1);
					// One bad basestream (no name, or bitrate absent or unparsable) ends the
					// operation with 40029 and reports the whole listeninfo xml as an error.
					if(name == null || bitRate == -1) {
						shutdownWithCode(40029);
						session.reportError("Basestream node of listeninfo error: " + msg.toXml());
						return;
					}
					multistream.put(name, bitRate);
				}
			}
			
			shutdownWithCode(40001);
		}
	}
	
	/**
	 * The on-demand duration, or the latency window of a live stream; -1 when not known.
	 */
	public final long getDuration()
	{
		// Example: live with latencies 5000 and 30000 gives 25000; live with either bound missing
		// gives -1; on-demand gives the duration as stored.
		return !live ? duration : hasLatency() ? latencyWindow() : -1;
	}
	
	/**
	 * True once the stream info has been resolved and reported.
	 */
	public final boolean isReported() {
		return reported;
	}
	
	/**
	 * True if we have listeninfo for an osa-seek on-demand stream that is not reported yet and has no duration
	 * (neither from listeninfo nor from an url).
	 */
	public final boolean needsResolve() {
		// The only case where reporting waits for a url: a final, unreported on-demand stream with
		// osa seek but no native seek and no duration from listeninfo or url.
		return !reported && isFinal() && !live && !nativeSeek && osaSeek && duration == -1 && !durationFromUrl;
	}
	
	@Override
	protected final void onOperationStart() {
		// Both tasks are added before the listen command is dispatched.
		addRunnable(session.createTask(this, false));
		addRunnable(new ResolveStreamTask(this));
		
		XmlElement eElem = new XmlElement("e");
		eElem.setAttribute("cmd", "listen");
		session.dispatchMessage(eElem);
	}
	
	
	@Override
	public final String toString()
	{
		String desc;
		// Example output for a live stream: "live, minLatency: 5000, maxLatency: 30000,
		// basestream, ".
		if(!isFinal()) desc = "no data";
		else {
			desc = "";
			
			if(live)
			{
				desc += "live, ";
				desc += "minLatency: " + minLatency + ", ";
				desc += "maxLatency: " + maxLatency + ", ";
			} else {
				desc += "ond, ";
				desc += "duration: " + duration + ", ";
			}
			
			if(multistream == null)
				desc += "basestream, ";
			else
				desc += "multistream (" + StringFormatUtils.formatObjects(multistream.keysArray()) + "), ";
			
			if(userConfig != null)
				desc += userConfig.toXml() + ", ";
		}

		return desc;
	}
}
