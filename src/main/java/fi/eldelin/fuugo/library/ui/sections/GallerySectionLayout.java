/*
 * Shows one home-screen section as a horizontal Gallery backed by a MediaItemAdapter. The
 * constructor builds the adapter and registers this view as the adapter's external load listener.
 * onFinishInflate then finds the gallery and attaches the adapter, so the setters that touch the
 * gallery work only after inflation. setSection sizes and decorates the view, and start copies the
 * section's items into the adapter and begins loading. onItemLoaded feeds each result back into
 * the section and the adapter, and the two inner listener classes relay focus and click events.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.adapters.MediaItemAdapter;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.ui.tools.LoadMoreListener;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Vector;

public class GallerySectionLayout extends LinearLayout implements SectionLayout, MediaItemLoadListener {

	/**
	 * Holds the data shown. It stays null until setSection, and start, centerSelection and
	 * setFocusToItem do nothing while it is null.
	 */
	Section section = null;
	private Gallery gallery;
	/**
	 * When this is true, start and onItemLoaded move the selection toward the middle of the
	 * visible columns.
	 */
	private boolean focusToCenter = false;
	LoadMoreListener loadMoreListener = null;
	private MediaItemAdapter adapter2;
	/**
	 * Read from the layout attributes in the constructor; it decides whether setSection draws the
	 * rank foreground.
	 */
	private boolean decorationEnabled = false;

	private class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private MediaItemFocusListener mediaItemFocusListener = null;
		
		public GalleryItemSelectedListener(MediaItemFocusListener listener) {
			mediaItemFocusListener = listener;
		}
		public void onNothingSelected(AdapterView<?> parent) { }
		/**
		 * Reports the new selection, then asks for more items once the selection reaches one of
		 * the last two positions. With 10 items, index 8 or 9 triggers onLoadMore, and each
		 * further selection there triggers it again.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
			MediaItem item = (MediaItem) gallery.getSelectedItem();
			if (mediaItemFocusListener != null)
				mediaItemFocusListener.onMediaItemFocused(item);
			if (loadMoreListener != null && index >= (adapter2.getCount() - 2))
				loadMoreListener.onLoadMore();
		}
	}
	/**
	 * @return the currently selected item
	 */
	public final MediaItem getFocusedItem() {
		return (MediaItem) gallery.getSelectedItem();
	}
	
	
	
	/**
	 * Helper class to attach listener to implement
	 * select functionality on the Gallery
	 */
	private class GalleryItemClickListener implements AdapterView.OnItemClickListener {

		private MediaItemSelectionListener selectionListener = null;
		
		public GalleryItemClickListener(MediaItemSelectionListener listener) {
			selectionListener = listener;
		}

		/**
		 * The item comes from the adapter by the clicked position, not from the gallery's current
		 * selection.
		 */
		public void onItemClick(AdapterView<?> adapter, View view, int pos, long dur) {
			if (selectionListener != null) {
				MediaItem item = (MediaItem) adapter2.getItem(pos);
				selectionListener.onMediaItemSelected(item);
			}
		}
	}
	
	@Override
	public String toString() {
		return "GallerySectionLayout@Section=" + section;
	}

	public void setLoadMoreListener(LoadMoreListener l) {
		loadMoreListener = l;
	}

	@Override
	public final void stop() {
		adapter2.stopLoading();
	}

	@Override
	public final void start() {
		// Items are replaced before centering, so the selection index refers to the new content.
		if (section != null) {
			Vector<MediaItem> items = section.getItems();
			adapter2.setItems(items);
			centerSelection();
			adapter2.startLoading();
		}
	}

	/**
	 * Selects the middle of the items when there are fewer items than columns, otherwise the
	 * middle column. With 5 columns, 3 items select index 1 and 8 items select index 2.
	 */
	private void centerSelection() {
		if (focusToCenter && section != null) {
			int colCount = LayoutUtils.getInstance(getContext()).getConfig(section.getLayoutComposition()).columns;
			int itemCount = section.getItemCount();
			if (section.getItemCount() < colCount) {
				gallery.setSelection(itemCount / 2);
			}
			else {
				gallery.setSelection(colCount / 2);
			}
		}
	}
	
	public final void reloadItems() {
		// Needs a section to be set. It only swaps the adapter's items, without re-centering or
		// restarting loading.
		adapter2.setItems(section.getItems());
	}

	public void setFocusToItem(MediaItem item) {
		if (section != null) {
			int index = section.indexOfItem(item);
			setFocusToIndex(index);
		}
	}
	
	public void setFocusToIndex(int index) {
		// A negative index is ignored; the selection jumps without animation.
		if (index >= 0)
			gallery.setSelection(index, false);
	}

	@Override
	public final void destroy() {
	}
	
	@Override
	public final void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean single) {
		// Only callbacks naming this view as the listener are handled; the constructor registers
		// this view with the adapter as its external load listener.
		if (listener == this) {
			boolean handled = false;

			if (item instanceof MediaContainer) {
				MediaContainer container = (MediaContainer)item;
				// An unloaded container's child items replace both the section's and the adapter's
				// items, so the container expands in place.
				if (!container.isLoaded()) {
					if (container.getObjectId() == (item.getObjectId())) {
						handled = true;
						section.setItems(container.getItems());
						adapter2.setItems(((MediaContainer)item).getItems());
						if (focusToCenter)
							centerSelection();
					}
				}
			}

			// not a freshly loaded container: refresh the matching items
			if (!handled) {
				Vector<MediaItem> items = section.getItems();
				// Redraws the gallery once for each section item whose object id matches the
				// loaded item.
				for (MediaItem mi : items) {
					if (mi.getObjectId() == item.getObjectId()) {
						adapter2.notifyDataSetChanged();
					}
				}
			}
		}
	}


	@Override
	public void setImageFetcher(ImageFetcher fetcher) {
		adapter2.setImageFetcher(fetcher);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The gallery exists only after inflation, so the listener setters, setUnselectedAlpha and
		// setCallbackDuringFling must be called after this runs.
		gallery = (Gallery)findViewById(R.id.section_gallery);
		//Only used when the list adapter is empty
		View emptyView = (View)findViewById(R.id.gallery_empty_view);
		gallery.setEmptyView(emptyView);
		gallery.setAdapter(adapter2);

		LayoutUtils u = LayoutUtils.getInstance(getContext());
		// Spacing between gallery items is twice the shared item padding.
		gallery.setSpacing(u.itemPadding * 2);
	}

	@Override
	public void setSection(Section section2) {
		section = section2;
		
		// sometimes we must setup mask as well
		if (section != null && section.getMask() != null) {
			String message = "initMask() - " + section.getMask() + ", " + this;
			
			adapter2.setMask(section.getMask());
		}
		
		// create decoration here
		if (decorationEnabled) {
			if (section != null && section.isRanked()) {
				String message = "initDecoration() - " + section.getRank() + ", " + this;
				
				FrameLayout root = (FrameLayout) findViewById(R.id.section_gallery_content_root);
				// The rank value is used directly as the drawable resource id for the foreground.
				root.setForeground(getResources().getDrawable(section.getRank()));
			}
		}
		
		if (section != null) {
			Section.LayoutCompositionId layoutComposition = section.getLayoutComposition();
			LayoutUtils u = LayoutUtils.getInstance(getContext());
			LayoutUtils.Config config = u.getConfig(layoutComposition);

			adapter2.setLayoutConfig(config);

			// Content height follows the cell size of the section's layout composition; the
			// existing params object is modified.
			LayoutUtils.Size imageSize = LayoutUtils.getCellSize(getContext(), config);
			View contentRoot = findViewById(R.id.section_gallery_content_root);
			ViewGroup.LayoutParams params = contentRoot.getLayoutParams();
			params.height = imageSize.height;
		}
		
		if (section != null) {
			TextView textView = (TextView) findViewById(R.id.textView);
			if (textView != null){
				String title = section.getName();
				// A title that is already hidden, for example by hideTitle, stays hidden even when
				// the section has a name.
				if (title.isEmpty() || textView.getVisibility() == View.GONE)
					textView.setVisibility(View.GONE);
				else {
					textView.setText(title);
					textView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public void setFocusToCenter(boolean doit) {
		focusToCenter = doit;
	}
	
	@Override
	public void setActive(boolean active) {
		if (active)
			setVisibility(VISIBLE);
		else
			setVisibility(GONE);
	}
	
	@Override
	public final void hideTitle() {
		TextView textView = (TextView) findViewById(R.id.textView);
		if (textView != null)
			textView.setVisibility(View.GONE);
	}
	
	public GallerySectionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		adapter2 = new MediaItemAdapter(context);
		adapter2.enableGalleryStyle();
		adapter2.setExternalLoadListener(this);
		
		// load attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
		        R.styleable.SectionLayout);

		// Index 0 is the first attribute of the SectionLayout styleable; it defaults to false.
		decorationEnabled = a.getBoolean(0, false);
		
		a.recycle();
	}

	@Override
	public final Section getSection() {
		return section;
	}

	@Override
	public void setMediaItemSelectionListener(MediaItemSelectionListener listener) {
		gallery.setOnItemClickListener(new GalleryItemClickListener(listener));
	}

	@Override
	public void setMediaItemFocusListener(final MediaItemFocusListener listener) {
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(listener));
	}

	@Override
	public final boolean isStale() {
		return getVisibility() != GONE;
	}

	public void setUnselectedAlpha(float alpha) {
		gallery.setUnselectedAlpha(alpha);
	}

	public final void disableAutoLoad() {
		adapter2.disableAutoLoad(false);
	}

	public void setCallbackDuringFling(boolean set) {
		gallery.setCallbackDuringFling(set);
	}
}
