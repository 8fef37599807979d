/*
 * Shows a list of search sections and a grid of results for the one selected. onCreate wires the
 * selector, grid and adapter. onAppReady creates the loader, reads the data address from the
 * intent, fills the selector with the section's items and picks the initial search. onContentReady
 * registers this activity as loader listener and starts a search if nothing is shown yet.
 * Selecting a section sets currentSearch and either loads it or replays its cached items through
 * onItemLoaded, which posts a GenreVideosLoader to the UI thread. onStop unregisters and cancels
 * loads, so the listener must be added again before results can arrive.
 */
package fi.eldelin.fuugo.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.widget.GridView;

import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.adapters.MediaItemAdapter;
import fi.eldelin.fuugo.library.ui.catalog.CatalogSelector;
import fi.eldelin.fuugo.library.ui.catalog.CatalogSelector.CatalogSelectorListener;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils.Config;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Section.LayoutCompositionId;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.template.api.mediaitem.SearchContainer;

import java.util.Vector;

@SuppressLint("Registered")
public class GenreSearchActivity extends BaseActivity implements CatalogSelectorListener, MediaItemLoadListener {

    /**
     * Show, playlist and clip searches all share MEDIUM_16_TO_9_L1; only movies and live streams
     * get a composition of their own.
     */
    private static final LayoutCompositionId showLayout
            = LayoutCompositionId.MEDIUM_16_TO_9_L1;

    private static final LayoutCompositionId playlistLayout
            = LayoutCompositionId.MEDIUM_16_TO_9_L1;

    private static final LayoutCompositionId movieLayout
            = LayoutCompositionId.SMALL_2_TO_3_L2;

    private static final LayoutCompositionId liveStreamLayout
            = LayoutCompositionId.MEDIUM_4_TO_3_L1;

    private static final LayoutCompositionId clipLayout
            = LayoutCompositionId.MEDIUM_16_TO_9_L1;

    /**
     * Picks the grid composition from the search's media type. Any type other than the five
     * handled, such as SEARCH, throws UnsupportedOperationException, so every SearchContainer
     * shown here must carry one of those types.
     */
    private static LayoutCompositionId layoutForType(SearchContainer search) {

        LayoutCompositionId layout;

        MediaType type = search.getSearchType();
        if (type == MediaType.PLAYLIST) {
            layout = playlistLayout;
        } else if (type == MediaType.LIVESTREAM) {
            layout = liveStreamLayout;
        } else if (type == MediaType.MOVIE) {
            layout = movieLayout;
        } else if (type == MediaType.SHOW) {
            layout = showLayout;
        } else if (type == MediaType.CLIP) {
            layout = clipLayout;
        } else {
            throw new UnsupportedOperationException("Unsupported media type: " + search);
        }
        return layout;
    }

    //
    // UI
    //

    private CatalogSelector searchList;

    private GridView resultGrid;

    private MediaItemAdapter adapter;

    /**
     * Read from the intent in onAppReady; its content value is the object id of the section
     * selected first.
     */
    DataAddress dataAddress;


    //
    // Data model
    //

    private MediaItemLoader loader = null;

    /**
     * Items of the opened section; onAppReady casts the selected entry to SearchContainer, so the
     * list is expected to hold only those.
     */
    private Vector sections = new Vector();

    /**
     * Null until onAppReady picks an initial section; onContentReady and onPlayerFinished skip
     * their work while it is null.
     */
    SearchContainer currentSearch = null;

    /**
     * Copy of the items last passed to showResults; onContentReady starts a search only while this
     * is empty.
     */
    Vector results = new Vector();


    /**
     * Sizes the grid and its frame from the layout config, using one column fewer than the config
     * gives. With columns 5, columnWidth 200 and itemPadding 10, the grid gets 4 columns and the
     * frame is 4 * 10 + 4 * 200 = 840 pixels wide.
     */
    private void configureResultGrid(LayoutCompositionId layoutId) {

        LayoutUtils layoutUtils = LayoutUtils.getInstance((Context) this);
        Config config = layoutUtils.getConfig(layoutId);

        int numCols = config.columns - 1;
        this.resultGrid.setNumColumns(numCols);
        this.resultGrid.setColumnWidth(config.columnWidth);
        this.adapter.setLayoutConfig(config);

        View resultFrame = findViewById(R.id.result_frame);
        int w2 = config.columnWidth * numCols;
        int w1 = (layoutUtils.itemPadding * numCols) + w2;

        resultFrame.getLayoutParams().width = w1;
    }

    void showResults(Vector results) {
        // Loading is stopped while the grid is reconfigured for the new search type and restarted
        // before the items are set.
        this.adapter.stopLoading();

        LayoutCompositionId layoutId = layoutForType(currentSearch);
        configureResultGrid(layoutId);
        this.adapter.startLoading();

        // The items are copied into the activity's own vector, so later changes to the caller's
        // vector do not alter what the adapter shows.
        this.results.clear();
        this.results.addAll(results);
        this.adapter.setItems(this.results);

        // The click listener gets the vector passed in, not the copy held in this.results.
        this.resultGrid.setOnItemClickListener(new GenreItemClickListener(this, results));

        resultGrid.scrollTo(0, 0);
        // The fade-in plays only when the use_eye_candy preference is on, which is the default.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_eye_candy", true)) {
            resultGrid.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }

    }

    /**
     * Loads the search only when it has no cached items, and the loader must already exist, so
     * this may run only after onAppReady. A search the loader does not accept is left empty.
     * Cached items skip the loader and go straight to onItemLoaded, so both paths end in the same
     * UI update.
     */
    private void search(MediaItem item) {

        if (this.currentSearch.getItems().isEmpty()) {
            if (this.loader.accepts(item)) {
                this.loader.load(item);
            }
        } else {
            // Results are already cached, deliver them as if freshly loaded
            this.onItemLoaded(this, this.currentSearch, true);
        }


    }

    /**
     * Results are applied only when their getObjectId value matches the current search's. Late
     * results for a search that is no longer selected are dropped. The grid update is posted to
     * the UI thread.
     */
    @Override
    public final void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean result) {
        if (item instanceof MediaContainer) {
            MediaContainer data = (MediaContainer) item;
            if (this.currentSearch.getObjectId() == item.getObjectId()) {
                runOnUiThread(new GenreVideosLoader(this, data));
            }
        }
    }

    @Override
    public final void onSearchSelected(MediaItem section) {
        String message = "onSelected() - " + section;

        // Anything that is not a SearchContainer is ignored, leaving the current search and grid
        // as they were. The adapter is emptied first so old results are not shown while the new
        // search loads.
        if (section instanceof SearchContainer) {
            this.adapter.setItems(new Vector());
            this.currentSearch = (SearchContainer) section;
            search(this.currentSearch);
        }
    }

    @Override
    protected final void onAppReady() {
        super.onAppReady();

        // A new loader on each call; onStop cancels its work, and onContentReady adds this
        // activity as its listener.
        this.loader = MediaItemLoaderFactory.createMediaItemLoader();

        dataAddress = this.getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
        MediaItemSection holder = (MediaItemSection) findSection(dataAddress);

        if (holder != null) {
            // Only a SEARCH-typed section fills the selector; any other type adds nothing, so on a
            // first call it ends in the no-content message below.
            if (holder.getMediaType() == MediaType.SEARCH) {
                this.sections.addAll(holder.getItems());

                this.searchList.setData(this.sections);
            } else {
                String message = "... - WARNING - unexpected content type: " + holder;
            }

            // The initial selection is the section whose getObjectId equals the address content.
            // It falls back to the first section when none matches.
            int selectionId = dataAddress.getContent();
            // For sections with ids 7, 9 and 12 and content 9, initialPos becomes 1; content 5
            // leaves it at 0.
            int initialPos = 0;
            for (int i = 0; i < this.sections.size(); i++) {
                MediaItem media = (MediaItem)this.sections.get(i);
                if (media.getObjectId() == selectionId) {
                    initialPos = i;
                    break;
                }
            }


            if (!this.sections.isEmpty()) {
                this.currentSearch = (SearchContainer) this.sections.get(initialPos);
                this.searchList.setSelectedItem(this.currentSearch);
                // Only the grid is configured here; the first search is started in onContentReady
                // once the loader listener is in place.
                LayoutCompositionId layoutId = layoutForType(currentSearch);

                configureResultGrid(layoutId);

            } else {
                // Reached when the section exists but supplied no items, including a section whose
                // type is not SEARCH.
                showMessage("INTERNAL ERROR: No content: " + holder.getName() + "\n\nVerify that your section ids are unique!");
            }

        } else {
            showMessage("INTERNAL ERROR: Unable to find content: " + dataAddress);
        }
    }

    @Override
    protected final void onContentReady() {
        super.onContentReady();

        // Registered here rather than in onAppReady because onStop removes the listener on every
        // stop.
        this.loader.addListener(this);

        this.adapter.startLoading();
        this.adapter.notifyDataSetChanged();

        // After a restart with results still held, nothing is reloaded; the adapter restart and
        // notify redraw the existing items.
        if (this.results.isEmpty() && (this.currentSearch != null)) {
            search(this.currentSearch);
        }
    }

    //
    // UI Event handling
    //

    public void onBackClick(View view) {
        this.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.checkDataAddress();

        this.setContentView(R.layout.activity_catalog);

        this.searchList = (CatalogSelector) findViewById(R.id.search_list);
        this.searchList.setCatalogSelectorListener(this);

        this.resultGrid = (GridView) findViewById(R.id.result_grid);
        this.adapter = new MediaItemAdapter(this);
        resultGrid.setAdapter(this.adapter);

        View emptyView = findViewById(R.id.empty_view);
        resultGrid.setEmptyView(emptyView);

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_eye_candy", true)) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            LayoutAnimationController controller = new GridLayoutAnimationController(anim);
            resultGrid.setLayoutAnimation(controller);
        }

        resultGrid.setOnScrollListener(new GenreScrollListener(this));

        adapter.setImageFetcher(this.getImageFetcher());

        // When the app is already ready, onAppReady runs here directly, after the views exist,
        // since it uses searchList and the grid.
        if (isReady()) {
            onAppReady();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onContentReady needs the loader from onAppReady, which onCreate has already run whenever
        // isReady holds.
        if (isReady()) {
            onContentReady();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loader is created in onAppReady, so it may not exist yet. The listener is
        // added again in onContentReady on the next start.
        if (this.loader != null) {
            this.loader.removeListener(this);
            this.loader.cancelAll();
        }
        this.adapter.stopLoading();
    }

    @Override
    protected final void onPlayerFinished() {
        // Redisplays the current search's cached items, for example after playback, passing its
        // own item vector to showResults.
        if (this.currentSearch != null) {
            String message2 = "... " + this.currentSearch.getItems().size();
            this.showResults(this.currentSearch.getItems());
        }
    }
}
