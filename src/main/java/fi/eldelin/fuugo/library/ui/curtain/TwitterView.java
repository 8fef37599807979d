/*
 * Curtain item that searches a Twitter feed. updateItem builds a search term from the media item.
 * search, which the search button and the static startSearch also reach, clears the list, shows a
 * progress wheel and asks the SocialProvider for the feed, with TwitterFeedListener receiving the
 * result. When the user is not authenticated, search reports onClosed to the event listener
 * instead. setTwitterBuilderParam must supply the provider before any update or search, and the
 * ImageFetcher reaches the adapter once both exist.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.adapters.MediaItemAdapter;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Twitter CurtainItem.
 */

public class TwitterView extends LinearLayout implements CurtainItem {

    /**
     * Keyword input EditText.
     */
    EditText keywordInput;

    /**
     * Button for starting a search.
     */
    private Button searchButton;

    // Current search query
    String query = "";

    /**
     * Twitter SocialProvider required for querying the feed.
     */
    private SocialProvider socialProvider;

    /**
     * Optional ImageFetcher.
     */
    private ImageFetcher imageFetcher;

    /**
     * ListView and adapter for the Tweets.
     */
    ListView feedList;
    /**
     * Created in onFinishInflate; search replaces its items with an empty Vector before each
     * fetch.
     */
    MediaItemAdapter adapter;

    /**
     * View shown when the feed is empty.
     */
    TextView emptyView;

    /**
     * Progress wheel shown when loading or updating items.
     */
    View progressWheel;

    // Return listener
    CurtainEventListener eventListener;

    /**
     * Used by layout inflation; the views are looked up in onFinishInflate, and the provider
     * arrives through setTwitterBuilderParam.
     */
    public TwitterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Package-level entry point to search for helper classes.
    static void startSearch(TwitterView view, String query) {
        view.search(query);
    }

    /**
     * Stores the query, empties the list and hides the empty view so only the progress wheel shows
     * while the fetch runs. When not authenticated and no listener is set, nothing happens.
     */
    void search(String query) {
        String message = "search() - " + query;

        if (this.socialProvider.isAuthenticated()) {
            this.query = query;

            adapter.setItems(new Vector());
            progressWheel.setVisibility(View.VISIBLE);
            // Detaching the empty view keeps the ListView from showing it in place of the progress
            // wheel while the list is empty.
            feedList.setEmptyView(null);
            emptyView.setVisibility(View.GONE);

            socialProvider.fetchFeed(new TwitterFeedListener(this), query);
        } else if (this.eventListener != null) {
            this.eventListener.onClosed();
        }
    }

    /**
     * Attaches only when both the adapter and the fetcher exist. Because inflation and
     * setTwitterBuilderParam both call it, it takes effect on whichever of the two comes second.
     */
    private void attachImageFetcher() {
        if (this.adapter != null && this.imageFetcher != null) {
            this.adapter.setImageFetcher(this.imageFetcher);
        }
    }

    @Override
    public final void start() {
        this.adapter.startLoading();
    }

    /**
     * Sets the empty text for the authentication state, builds the search term from attribute 0
     * and searches at once. Example: "#news and #tech" gives "news tech " with a trailing space; a
     * term without # uses the item's title.
     */
    @Override
    public final void updateItem(MediaItem item) {
        if (this.socialProvider.isAuthenticated()) {
            this.emptyView.setText(getContext().getString(R.string.info_nocontent));
        } else {
            this.progressWheel.setVisibility(View.GONE);
            this.emptyView.setText(getContext().getString(R.string.authorization_needed));
            // Without authentication the empty view stays attached so the authorization message
            // shows; the following search only notifies onClosed.
            this.feedList.setEmptyView(this.emptyView);
        }

        String term = item.getAttribute(0);
        String str;

        if (term.contains("#")) {
            // \w+ stops at the first non-word character, so "#a-b" yields only "a".
            Pattern p = Pattern.compile("#(\\w+)");
            Matcher m = p.matcher(term);
            StringBuffer stringBuffer = new StringBuffer();

            while (m.find()) {
                String found = m.group(1);
                stringBuffer.append(found);
                stringBuffer.append(" ");
            }

            str = stringBuffer.toString();
        } else {
            str = item.getTitle();
        }

        keywordInput.setText(str);
        this.search(str);
    }

    @Override
    public final void setVideo(Video video) {
    }

    @Override
    public final void stop() {
        this.adapter.stopLoading();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isCollapsible() {
        return true;
    }

    @Override
    public final boolean hasLegacyLayout() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Initialize the UI and its components.
        this.keywordInput = (EditText) this.findViewById(R.id.search_keyword);

        this.searchButton = (Button) this.findViewById(R.id.search_button);
        this.searchButton.setOnClickListener(new TwitterPostClickListener(this));

        // Finds the widget and attaches an adapter to it.
        this.feedList = (ListView) this.findViewById(R.id.feed_list);

        this.progressWheel = this.findViewById(R.id.progress_wheel);

        this.emptyView = (TextView) this.findViewById(R.id.empty_view);
        // Hidden at first; updateItem sets its text, and search hides it again before each fetch.
        this.emptyView.setVisibility(View.GONE);

        // Sets up the adapter.
        this.adapter = new MediaItemAdapter(this.getContext());

        LayoutUtils.Config config =
                LayoutUtils.getInstance(this.getContext()).getConfig(Section.LayoutCompositionId.LILLIPUTIAN_SQUARE_L11);
        this.adapter.setLayoutConfig(config);
        this.feedList.setAdapter(this.adapter);

        this.feedList.setOnItemClickListener(new TwitterItemClickListener(this));
        this.feedList.setOnTouchListener(new TwitterTouchListener(this));

        attachImageFetcher();
    }

    @Override
    public void setCurtainEventListener(CurtainEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Must run before updateItem or search, which both call isAuthenticated on the provider set
     * here.
     */
    public void setTwitterBuilderParam(CurtainItemFactory.TwitterBuilderParam builderParams) {
        this.socialProvider = builderParams.socialProvider;
        this.imageFetcher = builderParams.imageFetcher;
        attachImageFetcher();
    }
}
