/*
 * Shows one TV show: a title and poster, one action-bar tab per season in season order, and a
 * gallery of the selected season's episodes with Watch Now and sharing buttons. onCreate builds
 * the views and the adapter and turns on tab navigation, and onAppReady creates the item loader
 * and the data-address resolver. When the loader reports the show container in onItemReady,
 * prepareSeasons adds a tab for each season that is already loaded and requests the others; their
 * completions arrive in onItemLoaded, which adds their tabs. onStop cancels loads and detaches
 * from the loader, and onStart reattaches and requests again any season that has no tab yet.
 */
package fi.eldelin.fuugo.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.injection.VideoFactory;
import fi.eldelin.fuugo.library.ui.SmoothGallery;
import fi.eldelin.fuugo.library.ui.adapters.MediaItemAdapter;
import fi.eldelin.fuugo.library.ui.tools.DataAddressResolver;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.ui.tools.ShareableTextComposer;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.PlayerUtils;
import fi.eldelin.fuugo.utils.uitracker.UiTracker;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

@SuppressLint("Registered")
public class ShowHomeActivity extends BaseActivity implements
		MediaItemLoadListener, DataAddressResolver.EventListener {

	private TextView titleView;
	/**
	 * These fields have package access, unlike the private ones. The static helpers below reach
	 * them through the activity instance they are given.
	 */
	TextView episodeTitleView;
	TextView episodeDescriptionView;
	ImageView posterView;
	private SmoothGallery gallery;
	MediaItemAdapter adapter;

	DataAddressResolver resolver = null;
	private MediaItemLoader loader = null;
	/**
	 * onStop sets this after it cancels loads and removes this listener. onStart clears it,
	 * registers the listener again and revisits the container's seasons.
	 */
	private boolean loaderDetached = false;
	/**
	 * Holds the seasons that already have a tab. onItemLoaded and onStart check it with contains,
	 * so no season gets a second tab.
	 */
	private Vector loadedItems = new Vector();
	private MediaContainer container;
	MediaItem currentItem = null;
	
	UiTracker tracker = new UiTracker();

	/**
	 * Replaces the gallery contents with the episodes of the given season item and shows the first
	 * episode's title, with attribute 0 as its description. With no episodes, the adapter is
	 * emptied and both text views keep their earlier text.
	 */
	static void populateEpisodeSelector(final ShowHomeActivity activity, final MediaItem item) {
		String.format("populateEpisodeSelector() - %s", getSeasonNumber(item));

		final Vector episodes = MediaItemFactory.getContentItems(item);
		UiTracker.trackPlaylistSelection(item);
		activity.adapter.setItems(episodes);

		if (episodes.size() > 0) {
			activity.episodeTitleView.setText(((MediaItem) episodes.firstElement()).getTitle());
			activity.episodeDescriptionView.setText(((MediaItem) episodes.firstElement()).getAttribute(0));
		}
	}

	/**
	 * Hands the data address from the starting intent to the resolver. Any exception is caught and
	 * printed, so nothing is resolved in that case. This includes a missing extras bundle or a
	 * resolver that onAppReady has not yet created.
	 */
	static void resolveContent(final ShowHomeActivity activity) {
		try {
			final DataAddress address = (DataAddress) activity.getIntent().getExtras()
					.getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
			activity.resolver.resolveContent(address);
		} catch (Exception e) {
			String.format("resolveContent() -  WARNING - unable to resolve content: %s, %s",
					activity.getIntent(), activity.getIntent().getExtras());
			e.printStackTrace();
		}
	}

	/**
	 * The season number is parsed from attribute 3. A value that is not a decimal integer makes
	 * Integer.parseInt throw NumberFormatException, which propagates to the caller.
	 */
	private static int getSeasonNumber(final MediaItem item) {
		return Integer.parseInt(item.getAttribute(3));
	}

	/**
	 * Inserts the season's tab in ascending season order, working out the position from the
	 * Integer tag of every existing tab. Every tab must carry an Integer tag, because each tag is
	 * unboxed for the sort.
	 */
	private void addSeasonTab(final MediaItem item) {
		final ActionBar actionBar = getSupportActionBar();

		Integer i = getSeasonNumber(item);
		final String sName = "Season " + i;
	
		final ActionBar.Tab tab = actionBar.newTab().setText(sName);
		tab.setTag(i); // store season number in the tag
		tab.setTabListener(new ShowHomeTabListener(this, item, (byte) 0));

		// determine the sorted position of the new tab
		int pos = 0;
		int tabCount = actionBar.getTabCount();
				
		// Example: existing tags are 1 and 3 and the new season is 2. The array a becomes {1,3,2}
		// and sorts to {1,2,3}; the first match of 2 is at index 1, so the tab goes between
		// seasons 1 and 3. A duplicate season number lands just before the existing tab that has
		// that number.
		if (tabCount != 0) {
			int[] a = new int[tabCount+1];
			
			for (int j=0; j<tabCount; j++) {
				a[j] = (Integer) actionBar.getTabAt(j).getTag();
			}
			a[tabCount] = i;
			Arrays.sort(a);
			
			pos = 0;
			for (int q=0; q<a.length; q++) {
				if (a[q] == i) {
					pos = q;
					break;
				}
			}
			String.format("addSeasonToSelector() - %s, position: %s", i, pos);
			
			actionBar.addTab(tab, pos);
		}
		else {
			actionBar.addTab(tab, true); // add and select the 1st season
		}
	}

	/**
	 * Runs once the container is known. It sets the title and the poster, using the default
	 * background when attribute 2 is null or empty. For each season it then either starts an
	 * asynchronous load or adds the season's tab at once. It needs the loader that onAppReady
	 * creates.
	 */
	private void prepareSeasons() {
		titleView.setText(container.getTitle());

		final Vector seasons = container.getItems();
		String.format("prepareSeasons() - %s has %s seasons", container, seasons.size());

		final String url = container.getAttribute(2);
		if (url != null && url.length() > 0) {
			getImageFetcher().loadImage(url, posterView);
		} else {
			posterView.setImageResource(R.drawable.default_background);
		}

		final Iterator it = seasons.iterator();
		while (it.hasNext()) {
			final MediaItem item = (MediaItem) it.next();
			// A season the loader does not accept gets its tab as it is, even if it reports that
			// it needs loading.
			if (item.needsLoading() && loader.accepts(item)) {
				String.format("... loading: %s", getSeasonNumber(item));
				loader.load(item);
			} else {
				loadedItems.add(item);
				addSeasonTab(item);
			}
		}
	}

	// ---

	@Override
	protected final void onAppReady() {
		super.onAppReady();

		// Both the loader and the resolver are created here, so prepareSeasons, resolveContent and
		// onStart's reload all depend on this method having run.
		loader = MediaItemLoaderFactory.createMediaItemLoader();
		loader.addListener(this);

		resolver = new DataAddressResolver();
		resolver.setListener(this);
		// If the pages can't be read, a force-exit dialog is shown, but force loading is still
		// enabled below.
		try {
			resolver.setPages(((BaseApplication) getApplication())
					.getAvailablePages());
		} catch (ContentSourceException e) {
			e.printStackTrace();
			showForceExitDialog(this.getResources().getString(R.string.failed_to_load_data));
		}
		resolver.enableForceLoad();
	}

	// --- MediaItemLoadListener

	@Override
	public final void onItemLoading(final MediaItem item) {
		// NOP
	}

	@Override
	public final void onItemReady(final MediaItem item) { // container
		String.format("onDataAvailable() - %s", item);

		if (item instanceof MediaContainer) {
			container = (MediaContainer) item;

			prepareSeasons();
		}
	}

	@Override
	public final void onItemLoaded(final MediaItemLoadListener listener,
			final MediaItem item, final boolean success) {
		// seasons
		String.format("onLoaded() - %s", item);

		if (!loadedItems.contains(item)) {
			loadedItems.add(item);

			addSeasonTab(item);
		}
	}

	// --- DataAddressResolver.EventListener

	@Override
	public final void onSectionReady(MediaItemSection section) { // container
		// N/A
	}

	@Override
	public final void onError(final String msg) {
		// N/A
	}

	// ---
	
    public void onBackClick(View v) {
        onBackPressed();
    }	

    /**
     * Each share handler acts on the gallery's current selection and does nothing when nothing is
     * selected. Twitter receives composed share text, Facebook a share link, and the chooser
     * composed text.
     */
    public void onTwitterClick(View v) {
        final MediaItem item = (MediaItem) gallery.getSelectedItem();
        if (item != null) {
            shareOnTwitter(getResources().getString(R.string.sharing_default_subject),
                    ShareableTextComposer.getShareText(this, item));
        }
    }

    public void onFacebookClick(View v) {
        final MediaItem item = (MediaItem) gallery.getSelectedItem();
        if (item != null) {
            shareOnFacebook(getResources().getString(R.string.sharing_default_subject),
                    ShareableTextComposer.getShareLink(this, item));
        }
    }

    public void onChooserClick(View v) {
        final MediaItem item = (MediaItem) gallery.getSelectedItem();
        if (item != null) {
            shareText(getResources().getString(R.string.sharing_default_subject),
                    ShareableTextComposer.composeShareText(this, item));
        }
    }

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkDataAddress();

		setContentView(R.layout.activity_show_home);

		titleView = (TextView) findViewById(R.id.show_home_title);
		posterView = (ImageView) findViewById(R.id.show_home_poster);
		episodeTitleView = (TextView) findViewById(R.id.show_episode_title);
		episodeDescriptionView = (TextView) findViewById(R.id.show_episode_description);

        gallery = (SmoothGallery) findViewById(R.id.show_gallery);

		// Gallery thumbnails use the small 16:9 layout. The empty-view frame is given that cell's
		// height, so the empty state takes the same row height a thumbnail would.
		final LayoutUtils.Config thumbConfig = LayoutUtils.getInstance((Context) this)
				.getConfig(Section.LayoutCompositionId.SMALL_16_TO_9_L1);

		final View emptyFrame = findViewById(R.id.empty_view_frame);
		emptyFrame.getLayoutParams().height = LayoutUtils.getCellSize(this,
				thumbConfig).height;

		final View emptyView = findViewById(R.id.empty_view);

		gallery.setEmptyView(emptyView);

		adapter = new MediaItemAdapter(this);
		adapter.setLayoutConfig(thumbConfig);
		adapter.setImageFetcher(getImageFetcher());

		gallery.setOnItemSelectedListener(new ShowHomeItemSelectedListener(this));
		gallery.setAdapter(adapter);

		if (Config.socialSharingEnabled) {
			findViewById(R.id.button_twitter).setVisibility(View.VISIBLE);
			findViewById(R.id.button_facebook).setVisibility(View.VISIBLE);
			findViewById(R.id.button_share_chooser).setVisibility(View.VISIBLE);
		}

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);

        // The action-bar title is "SHOWS/" followed by the header-text extra when the intent
        // carries one, for example "SHOWS/Drama".
        String subTitle = "SHOWS/";

        String extra = getIntent().getStringExtra("fi.eldelin.fuugo.library.extras.id.header.text");
        if (extra != null) {
            subTitle += extra;
        }
        setActionBarTitle(subTitle);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

		// add tabs
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		final ViewTreeObserver vto = posterView.getViewTreeObserver(); 
		if (vto.isAlive()) {
		    // The listener is attached only while the poster's observer is alive, because adding a
		    // listener to a dead observer throws.
		    vto.addOnGlobalLayoutListener(new ShowHomeLayoutListener(this));
		}

		// onAppReady is invoked directly here only when the application is already ready at
		// creation, after all views and the adapter exist.
		if (isReady()) {
			onAppReady();
		}
	}

	@Override
	public void onStart() { // called when activity visible
		super.onStart();

		// The adapter restarts its loading each time the activity becomes visible. After a stop,
		// the loader listener is restored and the container's seasons are revisited.
		adapter.startLoading();

		if (loaderDetached) {
			loaderDetached = false;
			loader.addListener(this);
			if (container != null) {
				// The seasons whose loads onStop cancelled are handled as prepareSeasons does.
				final Iterator it = container.getItems().iterator();
				while (it.hasNext()) {
					final MediaItem item = (MediaItem) it.next();
					if (!loadedItems.contains(item)) {
						if (item.needsLoading() && loader.accepts(item)) {
							loader.load(item);
						} else {
							loadedItems.add(item);
							addSeasonTab(item);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onStop() { // called when activity not visible
		super.onStop();

		if (resolver != null) {
			resolver.release();
		}
		adapter.stopLoading();

		// Cancelling all loads and removing the listener means that loads still in flight at stop
		// never reach onItemLoaded. loaderDetached tells onStart to request them again.
		if (loader != null) {
			loader.cancelAll();
			loader.removeListener(this);
			loaderDetached = true;
		}
	}

    /**
     * Opens the player for the gallery's focused episode. It needs both container and currentItem,
     * and otherwise does nothing; it also does nothing when the gallery has no selection. The
     * content address reuses the page and section of the intent's data address and adds the object
     * ids of currentItem and the focused episode.
     */
    public void onWatchNowButtonClick(View v) {
        final Bundle extras = getIntent().getExtras();

        final PlayerConfig.Builder builder;
        final DataAddress pageSectionAddress;
        final DataAddress contentAddress;

        if (container != null && currentItem != null) {
            pageSectionAddress = (DataAddress) extras.getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");

            final MediaItem focusedItem;

            focusedItem = (MediaItem) gallery.getSelectedItem();

            if (focusedItem != null) {
                contentAddress = DataAddress.ofSectionContentFocus(
                        pageSectionAddress.getPage(),
                        pageSectionAddress.getSection(),
                        currentItem.getObjectId(),
                        focusedItem.getObjectId()
                );

                // The player context follows currentItem's player preference. Any preference other
                // than the three tested, null included, gets the last context. All four builders
                // disable controls and ads.
                final PlayerUtils.PlayerPreference preference = VideoFactory.getPlayerPreference(currentItem);
                if (preference == PlayerUtils.PlayerPreference.PRIRONO_FLASH) {
                    builder = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.flash.vod").disableControls().disableAds();
                } else if (preference == PlayerUtils.PlayerPreference.PRIRONO_MEDIA_PLAYER) {
                    builder = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.hls.vod").disableControls().disableAds();
                } else if (preference == PlayerUtils.PlayerPreference.MEDIA_PLAYER) {
                    builder = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.media.player.vod").disableControls().disableAds();
                } else {
                    builder = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.youtube.vod").disableControls().disableAds();
                }

                openPlayer(builder.build(), contentAddress);
            }
        } else {
            // NOP
        }
    }

}
