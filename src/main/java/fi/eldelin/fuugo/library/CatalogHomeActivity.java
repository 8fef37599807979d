/*
 * Shows a selector of the search containers from the first section of the page found at the
 * intent's data address, and a grid of the items loaded for the selected search. onCreate builds
 * the views and, when the app is already ready, calls onAppReady, which creates the loader, fills
 * the selector, selects the first search and sizes the grid for that search's media type.
 * onContentReady registers this activity as a loader listener and runs the current search if
 * nothing is shown yet. runSearch either asks the loader for results or reuses items already in
 * the container, and onItemLoaded posts them to the grid only when they belong to the current
 * search. onStop unregisters the listener and cancels pending loads.
 */
package fi.eldelin.fuugo.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;

import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.LoadMoreScrollListener;
import fi.eldelin.fuugo.library.ui.adapters.MediaItemAdapter;
import fi.eldelin.fuugo.library.ui.catalog.CatalogSelector;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.SearchContainer;

import java.util.Vector;

/**
 * The catalog activity displays an image gallery with the search results
 * of the selected item.
 */
@SuppressLint("Registered")
public class CatalogHomeActivity extends BaseHomeActivity implements CatalogSelector.CatalogSelectorListener,
        MediaItemLoadListener
{
    /**
     * Grid layout per search media type, chosen in onAppReady. Shows, playlists and clips share
     * one layout, so changing one of these constants only affects that type.
     */
    private static final Section.LayoutCompositionId showLayout = Section.LayoutCompositionId.MEDIUM_16_TO_9_L1;
    private static final Section.LayoutCompositionId playlistLayout = Section.LayoutCompositionId.MEDIUM_16_TO_9_L1;
    private static final Section.LayoutCompositionId movieLayout = Section.LayoutCompositionId.SMALL_2_TO_3_L2;
    private static final Section.LayoutCompositionId livestreamLayout = Section.LayoutCompositionId.MEDIUM_4_TO_3_L1;
    private static final Section.LayoutCompositionId clipLayout = Section.LayoutCompositionId.MEDIUM_16_TO_9_L1;
    private CatalogSelector catalogSelector;
    private GridView resultGrid;
    private MediaItemAdapter resultAdapter;
    DataAddress dataAddress;
    String sectionTitle;
    private MediaItemLoader mediaItemLoader = null;
    SearchContainer currentSearch = null;
    /**
     * The list the grid shows. showResults refills this same Vector in place, and onItemLoaded
     * hands it back to the adapter when a load comes back empty, so the previous results stay
     * visible.
     */
    Vector resultItems = new Vector();

    /**
     * Redraws contents of search result grid tiles.
     *
     * @param resultItems Items to show in grid
     */
    void showResults(final Vector resultItems)
    {
        // Stopping and then starting the adapter's loading resets it before the new items are set.
        resultAdapter.stopLoading();
        resultAdapter.startLoading();

        this.resultItems.clear();
        this.resultItems.addAll(resultItems);

        resultAdapter.setItems(this.resultItems);

        // Attach our MediaItem click listener
        resultGrid.setOnItemClickListener(new CatalogItemClickListener(this, resultItems));

        // New results always start scrolled to the top.
        resultGrid.scrollTo(0, 0);

        // The "use_eye_candy" preference counts as true when it has never been set, so the fade-in
        // runs by default.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_eye_candy", true))
        {
            resultGrid.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }
    }

    /**
     * Runs search with given MediaContainer.
     *
     * @param mediaContainer MediaContainer specifying search
     */
    private void runSearch(final MediaItem mediaContainer)
    {
        String debug = "search() - " + currentSearch;

        // The instanceof check is also false while currentSearch is null, so nothing runs before a
        // search has been chosen.
        if (currentSearch instanceof SearchContainer)
        {
            // An empty container means its results are not loaded yet, so they are requested from
            // the loader, but only if it accepts the container. Otherwise the cached items are
            // shown at once by calling onItemLoaded directly with success true.
            if (currentSearch.getItems().isEmpty())
            {
                if (mediaItemLoader.accepts(mediaContainer))
                {
                    mediaItemLoader.load(mediaContainer);
                }
            }
            else
            {
                onItemLoaded(this, currentSearch, true);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemLoaded(MediaItemLoadListener callback, MediaItem mediaItem, boolean success)
    {
        // Loaded items that are not containers are ignored.
        if (mediaItem instanceof MediaContainer)
        {
            final MediaContainer mediaContainer = (MediaContainer) mediaItem;

            // Results for any search other than the current one are ignored. The match is by
            // getObjectId(), and currentSearch must be non-null here.
            if (currentSearch.getObjectId() == mediaItem.getObjectId())
            {
                String debug = "onLoaded() - " + mediaContainer;

                // runOnUiThread keeps grid changes on the UI thread. When called from the UI
                // thread, as through runSearch, it runs the block immediately.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!mediaContainer.getItems().isEmpty())
                        {
                            showResults(mediaContainer.getItems());
                        }
                        else
                        {
                            // An empty result leaves the last shown results in place instead of
                            // clearing the grid.
                            resultAdapter.setItems(resultItems);
                        }
                    }
                });
            }
        }
    }

    /**
     * Catalog selector callback.
     * <p/>
     * Clears the results and runs the selected search.
     *
     * @param mediaItem MediaContainer corresponding to selected search
     */
    @Override
    public final void onSearchSelected(MediaItem mediaItem)
    {
        String debug = "onSelected() - " + mediaItem;

        // Selections that are not SearchContainer instances are ignored and leave the current
        // search unchanged.
        if (mediaItem instanceof SearchContainer)
        {
            // The grid is emptied before the new search runs, so the old results are not shown
            // while the new ones load.
            this.resultAdapter.setItems(new Vector());
            this.currentSearch = (SearchContainer) mediaItem;

            runSearch(currentSearch);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onAppReady()
    {
        super.onAppReady();

        // The loader is created only here, so runSearch, onContentReady and onStop depend on
        // onAppReady having run first.
        mediaItemLoader = MediaItemLoaderFactory.createMediaItemLoader();

        Bundle extras = getIntent().getExtras();

        // Assumes the intent carries extras. With no extras, getExtras() returns null and this
        // call throws.
        dataAddress = extras.getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");

        // While isUpdating() is true, page setup is skipped entirely and the selector and grid
        // stay unconfigured.
        if (!isUpdating())
        {
            Page page = findPage(dataAddress);

            if (page != null)
            {
                Vector sections = page.getSections();
                Vector items = new Vector();

                // Only the first section of the page is used. Its id becomes the section title.
                if (sections.size() > 0)
                {
                    Section section = (Section) sections.firstElement();
                    this.sectionTitle = section.getId();

                    // Only search containers of the first section are offered in the selector
                    for (MediaItem item : (Vector<MediaItem>) section.getItems())
                    {
                        if (item instanceof SearchContainer)
                        {
                            items.add(item);
                        }
                    }

                    catalogSelector.setData(items);
                }

                // With no search containers, currentSearch stays null and the grid keeps its
                // layout defaults.
                if (items.size() > 0)
                {
                    currentSearch = (SearchContainer) items.get(0);

                    catalogSelector.setSelectedItem(currentSearch);

                    // This local variable shadows the field but refers to the same selected
                    // search.
                    SearchContainer currentSearch = this.currentSearch;
                    MediaItem.MediaType type = currentSearch.getSearchType();
                    Section.LayoutCompositionId layoutId = null;

                    if (type == MediaItem.MediaType.PLAYLIST)
                    {
                        layoutId = playlistLayout;
                    }
                    else if (type == MediaItem.MediaType.LIVESTREAM)
                    {
                        layoutId = livestreamLayout;
                    }
                    else if (type == MediaItem.MediaType.MOVIE)
                    {
                        layoutId = movieLayout;
                    }
                    else if (type == MediaItem.MediaType.SHOW)
                    {
                        layoutId = showLayout;
                    }
                    else if (type == MediaItem.MediaType.CLIP)
                    {
                        layoutId = clipLayout;
                    }
                    else
                    {
                        // A search type outside the five listed ones stops setup with an
                        // exception.
                        throw new UnsupportedOperationException("Unsupported media type: " + currentSearch);
                    }

                    String debug = "configureResultGrid() " + layoutId;
                    LayoutUtils layoutUtils = LayoutUtils.getInstance((Context) this);
                    LayoutUtils.Config config = layoutUtils.getConfig(layoutId);

                    // The grid uses one column fewer than the layout config gives. For example, a
                    // config with 5 columns yields 4.
                    int cols = config.columns - 1;

                    resultGrid.setNumColumns(cols);
                    resultGrid.setColumnWidth(config.columnWidth);

                    resultAdapter.setLayoutConfig(config);

                    View frame = findViewById(R.id.result_frame);
                    // The frame is sized to fit the columns plus one padding per column. For
                    // example, columnWidth 200, cols 4 and itemPadding 10 give 4×200 + 4×10 = 840.
                    int width = (config.columnWidth * cols) + (layoutUtils.itemPadding * cols);

                    frame.getLayoutParams().width = width;
                }
            }
            else
            {
                showMessage("INTERNAL ERROR: Unable to find page: " + dataAddress);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onContentReady()
    {
        super.onContentReady();

        if (!isUpdating())
        {
            // The listener is added here and removed in onStop. Because onStart calls this method
            // each time the activity becomes visible, the listener is re-added after every stop.
            mediaItemLoader.addListener(this);

            resultAdapter.startLoading();
            resultAdapter.notifyDataSetChanged();

            // A search runs only when nothing is shown yet, so returning to the activity keeps the
            // existing results without reloading them.
            if (resultItems.isEmpty() && (currentSearch != null))
            {
                runSearch(currentSearch);
            }
        }
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState Instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        checkDataAddress();

        setContentView(R.layout.activity_catalog);

        catalogSelector = (CatalogSelector) findViewById(R.id.search_list);
        catalogSelector.setCatalogSelectorListener(this);

        resultGrid = (GridView) findViewById(R.id.result_grid);
        resultAdapter = new MediaItemAdapter(this);
        resultGrid.setAdapter(resultAdapter);

        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(
                getImageFetcher(), resultGrid, new LoadMoreHandler(this));

        resultGrid.setOnScrollListener(scrollListener);

        View empty = findViewById(R.id.empty_view);
        resultGrid.setEmptyView(empty);

        // Let's add some delightful animation...
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_eye_candy", true))
        {
            GridLayoutAnimationController controller =
                    new GridLayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.fade_in));

            resultGrid.setLayoutAnimation(controller);
        }

        resultAdapter.setImageFetcher(getImageFetcher());

        // If the app is already ready when the activity is created, setup runs right away, before
        // onStart triggers onContentReady.
        if (isReady())
        {
            onAppReady();
        }
    }


    @Override
    public void onStart()
    {
        super.onStart();

        // When the app is not ready yet, the loader and listener setup is skipped here.
        if (isReady())
        {
            onContentReady();
        }
    }

    /**
     * Stops media item loader before activity goes to stopped state.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        // mediaItemLoader is still null if onAppReady never ran.
        if (mediaItemLoader != null)
        {
            // Remove ourselves from listener as we're stopped
            mediaItemLoader.removeListener(this);

            // Cancel pending searches
            mediaItemLoader.cancelAll();
        }

        // ... pause adapter
        resultAdapter.stopLoading();
    }

    /**
     * Shows the items of the current search again.
     */
    @Override
    protected final void onPlayerFinished()
    {
        // The current search's items are redrawn from its container. If they were never loaded,
        // the grid is emptied.
        if (currentSearch != null)
        {
            String debug = "onLoadMoreTrigger() - " + currentSearch;
            debug = "... " + currentSearch.getItems().size();
            showResults(currentSearch.getItems());
        }
    }
}
