/*
 * Plays a list of Video entries through the YouTube player. It keeps the Video list and a parallel
 * list of YouTube ids whose positions match one to one. The player arrives asynchronously after
 * initialize() in onCreate. Until then play() only records the video and list, and
 * onInitializationSuccess starts playback later. Gallery events, state saves and playlist
 * callbacks move the current video, while a per-video progress preference and a saved millisecond
 * position decide where playback starts.
 */
package fi.eldelin.fuugo.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import fi.eldelin.fuugo.library.ui.curtain.VideoInfoView;
import fi.eldelin.fuugo.library.ui.player.ContentConfig;
import fi.eldelin.fuugo.library.ui.player.PlayerFragment;
import fi.eldelin.fuugo.library.ui.player.PlayerFragmentCallback;
import fi.eldelin.fuugo.library.ui.player.VariantConfig;
import fi.eldelin.fuugo.library.ui.sections.GallerySectionLayout;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.videofrontend.Session;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Iterator;
import java.util.Vector;

/**
 * Plays a list of Video entries through the YouTube player classes. Videos are matched by
 * getObjectId(), never by getId(); the next and previous videos are found by their place in the
 * list.
 */
public class YouTubePlayerApiFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlaylistEventListener, PlayerFragment {
	/**
	 * Null until onInitializationSuccess. Every use outside that method checks for null, except
	 * playCurrentVideo, whose two callers already have a player.
	 */
	YouTubePlayer player=null;
	Video video=null;
	/**
	 * Videos in play order; position i matches position i in ids.
	 */
	Vector videos=new Vector();
	/**
	 * YouTube ids, taken from Video.getId(), in the same order as videos. Only updateVideoIds
	 * rebuilds this list, and it is the list handed to player.loadVideos.
	 */
	Vector ids=new Vector();
	/**
	 * Set when setCurtainParams swaps in a new list. Cleared when a full list load starts, when a
	 * video is selected, or when onPlaylistEnded acts on it.
	 */
	boolean loadVideos=false;
	PlayerFragmentCallback callback=null;
	/**
	 * Overwritten by setVariantConfig. They are read in onActivityCreated, onInitializationSuccess
	 * and onStop, so they only have effect if set before those run.
	 */
	private boolean controlsEnabled=true, galleryEnabled=true, saveProgress=false;
	/**
	 * When nonzero, play() calls player.play() instead of loading the list from the start.
	 */
	private int position=0;
	GallerySectionLayout selector;
	private ImageFetcher imageFetcher;
	private View curtain;
	private ImageButton twitterButton, fbButton, shareButton;
	
	@Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle!=null) {
        	// The value is the player time in milliseconds stored by onSaveInstanceState.
        	int pos=bundle.getInt("current-position");
        	position=pos;
        }
		curtain=getActivity().findViewById(R.id.curtain);
        videoInfoView = (VideoInfoView) getActivity().findViewById(R.id.video_info_root);
		View root=videoInfoView;
		twitterButton = (ImageButton) root.findViewById(R.id.button_twitter);
		fbButton = (ImageButton) root.findViewById(R.id.button_facebook);
		shareButton = (ImageButton) root.findViewById(R.id.button_share_chooser);

		// With sharing disabled, the three buttons keep the visibility and listeners the layout
		// gives them.
		if (Config.socialSharingEnabled) {
			twitterButton.setVisibility(View.VISIBLE);
			twitterButton.setOnClickListener(new YouTubeShareTextClickListener(this));

			fbButton.setVisibility(View.VISIBLE);
			fbButton.setOnClickListener(new YouTubeShareUrlClickListener(this));

			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(new ShareClickListener(this));
		}
        selector=(GallerySectionLayout) getActivity().findViewById(R.id.video_selector_fullscreen);
        // The integer resource is a percentage, so a value of 40 gives an alpha of 0.4.
        selector.setUnselectedAlpha(getResources().getInteger(R.integer.gallery_unselected_alpha)/100f);
        selector.setBackgroundResource(R.drawable.background_player_control_video_selector);
        selector.hideTitle();
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		selector.setLayoutParams(params);
		// The fetcher comes from setImageFetcher, so that call must come before this method for
		// the gallery to receive it.
		selector.setImageFetcher(imageFetcher);
        if (!controlsEnabled) {
        	curtain.setVisibility(View.GONE);
        	videoInfoView.setVisibility(View.GONE);
        }
        // Focus, selection and load-more listeners are attached only in gallery mode; otherwise
        // the selector is hidden.
        if (galleryEnabled) {
            selector.setMediaItemFocusListener(new YouTubeFocusListener(this));
            selector.setMediaItemSelectionListener(new YouTubeSelectionListener(this));
            selector.setLoadMoreListener(new YouTubeLoadMoreListener(this));
        } else {
        	selector.setVisibility(View.GONE);
        }
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key="YOUR_YOUTUBE_API_KEY";
        // Initialization is asynchronous, and its result arrives in onInitializationSuccess or
        // onInitializationFailure on this fragment.
        initialize(key, this);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (player!=null) {
    		player.release();
    	}
    }

    @Override
    public void onPause() {
    	super.onPause();
        if (player!=null) {
        	// Keeps the playback time in milliseconds so that a later play() resumes instead of
        	// reloading the list.
        	position=player.getCurrentTimeMillis();
        }
    }

    @Override
    public void onResume() {
    	super.onResume();
        if (player!=null && !galleryEnabled) {
            player.setFullscreen(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	int pos=0;
    	if (player!=null) {
    		pos=player.getCurrentTimeMillis();
    	}
    	// Writes 0 when the player is not ready, which makes play() do a full load after restore.
    	outState.putInt("current-position", pos);
    }
    
	@Override
	public void onStop() {
		super.onStop();
        // Balances selector.start() in play(); the selector is stopped on every stop, whether or
        // not progress is saved.
        selector.stop();
                
        if (saveProgress) {
        	//save video progress
        	if (video!=null) {
        		if (player!=null) {
        	        // The key ends with the YouTube id, and playCurrentVideo reads the same key,
        	        // so the next full load of this video starts from here. commit() writes
        	        // synchronously.
        	        String key="fi.eldelin.fuugo.library.preference.key.video.progress/"+video.getId();
        	        int progress=player.getCurrentTimeMillis();

        	        SharedPreferences preferences=getActivity().getPreferences(Context.MODE_PRIVATE);
        	        SharedPreferences.Editor editor=preferences.edit();
        	        editor.putInt(key, progress);
        	        editor.commit();
        		}
        	}
        }
	}
    
	// player initialized
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player=player;
		// Without the gallery, the player is fixed in fullscreen with no toggle. Only gallery mode
		// registers the playlist listener, so onNext, onPrevious and onPlaylistEnded are only
		// called there.
		if (!galleryEnabled) {
		    this.player.setShowFullscreenButton(false);
		    this.player.setFullscreen(true);
		} else {
		    this.player.setFullscreen(false);
			this.player.setPlaylistEventListener(this);
            this.player.setShowFullscreenButton(true);
		}
		this.player.setPlaybackEventListener(this);
		this.player.setOnFullscreenListener(this);
		// A restored player continues by itself. With no video yet, play() starts playback once it
		// is called.
		if (!wasRestored && video!=null) {
			playCurrentVideo();
		}
	}

	private void playCurrentVideo() {
		Iterator it=ids.iterator();
		while (it.hasNext()) {
			String yt=(String)it.next();
		}
		String message="... current video: "+video+", YouTube id: "+video.getId();
		// The index is -1 when the current video's object id is not in the list.
		int index=indexOfVideo(video.getObjectId());

		String key="fi.eldelin.fuugo.library.preference.key.video.progress/"+video.getId();
		int progress=getActivity().getPreferences(Context.MODE_PRIVATE).getInt(key, 0);

		// Loads the whole id list, starting at the current video and its saved progress in
		// milliseconds. For ids a, b and c with b current, playback starts at index 1.
		player.loadVideos(ids, index, progress);
		loadVideos=false;
		// Moves the gallery focus to the video that now plays.
		selector.setFocusToIndex(index);
	}
	
	/**
	 * Linear search by object id that returns the first matching position, or -1 when none
	 * matches.
	 */
	int indexOfVideo(int objectId) {
		int index=-1;
		int i;
		for (i=0; i<videos.size(); i++) {
			Video video=(Video)videos.get(i);
			if (video.getObjectId()==objectId) {
				index=i;
				break;
			}
		}
		if (index==-1) {

		}
		return index;
	}

	/**
	 * Matches on object id like indexOfVideo, but returns the Video itself, or null when none
	 * matches.
	 */
	Video findVideoByMediaItem(MediaItem item) {
		Iterator it=videos.iterator();
		while (it.hasNext()) {
			Video video=(Video)it.next();
			if (video.getObjectId()==item.getObjectId()) {
				return video;
			}
		}
		return null;
	}
	
	// player initialization failed
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errors) {
		// A recoverable failure shows the library's error dialog with request code 1. Any other
		// failure shows a toast with the result's text.
		if (errors.isUserRecoverableError()) {
			errors.getErrorDialog(getActivity(), 1).show();
		} else {
			String error=String.format(getString(R.string.error_player), errors.toString());
			Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
		}
	}

	// buffering state changed
	@Override
	public void onBuffering(boolean buffering) {
		String message="onBuffering() - "+buffering;
	}

	@Override
	public void onSeekTo(int value) {
	}
	
	// fullscreen state changed
	@Override
	public void onFullscreen(boolean fullscreen) {
		// Entering fullscreen hides the curtain, the info view and the gallery; leaving it shows
		// all three again.
		if (fullscreen) {
        	curtain.setVisibility(View.GONE);
        	videoInfoView.setVisibility(View.GONE);
        	selector.setVisibility(View.GONE);
		} else {
        	curtain.setVisibility(View.VISIBLE);
        	selector.setVisibility(View.VISIBLE);
        	videoInfoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A newly selected video starts from its beginning: no resume position, no pending reload of
	 * the list.
	 */
	void resetPlayer() {
		position=0;
		loadVideos=false;
	}

	/**
	 * Plays the video whose object id is the given id, as a selection in the gallery does.
	 */
	@Override
	public void playVideoWithObjectId(int id) {
		// Does nothing when the player is not ready or the id is not in the list. A selected video
		// always starts at 0 ms, ignoring any saved progress.
		int index=indexOfVideo(id);
		if (player!=null && index>=0) {
			resetPlayer();
			video=(Video)videos.get(index);
			player.loadVideos(ids, index, 0);
		}
	}

	@Override
	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher=imageFetcher;
	}

	@Override
	public void setCurtainParams(Vector videos) {
		// The new list is marked so that the end of the current playlist continues into it. The
		// ids are rebuilt before the gallery reloads so both lists agree.
		loadVideos=true;
		this.videos=videos;
		updateVideoIds();
		selector.reloadItems();
	}
	
	@Override
	public void setContentConfig(ContentConfig params) {
	}

	@Override
	public void setCallback(PlayerFragmentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setVariantConfig(VariantConfig variantParams) {
		// The gallery flag is read from isAdsEnabled, and progress saving from isDebugEnabled.
		controlsEnabled=variantParams.getConfig().isControlsEnabled();
		galleryEnabled=variantParams.getConfig().isAdsEnabled();
		saveProgress=variantParams.getConfig().isDebugEnabled();
	}

	@Override
	public void setSession(Session session) {
	}

	@Override
	public Fragment asFragment() {
		return this;
	}

	@Override
	public void play(Section section, Video video, Vector list) {
		// The video and list are stored even when the player is not ready, so
		// onInitializationSuccess can start them later.
		this.video=video;
		this.videos=list;
		updateVideoIds();
		selector.setSection(section);
		selector.start();
		if (player!=null) {
			// Position zero means a fresh start from the saved progress; any other value resumes
			// the paused player where it stopped.
			if (position==0) {
				playCurrentVideo();
			} else {
				player.play();
			}
		}
	}
	@Override
	public Video getVideo() {
		return video;
	}
	
	@Override
	public Section getSection() {
		return selector.getSection();
	}

	@Override
	public void hideControls() {
	}

	@Override
	public void showControls() {
	}

	// end of the playlist reached, load the following videos if more were added
	@Override
	public void onPlaylistEnded() {
		// Acts only when the list was replaced since the last load. For example, if the current
		// video is at index 2 of 5, loading restarts at index 3; if it is the last one, nothing
		// loads.
		if (loadVideos) {
			loadVideos=false;
			// Restarts at the video after the current one, at progress 0. Nothing happens when
			// there is no such video or the player is null.
			int current=indexOfVideo(video.getObjectId());
			int index=current<0 ? -1 : current+1;
			if (player!=null && index>=0 && index<ids.size()) {
				player.loadVideos(ids, index, 0);
			}
		}
	}
	
	// playlist moved to the next video
	@Override
	public void onNext() {
		// Moves to the video after the current one in the list.
		int index=indexOfVideo(video.getObjectId())+1;
		video=(Video)videos.get(index);
	}
	
	// playlist moved to the previous video
	@Override
	public void onPrevious() {
		// Moves to the video before the current one in the list.
		int index=indexOfVideo(video.getObjectId())-1;
		video=(Video)videos.get(index);
	}

	/**
	 * A new item is being loaded: what plays now is paused until play() hands over the new list.
	 */
	@Override
	public void onPlayerStopped() {
		if (player!=null) {
			player.pause();
		}
	}

	@Override
	public void pausePlayback() {
		if (player!=null) {
			player.pause();
		}
	}

	@Override
	public void refreshCurtain() {
	}

	@Override
	public void setControlsVisible(boolean visible) {
	}

	@Override
	public void restartPlayback() {
		// Resumes the current video at its current time rather than reloading the list.
		if (player!=null) {
			player.play();
		}
	}

	@Override
	public boolean isFullscreen() {
		// Always reports false, whatever the player's actual fullscreen state.
		return false;
	}

	VideoInfoView videoInfoView;
	/**
	 * Must run whenever videos is replaced, so that the index of each id keeps matching its Video.
	 */
	private void updateVideoIds() {
		ids.clear();
		Iterator it=videos.iterator();
		while (it.hasNext()) {
			Video video=(Video)it.next();
			ids.add(video.getId());
		}
	}

	@Override
	public void onPlaying() {
	}
}
