/*
 * Shows a section's media items in a ListView through a MediaItemAdapter, which reports loads back
 * to this selector. The adapter is made in the constructor and bound to the list in
 * onFinishInflate. setSection sizes the list and must follow inflation. start then gives the
 * section's items to the adapter and begins loading, and onItemLoaded refreshes the list as items
 * finish.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ListView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.adapters.MediaItemAdapter;
import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Vector;

public class ListVideoSelector extends FrameLayout implements VideoSelector, MediaItemLoadListener {

    private ListView listView;
    /**
     * Null until setSection. start and setFocusToItem skip work while it is null, but onItemLoaded
     * reads it without a check.
     */
    Section section = null;
    MediaItemAdapter adapter;

    public ListVideoSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made here so that it already exists when onFinishInflate attaches it to the list.
        adapter = new MediaItemAdapter(context);
        adapter.setExternalLoadListener(this);
    }

    @Override
    public final void runAnimation(final Animation animation) {
        startAnimation(animation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView)findViewById(R.id.video_selector_list);
        View emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public final void start() {
        if (section != null) {
	     // The adapter gets the section's own item vector, so setFocusToItem's index from that
	     // vector matches the list rows.
	     final Vector l = section.getItems();

	    adapter.setItems(l);
	    adapter.startLoading();
        }
    }

    @Override
    public final MediaItem getFocusedItem() {
        // Always returns null.
        return null;
    }

    @Override
    public final void disableAutoLoad() {
        adapter.disableAutoLoad(false);
    }

    @Override
    public final void stop() {
        adapter.stopLoading();
    }

    @Override
    public final void onItemLoaded(final MediaItemLoadListener listener,
                                   final MediaItem item,
                                   final boolean success) {
        // Reacts only to load events whose listener argument is this selector.
        if (listener == this) {
            boolean loaded = false;
            if (item instanceof MediaContainer) {
                final MediaContainer container = (MediaContainer)item;
                if (!container.isLoaded() && container.getObjectId() == item.getObjectId()) {
		    // A container that is not yet marked loaded has its items replace both the section's
		    // and the adapter's lists.
		    section.setItems(container.getItems());
                    adapter.setItems(container.getItems());
                    loaded = true;
                }
            }

            // Otherwise the list is refreshed once for every section item with the same object id
            // as the loaded item.
            if (!loaded) {
		for (final MediaItem i : (Vector<MediaItem>) section.getItems()) {
                    if (i.getObjectId() == item.getObjectId()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void setCallbackDuringFling(boolean callbackDuringFling) {
    }

    @Override
    public void setFocusToItem(MediaItem focusedItem) {
        if (section != null) {
            Vector items = section.getItems();
            // The index comes from the section's item order, which is the order start handed to
            // the adapter.
            int index = items.indexOf(focusedItem);
            listView.setSelection(index);
            adapter.setCurrentItem(focusedItem);
        }
    }

    @Override
    public void setImageFetcher(ImageFetcher imageFetcher) {
        adapter.setImageFetcher(imageFetcher);
    }

    @Override
    public void setMediaItemFocusListener(SectionLayout.MediaItemFocusListener mediaItemFocusListener) {
        // Not used
    }

    @Override
    public void setMediaItemSelectionListener(final SectionLayout.MediaItemSelectionListener mediaItemSelectionListener) {
        // Each call replaces the list's click listener with a new wrapper around the given
        // selection listener.
        listView.setOnItemClickListener(new SelectorItemClickListener(this, mediaItemSelectionListener));
    }

    @Override
    public void setSection(final Section section) {
        this.section = section;
        if (this.section != null) {
	    // The layout config comes from the section's layout composition. LAYOUT_3 uses the fixed
	    // curtain width dimension, while other layouts use the cell width computed from the
	    // config. listView must already be inflated.
	    LayoutUtils.Config config = LayoutUtils.getInstance(getContext()).getConfig(this.section.getLayoutComposition());
            adapter.setLayoutConfig(config);
            if (config.itemLayout == Section.ItemLayout.LAYOUT_3) {
                listView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.curtain_width);
            } else {
		final LayoutUtils.Size size = LayoutUtils.getCellSize(getContext(), config);
                listView.getLayoutParams().width = size.width;
            }
        }
    }

    @Override
    public String toString() {
        // Includes the current section, or "null" when none is set.
        return "ListVideoSelector" + "@Section=" + section;
    }
}
