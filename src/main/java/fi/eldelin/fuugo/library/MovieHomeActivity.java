/*
 * Shows the details page of one movie, whose data address comes from the launching intent's
 * extras. When the application is ready, a DataAddressResolver is built over the available pages
 * with this activity as its listener. onItemReady then fills the poster and text views from the
 * resolved MediaItem. The share and watch buttons do nothing until that item has arrived. Watching
 * opens a player with the same data address. onStop releases the resolver.
 */
package fi.eldelin.fuugo.library;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import fi.eldelin.fuugo.library.injection.VideoFactory;
import fi.eldelin.fuugo.library.ui.tools.DataAddressResolver;
import fi.eldelin.fuugo.library.ui.tools.DataAddressResolver.EventListener;
import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.PlayerUtils.PlayerPreference;

/**
 * Movie home page class. 
 */
@SuppressLint("Registered")
public class MovieHomeActivity extends BaseIabActivity implements EventListener{

	/**
	 * Shows the item's image, or the default background when the item has no URL.
	 */
	ImageView posterView;
	private TextView titleView;
	private TextView durationView;
	private TextView yearView;
	private TextView priceView;
	private TextView descriptionView;
	/**
	 * Null until onItemReady runs; every button handler checks it before doing anything.
	 */
	private MediaItem mediaItem;

	// Resolves the content pointed by the data address given in the intent extras.
	static void resolveContent(MovieHomeActivity activity) {
		// Any failure, such as missing extras or no resolver yet, is caught and only printed, so
		// the page stays empty instead of crashing.
		try {
			DataAddress da = activity.getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
			// The resolver reports back through this activity's EventListener methods, registered
			// in onAppReady.
			activity.addressResolver.resolveContent(da);
		} catch (Exception e) {
			String message = "resolveContent() -  WARNING - unable to resolve content: " + activity.getIntent() + ", " + activity.getIntent().getExtras();
			e.printStackTrace();
		}
	}

	@Override
	protected final void onAppReady() {
		super.onAppReady();

		// A new resolver replaces any earlier one each time this runs.
		addressResolver = new DataAddressResolver();
		addressResolver.setListener(this);

		try {
			// If the pages cannot be loaded, the user is only offered a forced exit.
			addressResolver.setPages(((BaseApplication)getApplication()).getAvailablePages());
		} catch (ContentSourceException e) {
			e.printStackTrace();
			showForceExitDialog(getResources().getString(R.string.failed_to_load_data));
		}
	}

	@Override
	public final void onItemReady(MediaItem item) {
		mediaItem = item;
		// Set background image.
		String backUrl = mediaItem.getUrl();
		// Expects a non-null URL; an empty one selects the bundled default background.
		if (backUrl.length() > 0) {
			getImageFetcher().loadImage(backUrl, posterView);
		} else {
			posterView.setImageResource(R.drawable.default_background);
		}

		// Set texts.
		titleView.setText(mediaItem.getTitle());
		priceView.setText(mediaItem.getSubtitle());
		// The info_length string is used as a format pattern, with the item's details as its
		// argument.
		String lengthText = String.format(getResources().getString(R.string.info_length), mediaItem.getDetails());
		durationView.setText(lengthText);
		// Attribute index 1 is shown as the year and index 0 as the description.
		String yearText = getResources().getString(R.string.message_year) + " " + mediaItem.getAttribute(1);
		yearView.setText(yearText);
		descriptionView.setText(mediaItem.getAttribute(0));
	}
	
	/**
	 * Loading, section and error callbacks are ignored on this page.
	 */
	@Override
	public final void onItemLoading(MediaItem item) {
	}
	@Override
	public final void onSectionReady(MediaItemSection mediaSection) {
	}
	@Override
	public final void onError(final String errorMessage) {
	}

	// Twitter button clicked.
	public void onTwitterClick(View button) {
		if(mediaItem != null){
			// Twitter receives the plain share text, while Facebook gets a share link and the
			// chooser a composed text.
			shareOnTwitter(getResources().getString(R.string.sharing_default_subject), ShareableTextComposer.getShareText(this, mediaItem));
		}
	}

	// Facebook button clicked.
	public void onFacebookClick(View button) {
		if(mediaItem != null){
			shareOnFacebook(getResources().getString(R.string.sharing_default_subject), ShareableTextComposer.getShareLink(this, mediaItem));
		}
	}

	// Universal chooser button clicked.
	public void onChooserClick(View button) {
		if(mediaItem != null){
			shareText(getResources().getString(R.string.sharing_default_subject), ShareableTextComposer.composeShareText(this, mediaItem));
		}
	}

	// Watch now button clicked. 
	public void onWatchNowButtonClick(View button) {

		// Get data address from extras.
		DataAddress da = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");

		// Select the player context.
		String ctxId = "";

		// The data address is read either way, but a player opens only once an item is resolved.
		if(mediaItem != null){
			
			PlayerPreference p = VideoFactory.getPlayerPreference(mediaItem);

			// Each known preference maps to its own player context id; any other value, null
			// included, falls back to the YouTube context.
			if(p == PlayerPreference.PRIRONO_FLASH){
				ctxId = "fi.eldelin.fuugo.library.player.context.octo.flash.vod";
			} else if(p == PlayerPreference.PRIRONO_MEDIA_PLAYER){
				ctxId = "fi.eldelin.fuugo.library.player.context.octo.hls.vod";
			} else if(p == PlayerPreference.MEDIA_PLAYER){
				ctxId = "fi.eldelin.fuugo.library.player.context.media.player.vod";
			} else {
				ctxId = "fi.eldelin.fuugo.library.player.context.youtube.vod";
			}

			// Every player opened from here has controls and ads disabled and debug enabled.
			PlayerConfig pc = new PlayerConfig.Builder(ctxId).disableControls().disableAds().enableDebug().build();

			openPlayer(pc, da);
		}
	}

	/**
	 * Called by android on activity creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkDataAddress();

		setContentView(R.layout.activity_movie_home);

		titleView = (TextView)findViewById(R.id.movie_home_title);
		posterView = (ImageView)findViewById(R.id.movie_home_poster);
		durationView = (TextView)findViewById(R.id.movie_home_duration);
		yearView = (TextView)findViewById(R.id.movie_home_year);
		priceView = (TextView)findViewById(R.id.movie_home_price);
		descriptionView = (TextView)findViewById(R.id.movie_home_description);
		
		// The layout listener is attached only while the observer is still alive.
		final ViewTreeObserver vto = posterView.getViewTreeObserver();
		if (vto.isAlive()) {
		    vto.addOnGlobalLayoutListener(new PosterWidthLayoutListener(this));
		}

		
		// The three share buttons become visible only when the global flag is on; otherwise they
		// keep the layout's visibility.
		if(Config.socialSharingEnabled){
			// Show social buttons.
			View tb = findViewById(R.id.button_twitter);
			tb.setVisibility(View.VISIBLE);
			View fb = findViewById(R.id.button_facebook);
			fb.setVisibility(View.VISIBLE);
			View cb = findViewById(R.id.button_share_chooser);
			cb.setVisibility(View.VISIBLE);
		}

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);

		Intent intent = getIntent();
		String tit = intent.getStringExtra("fi.eldelin.fuugo.library.extras.id.header.text");
		// A missing header extra gives the title "MOVIES/".
		setActionBarTitle("MOVIES/" + (tit != null ? tit : ""));

		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);

		// When the application is already ready, onAppReady is called directly, after all views
		// are bound.
		if(this.isReady())
			onAppReady();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The resolver does not exist if onAppReady never ran.
		if (addressResolver != null) {
			addressResolver.release();
		}
	}

	/**
	 * Created in onAppReady and null before that.
	 */
	DataAddressResolver addressResolver = null;

}
