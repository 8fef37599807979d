package fi.eldelin.fuugo.library.ui.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import fi.eldelin.fuugo.library.BaseApplication;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItem;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory;
import fi.eldelin.fuugo.library.ui.curtain.DebugView;
import fi.eldelin.fuugo.library.ui.curtain.MiniEpgView;
import fi.eldelin.fuugo.library.ui.curtain.TwitterView;
import fi.eldelin.fuugo.library.ui.curtain.VideoInfoView;
import fi.eldelin.fuugo.library.ui.curtain.WebCurtainView;
import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.player.LiveInfo;
import fi.eldelin.fuugo.template.api.player.OnDemandVideoInfo;
import fi.eldelin.fuugo.utils.TextHelper;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.PlayerParam;
import fi.eldelin.fuugo.videofrontend.QualityUrl;
import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoInfo;

import java.util.Iterator;
import java.util.Vector;

/**
 * View that controls the player and displays the VideoSelector and the CurtainItems for
 * the currently playing video.
 */
public class PlayerControl extends LinearLayout implements SeekBar.OnSeekBarChangeListener, GestureListenerFactory.GestureListener {

    /**
     * Duration reported by the native player
     */
    private long nativeDuration;
    /**
     * The currently playing video. 
     */
    private Video video;
	/**
	 * Section (and contained information) of the currently playing video
	 */
	private Section section = null;
    /**
     * Videos that focused media items are matched against
     */
    private Vector videos = null;

	/**
	 * Listener for outgoing events
	 */
	PlayerControl.PlayerControlListener listener;
	/**
	 * In fullscreen mode, selector that allows user to switch between videos
	 */
	VideoSelector videoSelector;
	/**
	 * Detector of touch events
	 */
	GestureDetector gestureDetector;
	/**
	 * View that receives the touch gestures
	 */
	private View touchArea;

	/**
	 * If true, the button panel and the seek bar are in use.
	 */
	private boolean controlsEnabled = true;
	/**
	 * If true, SeekBar can be shown
	 */
	private boolean seekBarVisible = false;
	/**
	 * Root of the seek bar views
	 */
	private View seekBarRoot;
	/**
	 * SeekBar of the player
	 */
	SeekBar seekBar;

	/**
	 * TextView showing the duration
	 */
	private TextView durationView;
	/**
	 * TextView showing the elapsed time or how far behind the present the playback is
	 */
	private TextView elapsedTimeView;

	/**
	 * Button panel root (for hiding/showing)
	 */
	private View buttonPanel;
	/**
	 * Toggle view mode button
	 */
	private ImageButton viewModeButton;
	/**
	 * Shows video guide
	 */
	private ImageButton showEpgButton;
	/**
	 * Button to toggle play/pause
	 */
	ImageButton playPauseButton;

	/**
	 * Curtain root container
	 */
	private View curtain;
	/**
	 * Holds the items on the curtain
	 */
	ViewFlipper curtainFlipper;
	/**
	 * Item holders for the curtainFlipper
	 */
	Vector curtainHolders = new Vector();
	/**
	 * Currently visible curtain item
	 */
	CurtainItem currentCurtain = null;

	/**
	 * For displaying internal state information
	 */
	private DebugView debugView = null;

	/**
	 * Only the "action_bar_overlay" theme tag adds top padding equal to the action bar height so
	 * the controls are not drawn under an overlaid bar; for the other tags padding is left as
	 * inflated, and below Honeycomb or when actionBarSize does not resolve it is set to zero.
	 */
	public PlayerControl(Context context, AttributeSet attrs) {
		super(context, attrs);

		/* determine whether the action bar needs padding */
		TypedValue attr = new TypedValue();
		// Resolves the theme's custom tag attribute; if it does not resolve, attr.string stays
		// null, no equals check matches and no padding is applied.
		getContext().getTheme().resolveAttribute(R.attr.tag, attr, true);

		boolean draw_toolbar = false;

		if ("action_bar_custom".equals(attr.string)) {
			draw_toolbar = false;

		} else {

			if ("action_bar_overlay".equals(attr.string)) {
				// action bar overlays the content
				draw_toolbar = true;
			}
			if ("action_bar_no".equals(attr.string)) {
				draw_toolbar = false;
			}
		}
		
		if (draw_toolbar) {
			/* calculate padding = ActionBar height */

			int paddingPx = 0;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				TypedValue tv = new TypedValue();
				if (getContext().getTheme().resolveAttribute( android.R.attr.actionBarSize, tv, true)) {
					paddingPx = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
					setPadding(0, paddingPx, 0, 0);
				} else {
					setPadding(0, 0, 0, 0);
				}
			} else {
				setPadding(0, 0, 0, 0);
			}

		}
	}
	
	/* CurtainItemFactory.CurtainEventListener */
	
	private class PlayerCurtainListener implements CurtainItemFactory.CurtainEventListener {
		/**
		 * Kept for the Twitter curtain item whose events this listener handles.
		 */
		final private CurtainItemFactory.TwitterBuilderParam param;

		public PlayerCurtainListener(CurtainItemFactory.TwitterBuilderParam param) {
			this.param = param;
		}

		@Override
		public void onSwitchSection(Section section) {
		}

		@Override
		public void onEpgRequested() {
		}

		/**
		 * Restores the selector and button panel that onCurtainShown hid.
		 */
		@Override
		public void onCurtainHidden() {
			videoSelector.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		}

		@Override
		public void onCurtainShown() {
			// Notifies the listener first, so a listener must already be set when the Twitter
			// curtain opens.
			listener.onCurtainShown();
			videoSelector.setVisibility(View.INVISIBLE);
			buttonPanel.setVisibility(View.INVISIBLE);
		}
	}
	
	/* CurtainItem click listener */
	
	private class CurtainItemClickListener implements OnClickListener {

		private final CurtainItemFactory.CurtainHolder holder;

		public CurtainItemClickListener(CurtainItemFactory.CurtainHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// show the clicked item in the flipper and make it the current curtain
			curtainFlipper.setDisplayedChild(curtainFlipper.indexOfChild(holder.item.getView()));
			// Stops the previous curtain item, starts the clicked one and refreshes it for the
			// video matching the focused selector item.
			setCurrentCurtain(holder.item);
		}
	}

	/* click listeners etc. */
	
	private class PlayerTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// With no detector the touch is reported as unconsumed so it can reach other views.
			if (gestureDetector == null)
				return false;
			return gestureDetector.onTouchEvent(event);
		}
	}

	private class CurtainEventForwarder implements CurtainItemFactory.CurtainEventListener {
		@Override
		public void onSwitchSection(Section section) {
			// A section switch from the mini EPG curtain is forwarded as a play/pause request; the
			// section argument is not passed on.
			listener.onPlayPauseRequested();
		}

		@Override
		public void onEpgRequested() {
			listener.onEpgRequested();
		}

		@Override
		public void onCurtainHidden() {

		}
		@Override
		public void onCurtainShown() {
			listener.onCurtainShown();
		}
	}

	private class PreviousClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Wired to the view mode button in onFinishInflate, so that button asks the listener
			// to close the player.
			listener.onCloseRequested();
		}
	}
	
	private class NextClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Hides the video selector before asking the listener for the guide.
			setSelectorVisible(false);
			requestEpg();
		}
	}
	
	private class PlayerControlClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			listener.onPlayPauseRequested(); // the handler toggles playback
			// Flips the icon locally instead of reading the player state; it starts from paused =
			// false, so the first press shows the play icon.
			setPaused(!paused);
		}
	}

	private class ShareTextClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Assumes the application context is a BaseApplication; any other application class
			// makes this cast throw.
			listener.onSocialShare(((BaseApplication) getContext().getApplicationContext()).getSocialProvider(SocialProvider.TWITTER));
		}
	}

	private class CopyTextClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Wired to the Facebook button, so it shares through the Facebook provider.
			listener.onSocialShare(((BaseApplication) getContext().getApplicationContext()).getSocialProvider(SocialProvider.FACEBOOK));
		}
	}

	private class ActionTextClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// the user chooses where to share the item's text
			listener.onTextShareRequested(ShareableTextComposer.composeShareText(getContext(), videoSelector.getFocusedItem()));
		}
	}

	/**
	 * Polls the listener's position once a second while on-demand seeking is configured, moving
	 * the seek bar thumb.
	 */
	private class ProgressUpdater implements Runnable {
		@Override
		public void run() {
			// Returning without reposting ends the polling chain for good once the controls are
			// disabled.
			if (!controlsEnabled)
				return;
			// Skipped while the user drags the thumb so it is not pulled back, and while paused; a
			// position of 0 or less leaves the thumb where it is.
			if (!trackingTouch && listener.isPlaying()) {
				int progress = listener.getPosition();
				if (progress > 0)
					seekBar.setProgress(progress);
			}
			// Reposts itself; setSeekBarForVod clears the handler before posting, so only one
			// chain runs at a time.
			handler.postDelayed(this, 1000);
		}
	}
	
	/**
	 * Created on the thread that builds the view and bound to its looper; updateSeekBar,
	 * setSeekBarForVod and release clear everything posted to it.
	 */
	Handler handler = new Handler();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Runs after the layout is inflated; each child id must exist in the layout, or the
		// following calls on a null view throw.
		touchArea = findViewById(R.id.player_control_touch_area);
		gestureDetector = new GestureDetector(getContext(), GestureListenerFactory.createGestureListener(this));
		touchArea.setOnTouchListener(new PlayerTouchListener());

		seekBarRoot = findViewById(R.id.player_control_seek_bar_root);
		seekBar = (SeekBar) findViewById(R.id.player_control_seek_bar);
		seekBar.setOnSeekBarChangeListener(this);

		durationView = (TextView) findViewById(R.id.player_control_duration);
		elapsedTimeView = (TextView) findViewById(R.id.player_control_elapsed_time);

		playPauseButton = (ImageButton) findViewById(R.id.player_control_toggle_play_pause_button);
		playPauseButton.setOnClickListener(new PlayerControlClickListener());

		buttonPanel = findViewById(R.id.player_control_button_panel);

		viewModeButton = (ImageButton) findViewById(R.id.player_control_toggle_view_mode_button);
		viewModeButton.setOnClickListener(new PreviousClickListener());
		// Gives initial focus to the view mode button so D-pad navigation starts there.
		viewModeButton.requestFocus();

		showEpgButton = (ImageButton) findViewById(R.id.player_control_show_epg_button);
		showEpgButton.setOnClickListener(new NextClickListener());

		videoSelector = (VideoSelector) findViewById(R.id.video_selector_fullscreen);
		curtain = (View) findViewById(R.id.curtain);
		curtainFlipper = (ViewFlipper) findViewById(R.id.curtain_flipper);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Programmatic updates to 0 are ignored unless the user made them, and nothing is shown
		// until a video is set.
		if ((progress > 0 || fromUser) && this.video != null) {
			boolean in_digit_format = true;
			QualityUrl qUrl = this.video.getSelectedQualityUrl();
			// For a DVR stream the label shows time behind the present; e.g. duration 3600 and
			// progress 3000 give 600, shown as the "time ago" text.
			if (qUrl.hasPlayerParam() && qUrl.getPlayerParam().isFinished()) {
				progress = (int) qUrl.getPlayerParam().getDuration() - progress;
				in_digit_format = false;
			}
			boolean initialText = elapsedTimeView.getText() == "XX:XX:XX";

			if (initialText) {
				String message = "updateElapsedText() - " + progress;
			}
			if (in_digit_format) {
				elapsedTimeView.setText(TextHelper.formatTime(progress));
			} else {
				elapsedTimeView.setText(formatElapsedText(progress));
			}

			if (initialText) {
				elapsedTimeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
				elapsedTimeView.setVisibility(VISIBLE);
			}
		}
		// Touch seeks are instead sent once in onStopTrackingTouch; D-pad seeks are sent on every
		// change.
		if (fromUser && isSeekBarFocused()) {
			// user has made a seek with the dpad, send notification
			dispatchSeek();
		}
	}

	/**
	 * @return true IF seekbar is currently focused, false if user has touched the seekbar
	 */
	final boolean isSeekBarFocused() {
		return !seekBar.isInTouchMode() && seekBar.hasFocus();
	}

	/**
	 * Notifies the current PlayerControlListener of the seek position chosen on the seek bar
	 */
	private void dispatchSeek() {

		// Does nothing until both a listener and a video are set.
		if (listener != null && video != null) {
			QualityUrl qUrl = this.video.getSelectedQualityUrl();
			int progress = seekBar.getProgress();
			// DVR progress is mapped back from the seek bar's max; e.g. max 3600 and thumb at 3000
			// send 600.
			if (qUrl.hasPlayerParam() && qUrl.getPlayerParam().isFinished()) {
				progress = seekBar.getMax() - progress;
			}

			String percentage = "... percentage: " + (double) seekBar.getProgress() / (double) seekBar.getMax();
			String inMillis = "... position in milliseconds: " + progress;
			String withColon = "... position: " + TextHelper.formatTime(progress);

			qUrl = this.video.getSelectedQualityUrl();
			// BACKEND sends the position with the video through onSeekVideo, NATIVE and URLs
			// without player parameters use onSeekRequested, and NOT_SEEKABLE sends nothing.
			if (qUrl.hasPlayerParam()) {
				PlayerParam playerParam = qUrl.getPlayerParam();
				if (playerParam.getSeekMethod() == PlayerParam.SeekMethod.BACKEND) 
					listener.onSeekVideo(this.video, progress);
				else if (playerParam.getSeekMethod() == PlayerParam.SeekMethod.NATIVE) 
					listener.onSeekRequested(progress);
			} else {
				listener.onSeekRequested(progress);
			}
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		trackingTouch = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Cleared before the focus check so ProgressUpdater resumes moving the thumb.
		trackingTouch = false;

		if (!isSeekBarFocused()) {
			// user has touched the seekbar, send notification
			dispatchSeek();
		}
	}
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; read by ProgressUpdater.
	 */
	boolean trackingTouch = false;
	/**
	 * True while playback is shown as paused
	 */
	boolean paused = false;

	/**
	 * Keeps the icon in step with the flag: a play icon while paused, a pause icon otherwise;
	 * tolerates a call before inflation.
	 */
	private void setPaused(boolean paused) {
		this.paused = paused;
		if (playPauseButton != null) {
			if (paused) {
				playPauseButton.setImageResource(R.drawable.icon_play);
			} else {
				playPauseButton.setImageResource(R.drawable.icon_pause);
			}
		}
	}

	/**
	 * The gesture callbacks below are left empty; of the gesture events only requestEpg acts.
	 */
	@Override
	public final void onSeekStarted() {

	}

	@Override
	public final void onSeekEnded() {

	}

	@Override
	public final void onVolumeChanged() {

	}

	@Override
	public final void onFullscreenChanged() {

	}

	@Override
	public final void onCurtainHidden() {

	}

	/**
	 * Formats how far behind the present the given time is
	 * @param progress time behind the present
	 * @return formatted string
	 */
	private String formatElapsedText(long progress) {
		// Zero or negative means playback is at the present, e.g. 0 shows the present-time text
		// and 120 shows 120 formatted inside the "time ago" string.
		if (progress > 0) {
			return String.format(getResources().getString(R.string.time_ago), TextHelper.formatTime(progress));
		} else {
			return getResources().getString(R.string.present_time);
		}
	}

	@Override
	public final void requestEpg() {
		// Assumes a listener is set.
		listener.onEpgRequested();
	}

	public final void setEpgButtonVisible(boolean visible) {
		if (!visible) {
			showEpgButton.setVisibility(View.GONE);
		} else {
			showEpgButton.setVisibility(View.VISIBLE);
		}
	}

	public final void setPlayPauseButtonVisible(boolean visible) {
		if (!visible) {
			playPauseButton.setVisibility(View.GONE);
		} else {
			playPauseButton.setVisibility(View.VISIBLE);
		}
	}

	public final void setViewModeButtonVisible(boolean visible) {
		if (!visible) {
			viewModeButton.setVisibility(View.GONE);
		} else {

			viewModeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Delegates to the selector's own visibility handling rather than setVisibility.
	 */
	public final void setSelectorVisible(boolean visible) {
		videoSelector.setVisible(visible);
	}

	/**
	 * Returns quietly when no curtain item exists yet or no video matches, so it is safe to call
	 * before setCurtainBuilderParams.
	 */
	public final void updateCurtain(Video video) {
		if (currentCurtain == null || video == null)  {
			return;
		}
		// Web curtain items are matched to the section's extra items by their position among web
		// items only.
		if (currentCurtain instanceof WebCurtainView) {
			((WebCurtainView) currentCurtain).setHeight(curtainFlipper.getMeasuredHeight());
			CurtainItem item = currentCurtain;
			int index = 0;
			// Counts web items before the current one; e.g. holders [video info, web A, web B]
			// with web B current give index 1, so extra item 1 is shown.
			for (Iterator iterator = curtainHolders.iterator(); iterator.hasNext();) {
				CurtainItemFactory.CurtainHolder holder = (CurtainItemFactory.CurtainHolder) iterator.next();
				if (!(holder.item instanceof WebCurtainView)) {
					continue;
				}
				if (holder.item == currentCurtain) {
					break;
				}
				index++;
			}

			// Requires a section whose extra item list has at least index + 1 entries.
			item.updateItem((MediaItem) section.getExtraItems().get(index));
		} else {
			// Other items get the video and the section's media item with the same object id.
			currentCurtain.setVideo(video);
			currentCurtain.updateItem(section.findItemById(video.getObjectId()));
		}
	}

	public final void show() {
		// The "use_eye_candy" preference defaults to true when unset.
		if (PreferenceManager.getDefaultSharedPreferences(getContext())
				.getBoolean("use_eye_candy", true)) {
			Animation scalerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
			videoSelector.runAnimation(scalerAnimation);
			// The button panel is animated only while controls are enabled, and the seek bar only
			// while seekBarVisible is true.
			if (controlsEnabled) {
				buttonPanel.startAnimation(scalerAnimation);
				if (seekBarVisible)
					seekBarRoot.startAnimation(scalerAnimation);
			}
			curtain.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.transition_in_from_right));
		}
		// Becomes visible at once; the animations play on the now visible children.
		setVisibility(View.VISIBLE);
	}

	public final void hide() {
		if (PreferenceManager.getDefaultSharedPreferences(getContext())
				.getBoolean("use_eye_candy", true)) {
			Animation scalerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
			videoSelector.runAnimation(scalerAnimation);
			if (controlsEnabled) {
				buttonPanel.startAnimation(scalerAnimation);
				if (seekBarVisible)
					seekBarRoot.startAnimation(scalerAnimation);
			}
			Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.transition_out_from_left);
			// With animations on, GONE is set only when the curtain's exit animation ends.
			translateAnimation.setAnimationListener(new HideAnimationListener());
			curtain.startAnimation(translateAnimation);
		} else {
			setVisibility(View.GONE);
		}
	}

	public final void setCurtainVisible(boolean visible) {
		if (visible) 
			curtain.setVisibility(View.VISIBLE);
		else 
			curtain.setVisibility(View.GONE);
	}

	public final void setButtonPanelVisible(boolean visible) {
		if (visible) {
			buttonPanel.setVisibility(View.VISIBLE);
			seekBarRoot.setVisibility(View.VISIBLE);
		} else {
			// Hiding also clears controlsEnabled and nothing in this class sets it back, so later
			// seek bar setup, progress polling and show/hide animations skip the controls.
			controlsEnabled = false;
			buttonPanel.setVisibility(View.GONE);
			seekBarRoot.setVisibility(View.GONE);
		}
	}

	@Deprecated
	public void setMediaItemFocusListener(SectionLayout.MediaItemFocusListener listener) {
		videoSelector.setMediaItemFocusListener(listener);
	}

	public void setMediaItemSelectionListener(SectionLayout.MediaItemSelectionListener listener) {
		videoSelector.setMediaItemSelectionListener(listener);
	}

	public void setImageFetcher(ImageFetcher fetcher) {
		videoSelector.setImageFetcher(fetcher);
	}

	public void setSection(Section section) {
		this.section = section;
		videoSelector.setSection(this.section);
	}

	/**
	 * A new video resets the reported native duration and the elapsed label placeholder; the seek
	 * bar and curtain are refreshed even when the video is unchanged.
	 */
	public void setCurrentVideo(Video video) {
		if (video != this.video) {
			// user has requested switching source
			this.video = video;
			nativeDuration = 0;
			elapsedTimeView.setText("XX:XX:XX");
			elapsedTimeView.setVisibility(INVISIBLE);
		}
		updateSeekBar(this.video);
		updateCurtain(this.video);
	}

	/**
	 * Null video leaves the seek bar untouched. Player parameters take priority; only without them
	 * does the video info type choose between native on-demand seeking and hiding the bar for
	 * live.
	 */
	public final void updateSeekBar(Video video) {
		if (video != null) {
			VideoInfo info = video.getInfo();
			QualityUrl qUrl = video.getSelectedQualityUrl();
			if (qUrl.hasPlayerParam()) {

				// Live DVR: e.g. duration 3600 with position 3000 sets max 3600, progress 3000 and
				// a label 600 behind the present.
				if(qUrl.getPlayerParam().isFinished()) { 
					// live stream with DVR: show how far behind the present the playback is
					long max = qUrl.getPlayerParam().getDuration();
					if (controlsEnabled) {

						String message2 = "setSeekBarForLiveDvr() - progress: " + listener.getPosition();
						seekBarRoot.setVisibility(View.VISIBLE);
						durationView.setVisibility(View.GONE);
						elapsedTimeView.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.button_min_width));
						elapsedTimeView.setGravity(Gravity.CENTER_HORIZONTAL);
						int progress = (int)max - listener.getPosition();
						elapsedTimeView.setVisibility(View.VISIBLE);
						elapsedTimeView.setText(formatElapsedText(progress));
						

						seekBar.setMax((int)max);
						seekBar.setProgress(listener.getPosition());
							
						// Stops any progress poller; the DVR branch posts no new one, so its seek
						// bar is not polled.
						handler.removeCallbacksAndMessages(null);
					}
				} else {
					PlayerParam playerParam = qUrl.getPlayerParam();
					String message2 = "configureBackEndSeeking() - " + playerParam;
					if (playerParam.getSeekMethod() == PlayerParam.SeekMethod.BACKEND) {

						setSeekBarForVod(playerParam.getDuration());
					} else if (playerParam.getSeekMethod() == PlayerParam.SeekMethod.NATIVE) {
						configureNativeSeeking(playerParam.getDuration());
					} else if (playerParam.getSeekMethod() == PlayerParam.SeekMethod.NOT_SEEKABLE) {
						seekBarRoot.setVisibility(View.GONE);
						seekBarVisible = false;
					}
				}
				seekBarVisible = true;
			} else {
				// On-demand video without player parameters uses nativeDuration, which is 0 until
				// setNativeDuration supplies a value, so the duration label shows its placeholder
				// until then.
				if (info instanceof OnDemandVideoInfo) {
					configureNativeSeeking(nativeDuration);
					seekBarVisible = true;
				} else if (info instanceof LiveInfo) {
					seekBarVisible = false;
					seekBarRoot.setVisibility(View.GONE);
				}
			}
		}
	}

	public void setVideos(Vector videos) {
		this.videos = videos;
	}

	public void setNativeDuration(long nativeDuration) {
		this.nativeDuration = nativeDuration;
	}

	/**
	 * Native seeking shares the on-demand seek bar setup; only dispatchSeek routes differently.
	 */
	private void configureNativeSeeking(long duration) {
		setSeekBarForVod(duration);
	}

	/**
	 * Does nothing while controls are disabled; otherwise shows the bar, sets the duration label,
	 * and restarts the poller.
	 */
	private void setSeekBarForVod(long duration) {
		if (controlsEnabled) {
			seekBarRoot.setVisibility(View.VISIBLE);
			if (duration > 0) {
				durationView.setText(TextHelper.formatTime(duration));
				// The label fades in only on the first valid duration, when it is still hidden
				// from the placeholder state.
				boolean initialText = (durationView.getVisibility() == View.INVISIBLE);
				if (initialText) {
					durationView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
					durationView.setVisibility(VISIBLE);
				}
			} else {
				durationView.setText("XX:XX:XX");
				durationView.setVisibility(INVISIBLE);
			}

			int progress = listener.getPosition();

			if (progress > 0) {
				seekBar.setProgress(progress);
			}

			seekBar.setMax((int) duration);
			
			// Clears earlier pollers so repeated calls leave a single one-second chain.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new ProgressUpdater(), 1000);
		}
	}



	/**
	 * Restarts the selector and the current curtain item, then focuses the selector on the item of
	 * the current video; with a section set, a video must already be set.
	 */
	public final void refresh() {
		videoSelector.start();

		setCurrentCurtain(currentCurtain);

		if (section != null) {
			MediaItem item = section.findItemById(video.getObjectId());

			videoSelector.setFocusToItem(item);

		}
	}

	/**
	 * Stops everything started by refresh and setSeekBarForVod; refresh can start them again.
	 */
	public final void release() {
		videoSelector.stop();
		Iterator iterator = curtainHolders.iterator();
		while (iterator.hasNext()) {
			final CurtainItemFactory.CurtainHolder holder = (CurtainItemFactory.CurtainHolder) iterator.next();
			holder.item.stop();
		}
		handler.removeCallbacksAndMessages(null);
	}
	
	public void setPlayerControlListener(PlayerControl.PlayerControlListener listener) {
		this.listener = listener;
	}
	
	private class HideAnimationListener implements AnimationListener {

		@Override
		public void onAnimationEnd(final Animation animation) {
			setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public void onAnimationStart(final Animation animation) {
		}
	}

	/**
	 * Null is ignored; passing the current item stops and restarts it.
	 */
	private void setCurrentCurtain(CurtainItem item) {
		if (item == null) {
			return;
		}
		if (currentCurtain != null) 
			currentCurtain.stop();
		currentCurtain = item;
		currentCurtain.start();

		// The curtain follows the selector's focused item, not necessarily the playing video; with
		// no match updateCurtain returns early.
		updateCurtain(findVideoForMediaItem(videoSelector.getFocusedItem()));
	}

	/**
	 * Matches by equal getObjectId values, and the first match wins. Returns null when there is no
	 * list, no item, or no match.
	 */
	private Video findVideoForMediaItem(MediaItem mediaItem) {
		if (videos != null) {
			if (mediaItem != null) {
				for (Iterator iterator = videos.iterator(); iterator.hasNext();) {
					Video video = (Video) iterator.next();
					if (video.getObjectId() == mediaItem.getObjectId()) {
						return video;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Replaces curtainHolders but appends to the existing buttons and flipper, so calling it twice
	 * adds duplicate views.
	 */
	public void setCurtainBuilderParams(Vector curtainBuilderParams) {
		ViewGroup buttons = (ViewGroup) findViewById(R.id.curtain_buttons);
		curtainHolders = CurtainItemFactory.createItems(getContext(), curtainBuilderParams);

	    for (Iterator iterator = curtainHolders.iterator(); iterator.hasNext();) {
			final CurtainItemFactory.CurtainHolder holder = (CurtainItemFactory.CurtainHolder) iterator.next();


			buttons.addView(holder.view);

			// Only collapsible items get a flipper page and a click listener that switches to it;
			// others only add their button.
			if (holder.item.isCollapsible()) {
				curtainFlipper.addView(holder.item.getView());

				holder.view.setOnClickListener(new CurtainItemClickListener(holder));
			}
			if (holder.item instanceof MiniEpgView) {
				holder.item.setCurtainEventListener(new CurtainEventForwarder());
				// A mini EPG curtain item turns off the selector's automatic loading.
				videoSelector.disableAutoLoad();
			} else if (holder.item instanceof VideoInfoView) {
				final View view = (View) holder.item;
				final ImageButton twitterButton = (ImageButton) view.findViewById(R.id.button_twitter);
				final ImageButton facebookButton = (ImageButton) view.findViewById(R.id.button_facebook);
				final ImageButton actionButton = (ImageButton) view.findViewById(R.id.button_share_chooser);
	
				// Share buttons stay as inflated unless social sharing is enabled in Config.
				if (Config.socialSharingEnabled) {
					twitterButton.setVisibility(View.VISIBLE);
					twitterButton.setOnClickListener(new ShareTextClickListener());
					facebookButton.setVisibility(View.VISIBLE);
					facebookButton.setOnClickListener(new CopyTextClickListener());
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setOnClickListener(new ActionTextClickListener());
				}
			} else if (holder.item instanceof TwitterView) {
				TwitterView twitterView = (TwitterView) holder.item;
				// Gives the Twitter item its builder parameter and a listener that hides the
				// selector and buttons while it is shown.
				bindTwitterParam(twitterView, curtainBuilderParams);
			} else if (holder.item instanceof DebugView) {
				debugView = (DebugView) holder.item;
			}
			// store first item to make use of it later
			if (currentCurtain == null) {
				// The fling callback mode follows the first item's layout type, and that first
				// item becomes the curtain started on refresh.
				videoSelector.setCallbackDuringFling(holder.item.hasLegacyLayout());
				currentCurtain = holder.item;
			}
		}
	}

	/**
	 * Only the first TwitterBuilderParam in the list is bound; later ones are ignored.
	 */
	private void bindTwitterParam(TwitterView twitterView, Vector curtainBuilderParams) {
		for (Iterator iterator = curtainBuilderParams.iterator(); iterator.hasNext();) {
			CurtainItemFactory.CurtainBuilderParam param = (CurtainItemFactory.CurtainBuilderParam) iterator.next(); 
			if (param instanceof CurtainItemFactory.TwitterBuilderParam) {
				final CurtainItemFactory.TwitterBuilderParam twitterBuilderParam = (CurtainItemFactory.TwitterBuilderParam)param;
				twitterView.setTwitterBuilderParam(twitterBuilderParam);
				twitterView.setCurtainEventListener(new PlayerCurtainListener(twitterBuilderParam));
				return;
			}

		}
	}

    /**
     * Listener for the various events that PlayerControl can send outside
     *
     */
    public interface PlayerControlListener {
    	/**
    	 * Close requested.
    	 */
    	public void onCloseRequested();
    	/**
    	 * Called after seek position is manually set
    	 * @param position seek position
    	 */
    	public void onSeekRequested(long position);
    	/**
    	 * Toggling between play and pause requested.
    	 */
    	public void onPlayPauseRequested();
    	/**
    	 * Seek to a specific position on a certain video
    	 * @param video video to which seek is done
    	 * @param position position where to seek
    	 */
    	public void onSeekVideo(Video video, long position);
    	/**
    	 * Called whenever a user focuses a certain MediaItem
    	 * @param mediaItem the focused item
    	 */
    	public void onMediaItemFocused(MediaItem mediaItem);
    	/**
    	 * Called when a user selects a MediaItem
    	 * @param mediaItem the selected item
    	 */
    	public void onMediaItemSelected(MediaItem mediaItem);
    	/**
    	 * Called when the user requests the EPG
    	 */
    	public void onEpgRequested();
    	/**
    	 * Called when user wants to share something to social networks / services
    	 * @param socialProvider the service to which user wishes to share
    	 */
    	public void onSocialShare(SocialProvider socialProvider);
    	/**
    	 * @param text the text to share
    	 */
    	public void onTextShareRequested(String text);
    	/**
    	 * @param url the opened url
    	 */
    	public void onUrlOpened(String url);
    	/**
    	 * @return true if the player is playing
    	 */
    	public boolean isPlaying();
    	/**
    	 * Returns the position on the current player. 
    	 * 
    	 * @return the current position
    	 */
    	public int getPosition();

    	/**
    	 * @param text the message to show
    	 */
    	public void onStatusMessage(String text);

    	/**
    	 * Called when a curtain is shown.
    	 */
    	public void onCurtainShown();

    }
}
