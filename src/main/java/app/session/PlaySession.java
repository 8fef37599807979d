/*
 * Runs one play of a stream on a pull session. setPullSession starts it; onOperationStart assigns
 * a new play id and sends the play command with extra parameters and an optional seek element.
 * route then handles only messages with that pid. A url message goes to the pull session's playUrl
 * at once, or is deferred through the listen session's reportedAction until stream info is
 * reported. Status messages update cached trackers, reported to the pull source only while the
 * pull session says this play is current. onEnd sends stop2 for a running play; an isstopped2
 * while running ends it with the parsed problem.
 */
package app.session;

import app.net.Log;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlElement;
import app.operation.Operation;
import app.operation.Outcome;
import app.operation.SyncTSComponent;
import app.protocol.Router;
import app.protocol.ProblemFactory;
import app.protocol.ProblemReport;
import app.collections.ObjectHashMap;

public final class PlaySession extends Operation implements Router
{
	/**
	 * Shared by every play session; each start increments it, so play ids run "1", "2" and so on.
	 */
	private static int sessionCounter = 0;
	
	private long seekValue;
	/**
	 * Modes 2 to 6 pick a seek element in onOperationStart and a fallback seek offset for url
	 * messages; any other value sends no seek element.
	 */
	private byte seekMode;
	private final String localPut;
	private boolean seekRequested = false;;
	
	/** Runs at the start of each play, before the play command is sent. */
	public Runnable startAction = null;
	
	/** The pull session this play session plays on; null until it has been set. */
	private PullStreamSession pullSession = null;
	
	private String playId = null;
	private TimeProbeSession timeProbe = null;
	
	/**
	 * streamInfoTracker holds the statusstream stream attribute and sourceInfoTracker the last
	 * rateset; both are passed to onCurrentStream.
	 */
	private final PendingUrl streamInfoTracker = new PendingUrl(this);
	private final PlayState sourceInfoTracker = new PlayState(this);
	
	/**
	 * mcastTracker holds the statusstream source attribute and sourceTracker its mcaststatus
	 * attribute; both are passed to onStreamInfo in that order.
	 */
	private final PendingUrl mcastTracker = new PendingUrl(this);
	private final PendingUrl sourceTracker = new PendingUrl(this);
	
	/** A map that holds extra parameters send in the play command. */
	protected final ObjectHashMap extraParams = new ObjectHashMap();
	
	private PlaySession(byte seekMode, long seekValue, SyncTSComponent context)
	{
		super(context);
		this.seekMode = seekMode;
		this.seekValue = seekValue;
		localPut = null;
	}
	
	/**
	 * @param seekMode
	 * @param seekValue
	 * @param commonContext The common context of this play session and the pull session.
	 */
	public PlaySession(byte seekMode, long seekValue, SyncTSComponent commonContext, byte flags)
	{
		this(seekMode, seekValue, commonContext);
	}
	
	/** Copies the seek settings, the start action and the extra parameters of another play session. */
	public PlaySession(PlaySession other)
	{
		// Copies only seek settings, start action and extra parameters; the copy has no pull
		// session or play id until setPullSession starts it.
		this(other.seekMode, other.seekValue, other.context, (byte)0);
		startAction = other.startAction;
		extraParams.putAll(other.extraParams);
	}
	
	/**
	 * Package accessors to private state, used by tasks outside this class.
	 */
	static PullStreamSession getPullSession(PlaySession session) {
		return session.pullSession;
	}
	
	static PendingUrl getStreamInfoTracker(PlaySession session) {
		return session.streamInfoTracker;
	}
	
	static PlayState getSourceInfoTracker(PlaySession session) {
		return session.sourceInfoTracker;
	}
	
	static void reportStreamInfo(PlaySession session) {
		session.reportStreamInfo();
	}
	
	static PendingUrl getMcastTracker(PlaySession session) {
		return session.mcastTracker;
	}
	
	static PendingUrl getSourceTracker(PlaySession session) {
		return session.sourceTracker;
	}
	
	static void reportSourceInfo(PlaySession session) {
		session.reportSourceInfo();
	}
	
	@Override
	public final void onEnd(Outcome reason)
	{
		Log.logWithLevel("Stop called on play session.", 15, getLogTag());
		// A play session that is not running only records the reason; no stop2 is sent.
		if(!isRunning()) {
			shutdownWithReason(reason);
		} 
		else
		{
			// The parent pull session may already be shut down before this play session is stopped.
			if(pullSession != null && pullSession.isShutDown())
			{
				Log.logWithLevel("Stop called on play session, but parent pull session is also shut down, " +
						"so we do nothing here.", 15, getLogTag());
				shutdownWithReason(reason);
				return;
			}
			
			Log.logWithLevel(pullSession + "Stopping play session.", 15, getLogTag());
			
			reportStatus(playId + ""); // Before the finish call!
			shutdownWithReason(reason);
			// stop2 carries the same play id, so the server's isstopped2 answer still passes the
			// pid check in route.
			XmlElement e = new XmlElement("e");
			e.setAttribute("cmd", "stop2");
			e.setAttribute("pid", playId + "");
			pullSession.dispatchMessage(e);
		}
	}

	
	@Override
	public final void route(XmlElement msg)
	{
		// Only messages for this play are handled.
		if(!msg.getAttribute("pid", "").equals(playId + ""))
			return;
		msg.setAttribute("hasBeenHandled", "true");
		
		final String cmd = msg.getAttribute("cmd", "");
		if(cmd.equals("url"))
		{
			// Without a playerurl the message is reported as an error and nothing is played.
			String playerUrl = msg.getAttribute("playerurl", (String)null);
			if(playerUrl == null) {
				pullSession.reportError("no playerurl attribute in url");
				return;
			}
			
			try
			{
				boolean playAfterBuffer = msg.getAttribute("playafterbuffer", "false").equalsIgnoreCase("true");;
				
				// parseLong throws ChainedException on a non-numeric value, which the catch below
				// reports as a parse error.
				long streamDuration = ConfigParser.parseLong(msg.getAttribute("duration", "-1"));
				long seekOffset = ConfigParser.parseLong(msg.getAttribute("seekoffset", "-1"));
				
				// Without a seek-offset from the server, derive it from the requested seek position.
				if(seekOffset == -1)
				{
					Log.logWithLevel("Setting seek-off-set from requested position.", 10, getLogTag());
					// Modes 2 and 5 reuse the requested value, modes 3 and 4 and unknown modes
					// leave -1, and mode 6 scales the part length.
					switch(seekMode)
					{
					case 2:
						seekOffset = seekValue;
						break;
					case 3:
						seekOffset = -1;
						break;
					case 4:
						seekOffset = -1;
						break;
					case 5:
						seekOffset = seekValue;
						break;
					case 6:
						long mtPartLength = streamDuration == -1 ? pullSession.selector.getDuration() : streamDuration;
						// Divides before multiplying: a part length of 120500 and seekValue 250
						// give 120500 / 1000 * 250 = 120 * 250 = 30000; an unknown length gives
						// -1.
						seekOffset = mtPartLength == -1 ? -1 : mtPartLength / 1000 * seekValue;
						break;
					default:
						seekOffset = -1;
						break;
					}
				}
				
				seekRequested = true;
				// A url duration lets a listen session that is held back for a duration finish
				// resolving before the check below.
				if(pullSession.selector.needsResolve())
					pullSession.selector.setDurationFromUrl(streamDuration);
				
				if(pullSession.selector.isReported())
					pullSession.playUrl(playerUrl, streamDuration, seekOffset, playAfterBuffer);
				else
				{
					Log.logWithLevel("Delaying url since listeninfo has not been resolved yet.", 15, getLogTag());
					// Only the latest deferred url survives: assigning reportedAction replaces any
					// url deferred earlier.
					pullSession.selector.reportedAction = new DelayedUrlTask(this, playerUrl, streamDuration, seekOffset, playAfterBuffer);
				}
			} catch (ChainedException e) {
				pullSession.reportError("Integer parse error in url: " + e);
			}
		}
		else if(cmd.equals("isstopped2"))
		{
			// isstopped2 while still running means the play ended from the other side, so it fails
			// with the parsed problem; otherwise it answers our stop2 and only the status is logged.
			if(isRunning()) {
				ProblemReport problem = ProblemReport.parse(msg, true);
				shutdownWithReason(problem);
			}
			else
				reportStatus(playId + "");
		}
		else if(cmd.equals("statusstream"))
		{
			boolean changed = streamInfoTracker.replacePending(msg.getAttribute("stream", (String)null));
			// A missing or unparsable rateset is -1 and never counts as a change; the same rate
			// again is not a change either.
			int rateSet = ConfigParser.parseIntOr(msg.getAttribute("rateset", "-1"), -1);
			boolean rateChanged;
			if(rateSet != -1 && rateSet != sourceInfoTracker.value)
			{
				sourceInfoTracker.value = rateSet;
				rateChanged = true;
			}
			else
				rateChanged = false;
			if(rateChanged | changed)
				reportStreamInfo();
			
			changed = mcastTracker.replacePending(msg.getAttribute("source", (String)null));
			// The or-assignment keeps a change from the first tracker even when the second is
			// unchanged, and both trackers are always updated.
			changed |= sourceTracker.replacePending(msg.getAttribute("mcaststatus", (String)null));
			if(changed)
				reportSourceInfo();
		}
		else if(timeProbe != null && timeProbe.handleTimeInfo(msg))
		{
			Log.logWithLevel("Time req answered. ", 15, getLogTag());
		}
		else if(cmd.equals("timeinfo") && !msg.hasAttribute("tid"))
		{
			TimeInfo ti = TimeProbeSession.parseTimeInfo(msg);
			Log.logWithLevel("Got " + ti, 15, getLogTag());
			pullSession.pullSource.onTimeInfo(ti);
		}
		else
			Log.logWithLevel("Unknown message with pid " + playId + ": " + cmd, 15, getLogTag());
	}
	
	private void reportStreamInfo() {
		// Only the play the pull session reports as current may update the pull source; older
		// plays just log.
		if(pullSession.isPlaying(this))
		{
			pullSession.pullSource.onCurrentStream(streamInfoTracker.url, sourceInfoTracker.value);
		}
		else
			Log.logWithLevel("We got some new current stream info, but not for the current play session.", 15, getLogTag());
	}
	
	private void reportSourceInfo() {
		if(pullSession.isPlaying(this))
		{
			pullSession.pullSource.onStreamInfo(mcastTracker.url, sourceTracker.url);
		}
		else
			Log.logWithLevel("We got some new current stream source info, but not for the current play session.", 15, getLogTag());
	}
	
	/**
	 * Starts the operation at once, so the pull session must already be ready to send, or start
	 * fails in onOperationStart.
	 */
	public final void setPullSession(PullStreamSession pullSession)
	{
		this.pullSession = pullSession;
		start();
	}
	
	/**
	 * Sends an xml message through the pull session.
	 * @param e
	 */
	protected final void sendToPullSession(XmlElement e) {
		pullSession.dispatchMessage(e);
	}
	
	/**
	 * The play session ends with the status of its pull session when that ends first.
	 */
	private void attachPullSession(PullStreamSession pullSession) {
		pullSession.addRunnable(defaultTask(pullSession));
	}
	
	public final void postTask(Runnable r) {
		addRunnable(new GuardedRunTask(this, r));
	}
	
	protected final String getLogTag()
	{
		// Example: pull tag "s1" and play id "3" give "s1-play3"; before start it is "s1-playX",
		// and with no pull session "null-playX".
		String sess = pullSession == null ? "null" : pullSession.tag;
		String pid = playId == null ? "X" : playId;
		return sess + "-play" + pid;
	}

	@Override
	protected final void onOperationStart() {
		// Both checks fail the operation with a local internal problem instead of sending play.
		if(pullSession == null) {
			shutdownWithReason(ProblemFactory.localInternal("Pull session must be set before calling start."));
			return;
		}
		if(!pullSession.isReadyToSend()) {
			shutdownWithReason(ProblemFactory.localInternal("Pull session must be open before calling start."));
			return;
		}
		
		// Runs on every start, before the new play id is assigned.
		if(startAction != null)
			startAction.run();
		
		sessionCounter++;
		playId = sessionCounter + "";
		attachPullSession(pullSession);
		
		addRunnable(pullSession.createTask(this, false));
		addRunnable(new UpdateTask(this));
		
		XmlElement eElem = new XmlElement("e");
		eElem.setAttribute("cmd", "play");
		eElem.setAttribute("pid", playId);
		
		if(!extraParams.isEmpty())
			eElem.setAttributes(extraParams);
		
		if(localPut != null)
			eElem.setAttribute("localput", localPut);
		
		// sendtime is requested only when the pull session's ready flag is set.
		if(pullSession.ready)
			eElem.setAttribute("sendtime", "true");
		
		// The seek mode selects the seek element sent with the play command.
		XmlElement seekElement;
		// Mode 2 sends liveseek extralatency, 3 liveseek starttime, and 4, 5 and 6 ondseek with
		// scale "ot", "mt" and "pm".
		switch(seekMode) {

		case 2:
			seekElement = new XmlElement("liveseek")
				.setAttribute("extralatency", "" + seekValue);
			break;
		case 3:
			seekElement = new XmlElement("liveseek")
				.setAttribute("starttime", "" + seekValue);
			break;
		case 4:
			seekElement = new XmlElement("ondseek")
				.setAttribute("value", "" + seekValue)
				.setAttribute("scale", "ot");
			break;
		case 5:
			seekElement = new XmlElement("ondseek")
				.setAttribute("value", "" + seekValue)
				.setAttribute("scale", "mt");
			break;
		case 6:
			seekElement = new XmlElement("ondseek")
				.setAttribute("value", "" + seekValue)
				.setAttribute("scale", "pm");
			break;
		default:
			seekElement = null;
			break;
		}
		if(seekElement != null)
			eElem.addChild(seekElement);
		
		// Report the cached info.
		reportStreamInfo();
		reportSourceInfo();
		
		sendToPullSession(eElem);
		
		// The probe uses the same play id and is started only after the play command has been
		// sent.
		if(timeProbe != null)
		{
			timeProbe.setPid(playId);
			timeProbe.start();
		}
	}
}
