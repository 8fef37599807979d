/*
 * Plays videos in a VideoPlayerView, either through a Session that supplies sources or directly
 * from a video's selected quality URL. requestPlayback and onSectionStarted check a playback
 * response and call startPlayback. Resolved sources arrive in onVideoSourceChanged, which posts
 * the URI to the main-thread Handler. playUri sets that URI, installs the prepared, completion and
 * error listeners, marks the fragment as resolving and arms a 30-second timeout. While resolving,
 * new requests only record lastSelectedVideo, which playLastSelected can switch to later. Listener
 * and runnable classes reach the shared state through the static and package-private helpers here.
 */
package fi.eldelin.fuugo.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fi.eldelin.fuugo.library.ui.player.GestureListenerFactory;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView;
import fi.eldelin.fuugo.library.ui.player.VideoPlayerView.EventListener;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.videofrontend.PlayerParam.SeekMethod;
import fi.eldelin.fuugo.videofrontend.QualityUrl;
import fi.eldelin.fuugo.videofrontend.Session;
import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoEventListener;

import java.util.Vector;

public class NativePlayerFragment extends BasePlayerFragment implements MediaPlayer.OnSeekCompleteListener, EventListener, VideoEventListener {

	VideoPlayerView videoView;
	TextView statusView;

	View loadingScreen;

	/**
	 * Counts automatic restarts since the last user-started playback; resetPlayback sets it back
	 * to 0.
	 */
	int restartCount = 0;
	Vector playbackHistory = new Vector();

	// Human readable description of a MediaPlayer error.
	static String describeError(int what, int extra) {
		// Builds two lines: the "what" code, where 1 is named unknown, then a text for known
		// "extra" codes or the raw number. For example, what=1 and extra=-1007 give "[MediaPlayer]
		// Unknown error" followed by the MALFORMED line.
		String whatText;
		switch (what) {
			case 1:
				whatText = "[MediaPlayer] Unknown error";
				break;
			default:
				whatText = "[MediaPlayer] " + what;
				break;
		}
		String firstLine = whatText + "\n";
		StringBuilder builder = new StringBuilder().append(firstLine);
		String extraText;
		switch (extra) {
			case -2147483648:
				extraText = "[UNKNOWN] This is most probably caused by illegal video encoding or too big video: -2147483648";
				break;
			case -1010:
				extraText = "[UNSUPPORTED] Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.";
				break;
			case -1007:
				extraText = "[MALFORMED] Bitstream is not conforming to the related coding standard or file spec.";
				break;
			case 200:
				extraText = "[INVALID] Unable to play video: not valid for progressive playback.";
				break;
			default:
				extraText = "[UNHANDLED] " + extra;
				break;
		}
		return builder.append(extraText).toString();
	}

	// Error reason shown to the user for a MediaPlayer error.
	static String getErrorReason(Context context, int what, int extra) {
		// A what of 100 or -38, or an extra of -110 or -1004, gives the bad-connectivity reason;
		// every other pair gives malformed data. For example, (1, -1007) is reported as malformed
		// data.
		return what != 100 && extra != -110 && extra != -1004 && what != -38
				? context.getString(R.string.error_reason_malformed_data)
				: context.getString(R.string.error_reason_bad_connectivity);
	}

	static void playUri(NativePlayerFragment fragment, Uri uri, boolean showLoading) {
		// Stored first, so getCurrentUri returns the new URI even before it is prepared.
		fragment.currentUri = uri;
		fragment.videoView.setVideoURI(uri);
		if(showLoading){
			fragment.loadingScreen.setVisibility(View.VISIBLE);
		}
		// New listeners bound to this fragment are installed on every call.
		fragment.videoView.setOnPreparedListener(new PlayerPreparationListener(fragment));
		fragment.videoView.setOnCompletionListener(new PlaybackCompletionListener(fragment));
		fragment.videoView.setOnErrorListener(new PlaybackErrorListener(fragment));
		// While resolving is true, requestPlayback only records the selection and does not start
		// playback.
		fragment.resolving = true;
		// Arms the preparation timeout; clearTimeout later disarms it and sets resolving back to
		// false.
		fragment.onVideoUriSet();
	}

	private final void startPlayback(Video video, boolean autoRestart) {
		// An automatic restart keeps the count and history growing; a user-started playback resets
		// both.
		if(autoRestart){
			restartCount++;
		} else {
			resetPlayback();
		}
		statusView.setText("");
		// The previous video is stopped before currentVideo is replaced.
		videoView.stopVideo();
		currentVideo = video;
		video.isLive();
		// With a session, the session supplies the source; without one, the selected quality URL
		// is played at once from offset 0.
		if(session != null){
			session.play(video);
		} else {
			onVideoSourceChanged(video, Uri.parse(video.getSelectedQualityUrl().url), 0L);
		}
		reportVideoSelected(video);
	}

	// Connectivity related errors may restart the playback.
	static boolean shouldRestart(NativePlayerFragment fragment, int what, int extra) {
		// Uses the same codes that getErrorReason treats as bad connectivity, and also requires
		// restartCount below 0.
		return fragment.restartCount < 0 && (what == 100 || extra == -110 || extra == -1004 || what == -38);
	}

	// Switches to the lastly selected video if it differs from the prepared one.
	static boolean playLastSelected(NativePlayerFragment fragment) {
		boolean switched;
		// Switches only when a selection was recorded during preparation and its id differs from
		// currentVideo. The restart is posted rather than run, so it runs after the current
		// callback returns.
		if(fragment.lastSelectedVideo != null && fragment.lastSelectedVideo.getId() != fragment.currentVideo.getId()){
			String preparedText = "... prepared video: " + fragment.currentVideo;
			String selectedText = "... lastly selected video: " + fragment.lastSelectedVideo;
			fragment.handler.post(new PlaybackRestartRunnable(fragment));
			switched = true;
		} else {
			switched = false;
		}
		return switched;
	}

	static boolean hasPendingUris(NativePlayerFragment fragment) {
		// onVideoUriChanged queues URIs without duplicates, and takePendingUri takes them in
		// arrival order.
		return !fragment.pendingUris.isEmpty();
	}

	static Uri takePendingUri(NativePlayerFragment fragment) {
		// Callers must check hasPendingUris first, because removing index 0 from an empty Vector
		// throws.
		return (Uri) fragment.pendingUris.remove(0);
	}

	static void restart(NativePlayerFragment fragment) {
		String message = "restart() - " + fragment.restartCount + "/0";
		// Replays currentVideo as an automatic restart, so restartCount grows by one and the
		// history is kept.
		fragment.startPlayback(fragment.currentVideo, true);
	}

	final void resetPlayback() {
		restartCount = 0;
		playbackHistory.clear();
	}

	/**
	 * A new URI is being prepared: unless the player is prepared, fails or reports a message first
	 * (each of which clears the timeout), the user is told after PLAYBACK_TIMEOUT_MS.
	 */
	final void onVideoUriSet() {
		// Removing before posting keeps at most one timeout pending, so each new URI starts a
		// fresh 30-second window.
		handler.removeCallbacks(playbackTimeout);
		handler.postDelayed(playbackTimeout, PLAYBACK_TIMEOUT_MS);
	}

	/**
	 * Ends the preparation of the current URI: the timeout is dropped, and playback requests are
	 * served at once again.
	 */
	final void clearTimeout() {
		handler.removeCallbacks(playbackTimeout);
		resolving = false;
	}

	final void showStatus(String message) {
		statusView.setText(message);
	}

	final boolean isPlaybackRunning() {
		return videoView.isPlaying();
	}

	// A live stream that ends is played again from its URI instead of moving to the next video.
	final boolean isLooping() {
		return currentVideo != null && currentVideo.isLive();
	}

	final Uri getCurrentUri() {
		return currentUri;
	}

	// The switch to the lastly selected video has been made; no selection is pending any more.
	final void finishRestart() {
		lastSelectedVideo = null;
	}

	// How long a new URI may take to get prepared.
	private static final long PLAYBACK_TIMEOUT_MS = 30000L;

	/**
	 * A single instance is posted and removed, so removeCallbacks can find it.
	 */
	private final Runnable playbackTimeout = new PlaybackTimeoutRunnable(this);

	private Uri currentUri = null;


	@Override
	public final void setSession(Session session) {
		this.session = session;
	}

	private Session session = null;

	// When we get the section ready we can start playing.
	private boolean sectionLoaded = false;
	/**
	 * Bound to the looper of the thread that constructs the fragment; player and session callbacks
	 * are posted through it.
	 */
	Handler handler = new Handler();

	/**
	 * Non-null only while a request made during preparation is still waiting.
	 */
	Video lastSelectedVideo = null;
	boolean resolving = false;


	@Override
	protected final void requestPlayback(Video video) {


		statusView.setText("");
		loadingScreen.setVisibility(View.VISIBLE);

		// The selection is recorded first and cleared when it is served at once; during
		// preparation it stays for playLastSelected.
		lastSelectedVideo = video;

		if(!resolving){
			lastSelectedVideo = null;
			// A non-OK response is only reported, and the current playback is not stopped.
			PlaybackRequestResponse response = fetchPlaybackResponse(video);
			if(response == PlaybackRequestResponse.OK){
				startPlayback(video, false);
			} else {
				reportPlaybackResponse(response, video);
			}
		}
	}

	private String sectionName = "INVALID";

	@Override
	public final void onVideoStateChanged(Video video, int state) {
		// Only state changes of the video being played update the loading progress, on the
		// handler's thread.
		if(video == currentVideo){
			handler.post(new LoadingProgressRunnable(this, state));			
		}
	}

	private long seekPosition = 0L;
	@Override
	protected final void seekTo(long pos){
		// The player is paused before seeking; onSeekComplete hides the loading screen and resumes
		// it.
		loadingScreen.setVisibility(View.VISIBLE);
		videoView.pause();
		videoView.seekTo((int) pos);
	}

	@Override
	protected final void seekVideo(Video video, long pos) {

		// Seeking here re-requests the stream at the position and needs a session; without one the
		// call does nothing.
		if(session != null){

			String seekText = "... seek to: " + pos;
			String durationText = "... duration: " + currentVideo.getSelectedQualityUrl().getPlayerParam().getDuration();
			String positionText = "... MediaPlayer position: " + videoView.getCurrentPosition();

			loadingScreen.setVisibility(View.VISIBLE);
			videoView.stopVideo();
			// Kept so getContentOffset can add it to the position of the restarted stream.
			seekPosition = (long) (pos);
			session.playAt(video, seekPosition);
		}
	}

	@Override
	public final void onVideoUriChanged(Video video, Uri pendingUri) {
		if(!pendingUris.contains(pendingUri)){
			pendingUris.add(pendingUri);
		}
	}

	@Override
	public final void onVideoSourceChanged(Video video, Uri resolvedUri, long seekOffset) {
		String message = "onUriResolved() - " + video + ", " + resolvedUri.toString() + ", seek offset: " + seekOffset;

		// Transfer the stream associated seek offset to player.
		seekPosition = seekOffset;

		if(video.isLive()){
		}
		else{
		}

		// The URI is handled on the handler's thread after this callback returns.
		handler.post(new UriPlaybackRunnable(this, resolvedUri));
	}

	@Override
	protected final void onSectionStarted(Section newSection, Video startVideo, Vector list) {
		// Enables the fragment and gives the session the section's video list before the first
		// video starts.
		sectionLoaded = true;
		sectionName = newSection.toString();

		// Set page contents to session for later use.
		if(session != null)
			session.setQueue(list);

		PlaybackRequestResponse response = fetchPlaybackResponse(startVideo);
		if(response == PlaybackRequestResponse.OK){
			startPlayback(startVideo, false);
		} else {
			reportPlaybackResponse(response, startVideo);
		}
	}


	@Override
	public final void onDurationAvailable(long duration) {
		String message = "onNativeDurationAvailable() - " + duration;
		updateDuration(duration);
	}

	@Override
	public final void onVideoMessage(String message) {
		// Handled on the handler's thread by PlaybackMessageRunnable.
		handler.post(new PlaybackMessageRunnable(this, message));
	}

	Vector pendingUris = new Vector();

	@Override
	protected final boolean isPlaying() {
		return videoView.isPlaying();
	}

	@Override
	protected final void togglePlayback() {
		if(videoView.isPlaying()){
			videoView.pause();
		} else {
			videoView.start();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.video_frame_media_player, container, false);

		videoView = (VideoPlayerView) root.findViewById(R.id.video_frame_videoview);
		videoView.setFocusable(false);

		videoView.setGestureListener(GestureListenerFactory.createGestureListener(this));

		statusView = (TextView) root.findViewById(R.id.video_frame_textview);
		loadingScreen = root.findViewById(R.id.activity_video_player_loading_screen_root);

		// Info events go to a separate listener, while seek completion and view events come to
		// this fragment.
		videoView.setOnInfoListener(new PlaybackInfoListener(this));
		videoView.setOnSeekCompleteListener(this);
		videoView.setEventListener(this);

		return root;
	}



	@Override
	public void onPause(){
		super.onPause();


		// A paused fragment reports itself disabled until a new section starts, and all queued
		// handler work, the timeout included, is dropped.
		sectionLoaded = false;
		videoView.suspend();

		// Remove all pending handler updates.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void pausePlayback() {
		videoView.suspend();
	}

	@Override
	public void onResume(){
		super.onResume();
		videoView.reopen();
	}

	protected final void stopVideo() {
		videoView.stopVideo();
	}


	@Override
	public void onSeekComplete(MediaPlayer mp) {
		loadingScreen.setVisibility(View.GONE);
		videoView.start();	
	}

	@Override
	public void onStart(){
		super.onStart();
		// Added here and removed in onStop, so session callbacks arrive only while the fragment is
		// started.
		if(session != null)
			session.addListener(this);
	}

	@Override
	public void onStop(){
		super.onStop();

		if(session != null)
			session.removeListener(this);

		// Pending runnables are dropped before the player is released.
		handler.removeCallbacksAndMessages(null);
		videoView.clearVideoUri();
		videoView.releasePlayer();
	}

	@Override
	public final void restartPlayback() {
		videoView.reopen();
	}

	@Override
	public final boolean isEnabled() {
		return sectionLoaded;
	}

	@Override
	protected final int getContentOffset() {
		// Without a current video or player parameters, this is the raw player position.
		if(currentVideo != null){
			QualityUrl qu = currentVideo.getSelectedQualityUrl();
			if(qu.hasPlayerParam()){
				// A finished stream reports its duration minus the seek offset; for example,
				// 120000 and 60000 give 60000.
				if(qu.getPlayerParam().isFinished())
					return (int) qu.getPlayerParam().getDuration() - (int) seekPosition;
				SeekMethod sm = qu.getPlayerParam().getSeekMethod();
				// With NATIVE seeking the player position already includes the seek, while other
				// methods restart the stream at seekPosition. So for those, position 5000 plus
				// offset 60000 gives 65000.
				if(sm == SeekMethod.NATIVE)
					return videoView.getCurrentPosition();
				else
					return videoView.getCurrentPosition() + (int)seekPosition;
			}
		}
		
		return videoView.getCurrentPosition();
	}

	@Override
	public String toString(){
		return "NativePlayerFragment@" + Integer.toHexString(hashCode()) + ", section=" + sectionName;
	}

}
