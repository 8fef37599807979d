/*
 * Drives one pull stream. It owns a PullSession and a ListenSession as checked children and
 * exchanges XML over the inherited XmlSession. onOperationStart queues a PullCheckTask on the pull
 * session and starts it. When that check finds the session final, it sends the player-type
 * message, then either waits for auth or calls tryPlay. tryPlay flushes queued work and attaches
 * the PlaySession given to setPlaying. Incoming commands either go to this class or are forwarded
 * to the SessionEvents source. isReadyToSend requires running, a final pull session and no
 * outstanding auth wait.
 */
package app.session;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.BaseCodec;
import app.core.ChainedException;
import app.net.Log;
import app.net.callbacks.MessageSink;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;
import app.protocol.ProblemReport;
import app.protocol.Router;
import app.protocol.XmlSession;
import app.xml.XmlElement;
import app.xml.XmlNode;

public final class PullStreamSession extends AbstractSession implements Router {
	private final PullSession session;
	/**
	 * Started by tryPlay either when a play session is attached or when autoStart applies.
	 */
	protected final ListenSession selector;
	protected final String tag;
	protected final SessionEvents pullSource;
	private String authUser;
	private String authHash;
	private PlaySession playing;
	private final String sessionUrl;
	/**
	 * When set, tryPlay starts the selector even without a play session.
	 */
	public boolean autoStart = false;
	public boolean ready = false;
	/**
	 * When non-null, the handshake pauses after the pull session is final and hands this listener
	 * the auth id.
	 */
	public MessageSink openListener = null;
	private final XmlElement openMessage;

	/**
	 * Set by PullCheckTask while an open listener must supply auth; it keeps isReadyToSend false
	 * until setAuth clears it.
	 */
	private boolean waitingForAuth = false;

	public boolean umetaEnabled = false;
	public Runnable onReady = null;
	
	private int retries = 0;

	public PullStreamSession(SyncTSComponent context, XmlSession owner, SessionEvents pullSource, String url, String linkParam, ServerInfo[] players, String extraParam, ValueMap linkOptions, ObjectHashMap extraParams) {
		super(url, context, owner);
		this.pullSource = pullSource;
		String prefix = "";
		// The base constructor strips the scheme from url, while sessionUrl keeps it. The prefix
		// is added only when the URL lacks it.
		if(!url.toLowerCase().startsWith("prirono://")){
			prefix = "prirono://";
		}
		this.sessionUrl = prefix + url;
		this.session = new PullSession(this, this.sessionUrl, linkParam, extraParam);
		this.session.addLinkOptions(linkOptions);
		this.session.addExtraParams(extraParams);
		this.addCheckedChild(this.session);
		this.selector = new ListenSession(this);
		this.addCheckedChild(this.selector);
		this.tag = "sespull" + owner.toString();
		// Built once; each ServerInfo becomes a player child with id, name and version. An empty
		// array gives a message with no children.
		this.openMessage = new XmlElement("e").setAttribute("cmd", "playertype");

		for (int i = 0; i < players.length; ++i) {
			this.openMessage.addChild((new XmlElement("player")).setAttribute("id", players[i].id).setAttribute("name", players[i].name).setAttribute("version", players[i].version));
		}

	}

	/**
	 * Static accessors let the package's task classes reach private state and methods.
	 */
	static PullSession getSession(PullStreamSession pull) {
		return pull.session;
	}

	static boolean sendProtocolMessage(PullStreamSession pull, ProblemReport problem) {
		return pull.shutdownWithReason(problem);
	}

	static boolean sendProtocolMessage(PullStreamSession pull, Object error) {
		return pull.shutdownWithStatus(40029, error);
	}

	static void sendPlayerInfo(PullStreamSession pull) {
		pull.sendPlayerType();
	}

	static void setWaitingForAuth(PullStreamSession pull) {
		pull.waitingForAuth = true;
	}

	static void sendAuthInfo(PullStreamSession pull) {
		pull.sendAuthOptions();
	}

	static void startPlayback(PullStreamSession pull) {
		pull.tryPlay();
	}

	@Override
	public final boolean isReadyToSend() {
		return this.isRunning() && this.session.isFinal() && !this.waitingForAuth;
	}

	@Override
	protected final void onOperationStart() {
		Log.logWithLevel(this + "Starting pull session", 15, this.tag);
		// The check is queued before start so it is registered before the pull session can finish.
		this.session.addRunnable(new PullCheckTask(this));
		this.session.start();
	}

	/**
	 * Flushes queued work before deciding. The attach branch does not run onReady. The
	 * fall-through branch starts the selector only when ready, autoStart is set and the selector
	 * is idle; every other case logs the state and runs onReady.
	 */
	private void tryPlay() {
		this.flushPending();
		if(this.isReadyToSend() && this.playing != null && !this.playing.isStarted()) {
			this.playing.setPullSession(this);
			// The play session becomes a checked child only once, since a started session fails
			// the isStarted test.
			this.addCheckedChild((TaskHost)this.playing);
			if(!this.selector.isStarted()) {
				this.selector.start();
			}
		} else {
			if(!this.isReadyToSend() || !this.autoStart || this.selector.isStarted()) {
				String toPlayInfo = "toPlay==null: " + (this.playing == null);
				String stateInfo = "pull.isRunning():" + this.isRunning() + ", isOpen:" + this.session.isOpen() + ", waitingForAuthOld:" + this.waitingForAuth;
				Log.logWithLevel("No need to play since: " + stateInfo + ", " + (this.playing != null?toPlayInfo + ", playing.isStarted(): " + this.playing.isStarted():toPlayInfo), 15, this.tag);
				if(this.onReady != null) {
					this.onReady.run();
				}

				return;
			}

			this.selector.start();
			if(this.onReady != null) {
				this.onReady.run();
			}
		}

	}

	private void sendAuthOptions() {
		// Nothing is sent unless both user and hash have been set.
		if(this.authHash != null && this.authUser != null) {
			XmlElement message = new XmlElement("e");
			message.setAttribute("cmd", "setoptions");
			message.setAttribute("authinfo", this.authUser);
			message.setAttribute("authhash", this.authHash);
			this.dispatchMessage(message);
		}

	}

	private void sendPlayerType() {
		if(this.openMessage != null) {
			this.dispatchMessage(this.openMessage);
		}

	}

	public final void setPlaying(PlaySession playSession) {
		this.playing = playSession;
		this.tryPlay();
	}

	protected final void playUrl(String url, long duration, long offset, boolean live) {
		this.pullSource.onDuration(duration);
		this.pullSource.onLiveUrl(url, offset, live);
	}

	/**
	 * With an open listener, credentials are stored and playback attempted only when the pull
	 * session is shut down; otherwise this call only logs. Without a listener, credentials are
	 * stored and are sent at once only if the pull session is already final.
	 */
	public final void setAuth(String user, String hash) {
		if(this.openListener != null) {
			if(!this.session.isShutDown()) {
				Log.logWithLevel("Someone is asking us to set auth info, but we are still waiting for isopen. ", 15, this.tag);
			} else {
				this.authHash = hash;
				this.authUser = user;
				this.sendAuthOptions();
				// Cleared after sending so isReadyToSend can turn true in the following tryPlay.
				this.waitingForAuth = false;
				this.tryPlay();
			}
		} else {
			this.authHash = hash;
			this.authUser = user;
			if(this.session.isFinal()) {
				Log.logWithLevel("Someone is asked us to (re-)set auth after session is open - we do that. ", 15, this.tag);
				this.sendAuthOptions();
			}
		}

	}

	protected final boolean isPlaying(PlaySession playSession) {
		return this.playing == playSession;
	}

	@Override
	protected final void handleMessage(XmlElement message) {
		String command = message.getAttribute("cmd", "");
		// reqplayertype resends the player list and selplayertype configures the selector. Neither
		// reaches pullSource.
		if(command.equals("reqplayertype")) {
			this.sendPlayerType();
		} else if(command.equals("selplayertype")) {
			// Each capability flag counts only when its attribute equals "true", ignoring case; a
			// missing attribute means false.
			this.selector.setPlayerInfo(message.getAttribute("player", (String)null), message.getAttribute("nativeseek", "false").equalsIgnoreCase("true"), message.getAttribute("osaseek", "false").equalsIgnoreCase("true"), message.getAttribute("cuepoints", "false").equalsIgnoreCase("true"));
		} else {
			if(command.equals("umeta")) {
				if(this.umetaEnabled) {
					String payload = message.getAttribute("payload64", (String)null);
					byte[] data;
					// A missing payload64 passes null data; a payload that fails to decode reports
					// a protocol error and stops handling the message.
					if(payload != null) {
						try {
							data = BaseCodec.decodeBase64(payload);
						} catch (ChainedException ex) {
							this.reportError("Could not base-64 decode umeta data: " + ex);
							return;
						}
					} else {
						data = null;
					}

					XmlNode umeta = message.findChild("umeta", (XmlNode)null);
					this.pullSource.onMetadata(umeta.toString(), data);
				} else {
					Log.logWithLevel("We got some umeta-data, but no listener was registered on the StreamPlayer.", 15, this.tag);
				}
			}

			// Every other command, umeta included, is forwarded after any metadata callback.
			this.pullSource.handleCommand(command, message);
		}

	}

	@Override
	public final String toString() {
		return "PullSes(" + this.sessionUrl + ") ";
	}
}
