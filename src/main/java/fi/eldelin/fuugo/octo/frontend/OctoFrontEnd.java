/*
 * Adapts a stream client from ClientFactory to the VideoFrontEnd and Session interfaces.
 * initialize creates the client with its problem, port and connect listeners, registers a player
 * type for the platform and starts the client. The port and auth id then arrive through
 * PortBoundListener and ConnectListener, which write this class's package-level fields directly.
 * setQueue makes one StreamPlayer per quality URL, and play, playAt and release act on those
 * players. The per-player callback classes share the listener list and the parameter table.
 */
package fi.eldelin.fuugo.octo.frontend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.net.callbacks.ClientListener;
import app.net.callbacks.StringCallback;
import app.session.StreamClient;
import app.session.StreamPlayer;

import com.prirono.android.client.ClientFactory;
import com.prirono.android.client.PortListener;

import fi.eldelin.fuugo.videofrontend.FrontEndEventListener;
import fi.eldelin.fuugo.videofrontend.PlayerParam;
import fi.eldelin.fuugo.videofrontend.ProtectedVideo;
import fi.eldelin.fuugo.videofrontend.QualityUrl;
import fi.eldelin.fuugo.videofrontend.Session;
import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoEventListener;
import fi.eldelin.fuugo.videofrontend.VideoFrontEnd;
import fi.eldelin.fuugo.videofrontend.WebViewConfig;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OctoFrontEnd implements Session, VideoFrontEnd {

	/**
	 * StreamProblemListener reads this list to forward stream problems; addListener skips
	 * duplicates.
	 */
	Vector videoEventListeners = new Vector();

	/**
	 * Maps each QualityUrl to its StreamPlayer; setQueue fills it and release empties it.
	 */
	private Hashtable playersByUrl = new Hashtable();
	private HashSet activeVideos = new HashSet();
	private StreamClient octoSystem;

	/**
	 * Maps each StreamPlayer to its saved PlayerParam; setQueue copies an entry into the
	 * QualityUrl when one exists.
	 */
	Hashtable paramsByPlayer = new Hashtable();

	/**
	 * Stays -1 until PortBoundListener stores a bound port; isReady and getState read it.
	 */
	int port = -1;
	String authId = null;
	/**
	 * initialize sets this and the port and connect listeners clear it once both values are known;
	 * isAvailable returns it.
	 */
	boolean started = false;

	private final String locale = null;

	// Parameters stored for the given stream player, or fresh defaults if there are none
	static PlayerParam getPlayerParam(OctoFrontEnd frontEnd, StreamPlayer player) {
		PlayerParam param = (PlayerParam) frontEnd.paramsByPlayer.get(player);
		// A default made for a missing entry is not stored, so each such call builds a new one.
		if (param == null) {
			return new PlayerParam();
		}
		return param;
	}

	// Readable name of a player state code
	static String describeStatus(byte state) {
		if (state == 5) {
			return "CLOSED";
		}
		else if (state == 0) {
			return "UNINITIALIZED";
		}
		else if (state == 1) {
			return "INITIALIZING";
		}
		else if (state == 2) {
			return "READY";
		}
		else if (state == 3) {
			return "PLAY_INITIALIZING";
		}
		else if (state == 4) {
			return "PLAYING";
		}
		else {
			// Any other code is printed as a number, so 7 gives "UNKNOWN: 7".
			return "UNKNOWN: " + (int) state;
		}
	}

	private boolean isFlashInstalled(Context context) {

		boolean installed = false;
		PackageManager manager = context.getPackageManager();
		String pn = "com.adobe.flashplayer";

		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// installed false. When it is found, the Flash player is registered with the client
			// under its version name as a side effect.
			PackageInfo packageInfo = manager.getPackageInfo(pn, 0);
			String version = packageInfo.versionName;
			String msg = "... initializing Flash (version: " + version + ")";
			octoSystem.addPlayer("androidflashplayer", "Adobe Flash Player", version + "");
			installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return installed;
	}

	@Override
	public final String getName() {
		return "fi.eldelin.fuugo.frontend.id.octo";
	}

	@Override
	public final void initialize(Context context, FrontEndEventListener listener) {

		String msg;
		PortListener portListener;
		ClientListener problemListener;
		StringCallback connectListener;

		// started is set before the client exists, so isAvailable returns true from here until a
		// listener clears it.
		started = true;
		problemListener = new ProblemListener(this);
		portListener = new PortBoundListener(this, context, listener);
		msg = "... locale: " + "en";
		octoSystem = ClientFactory.create(context, problemListener, portListener, "en");

		connectListener = new ConnectListener(this, context, listener);
		// The connect listener is set after the client is created and before start() below.
		octoSystem.setStatusListener(connectListener);

		if (locale != null) {
			msg = "... locale (problem): " + locale;
			octoSystem.setStreamName(locale);
		}
		else {
			octoSystem.setStreamName("en");
		}

		// Older platforms need Flash; newer ones register the Android media player
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && !isFlashInstalled(context)) {
			// Below Ice Cream Sandwich without Flash, the method returns here and start() is never
			// called.
			listener.onFrontEndMessage(this, "Flash not installed!");
			return;
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			octoSystem.addPlayer("androidmediaplayer", "androidmediaplayer", Build.VERSION.SDK_INT + "");
		}

		msg = "... version: " + StreamClient.version();
		// Starts the system: its task restarts the connection, which launches the client.
		octoSystem.start();
	}

	@Override
	public final void stop(FrontEndEventListener listener) {

		if (octoSystem != null) {
			// close gets a ReadyNotifier, so the listener hears onFrontEndStopped when the client
			// runs it; without a client the listener is told at once.
			octoSystem.close(new ReadyNotifier(this, listener));
		}
		else {
			listener.onFrontEndStopped(this);
		}
	}

	@Override
	public final void play(Video video) {

		String msg;
		QualityUrl qualityUrl;
		ProtectedVideo protectedVideo;

		// For a protected video, the token and signature are set on the player before requestPlay
		// below, but only if setQueue already made a player for the selected quality URL.
		if (video instanceof ProtectedVideo) {
			protectedVideo = (ProtectedVideo) video;
			qualityUrl = video.getSelectedQualityUrl();
			StreamPlayer player = (StreamPlayer) playersByUrl.get(qualityUrl);
			if (player != null) {
				msg = "resolveUrl() - authorize: " + video + ", info: " + protectedVideo.getStreamToken() + ", hash: " + protectedVideo.getStreamSignature();
				player.setAuthorization(protectedVideo.getStreamToken(), protectedVideo.getStreamSignature());
			}
		}

		qualityUrl = video.getSelectedQualityUrl();
		StreamPlayer player = (StreamPlayer) playersByUrl.get(qualityUrl);
		// With no player for the URL, play does nothing; setQueue must have seen this video first.
		if (player != null) {
			msg = "startUrlResolving() - " + video + ", " + player;
			player.requestPlay();
		}
		else {
			msg = "startUrlResolving() - ERROR - Unknown Video: " + qualityUrl + ". Did you forget to call setVideos()?";
		}
	}

	@Override
	public final void playAt(Video video, long time) {

		String msg;
		QualityUrl qualityUrl;

		qualityUrl = video.getSelectedQualityUrl();
		StreamPlayer player = (StreamPlayer) playersByUrl.get(qualityUrl);
		msg = "seekTo() - " + time;
		if (player != null) {
			// A finished stream is restarted with playLatency at the given time; otherwise the
			// player seeks to it.
			if (video.getSelectedQualityUrl().getPlayerParam().isFinished()) {
				player.playLatency(time);
			}
			else {
				player.seek(time);
			}
		}
		else {
			msg = "seekTo() - ERROR - Unknown Video: " + video;
		}
	}

	@Override
	public final synchronized void addListener(VideoEventListener listener) {
		String msg;
		// The check and the add run under the object's lock, so the same listener is never added
		// twice.
		if (!videoEventListeners.contains(listener)) {
			msg = "addVideoEventListener() - " + listener;
			videoEventListeners.add(listener);
		}
	}

	@Override
	public final void setQueue(Vector videos) {

		String msg;
		QualityUrl qualityUrl;
		msg = "setVideos() - " + videos.size();
		Iterator videoIterator = videos.iterator();

		while (videoIterator.hasNext() == true) {
			Video video = (Video) videoIterator.next();
			Vector qualityUrls = video.getQualityUrls();

			Iterator urlIterator = qualityUrls.iterator();
			while (urlIterator.hasNext() == true) {
				qualityUrl = (QualityUrl) urlIterator.next();
				msg = "... " + qualityUrl;
				// A player is created only for a QualityUrl not yet mapped, matched by its equals
				// and hashCode, so a video queued again reuses its players. createStream needs the
				// client, so initialize must have run first.
				if (playersByUrl.containsKey(qualityUrl) == false) {
					msg = "createStreamPlayer() - " + video + ", " + qualityUrl;
					StreamPlayer streamPlayer = octoSystem.createStream(qualityUrl.url);
					// Each player gets four callbacks bound to this video and player: problems,
					// resolution, progress and state.
					streamPlayer.setClientListener(new StreamProblemListener(this, video, streamPlayer));
					streamPlayer.setListener(new ResolveCallback(this, video, streamPlayer, qualityUrl));
					streamPlayer.setIntListener(new ProgressForwarder(this, video));
					streamPlayer.setStateListener(new StatusForwarder(this, video));
					playersByUrl.put(qualityUrl, streamPlayer);
				}
				StreamPlayer streamPlayer = (StreamPlayer) playersByUrl.get(qualityUrl);
				// activeVideos is a set, so a video added once per quality URL is kept only once.
				activeVideos.add(video);
				PlayerParam param = (PlayerParam) paramsByPlayer.get(streamPlayer);
				if (param != null) {
					// Restores the saved parameters to the QualityUrl; playAt reads isFinished
					// from them.
					qualityUrl.setPlayerParam(param);
				}
			}
		}
	}

	@Override
	public final String getVersion() {

		String result = "unknown";

		if (octoSystem != null) {
			// The result stays "unknown" until initialize has created the client.
			result = StreamClient.version();
		}

		return "Prirono SDK: " + result;
	}

	@Override
	public final synchronized void removeListener(VideoEventListener listener) {
		String msg = "removeVideoEventListener() - " + listener;
		videoEventListeners.remove(listener);
	}

	@Override
	public final boolean isReady() {
		return port != -1;
	}

	@Override
	public final boolean isAvailable() {
		return started;
	}

	@Override
	public final void release() {

		// Registered listeners stay; only the queued videos, saved parameters and players are
		// dropped, and each player is closed before the map is cleared.
		activeVideos.clear();
		paramsByPlayer.clear();

		Enumeration players = playersByUrl.elements();
		while (players.hasMoreElements()) {
			StreamPlayer player = (StreamPlayer) players.nextElement();
			player.close();
		}

		playersByUrl.clear();
	}

	@Override
	public final Session getSession() {
		return this;
	}

	@Override
	public final int getState() {
		// Returns the bound port, or -1 before one arrives.
		return port;
	}

	@Override
	public final WebViewConfig getWebViewConfig() {
		return new OctoFlashConfig();
	}

	@Override
	public final NameValuePair getRequestParam() {
		// Without an auth id, an empty-name pair is returned instead of null.
		return authId != null ? new BasicNameValuePair("oauth_id", authId) : new BasicNameValuePair("", "");
	}

	@Override
	public final Set getExtraParams() {
		// Returns the live set, so later setQueue and release calls show through to the caller.
		return activeVideos;
	}

	@Override
	public String toString() {
		return "OctoFrontEnd@port=" + port;
	}
}
