/*
 * Shows a full-screen dialog that pages live-stream items into grids of program listings. onCreate
 * keeps only live-stream items and cuts them into pages of one item per grid column. It hands the
 * pages, the shared dismiss listener and the image fetcher to a pager adapter. Each page fragment
 * first loads the items that still need loading, then collects their programs. It stores the
 * result in its EpgPageData so a later onStart can show it again without collecting. Choosing a
 * live stream writes the reason and item into the shared listener and calls onDismissed.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.LoadMoreScrollListener;
import fi.eldelin.fuugo.library.ui.adapters.ProgramAdapter;
import fi.eldelin.fuugo.library.ui.epg.EpgHelper;
import fi.eldelin.fuugo.library.ui.epg.EpgPageData;
import fi.eldelin.fuugo.library.ui.epg.NewsPaperEpgCollector;
import fi.eldelin.fuugo.library.ui.epg.NewsPaperEpgCollector.EpgCollectorListener;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils.Config;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.LiveContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class EpgDialog extends DialogFragment {

	//*************************************************************************************

	public enum DismissReason {
		BACK_PRESSED, LIVESTREAM_SELECTED,
	}

	/**
	 * onResume installs this as the dialog's dismiss listener, so a subclass's onDismiss runs when
	 * the dialog closes. reason stays BACK_PRESSED and item stays null unless selectLiveStream
	 * writes both before calling onDismissed.
	 */
	public static abstract class EpgOnDismissListener implements DialogInterface.OnDismissListener {
		
		DismissReason reason = DismissReason.BACK_PRESSED;
		MediaItem item = null;
		
		public abstract void onDismissed();
		
		public final DismissReason getReason() {
			return reason;
		}
		
		public final MediaItem getItem() {
			return item;
		}
	}

	//*************************************************************************************

	public static class EpgPageFragment extends Fragment implements EpgCollectorListener, MediaItemLoadListener {
		
		/**
		 * Holds this page's columns, page size and collected program items. onLoaded writes the
		 * items and onStart reads them back, so a recreated page skips collecting.
		 */
		EpgPageData pageData;
		private ProgramAdapter adapter;
		private GridView grid;
		EpgOnDismissListener dismissListener;
		private LoadMoreScrollListener scrollListener;
		MediaItemLoader loader = MediaItemLoaderFactory.createMediaItemLoader();
		private Hashtable cache = new Hashtable();
		/**
		 * Set by refresh and cleared in onItemLoaded once the loader is idle, so the scroll
		 * listener's loading flag is reset only after the requested day arrives.
		 */
		boolean refreshPending = false;
		private ImageFetcher imageFetcher = null;
		
		/**
		 * The arguments are plain fields rather than a Bundle, so a page the system recreates has
		 * none of them; onCreateView checks for that.
		 */
		static EpgPageFragment newInstance(EpgPageData pageData, EpgOnDismissListener dismissListener, ImageFetcher f) {
			EpgPageFragment fragment = new EpgPageFragment();
			fragment.pageData = pageData;
			fragment.dismissListener = dismissListener;
			fragment.imageFetcher = f;
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			String m = "onCreateView() - " + pageData;
			// A page the system restores with its closing dialog has no page data, and no view.
			if (pageData == null) {
				return null;
			}
			View result = inflater.inflate(R.layout.epg_page, container, false);
			grid = ((GridView) result.findViewById(R.id.epg_grid));
			adapter = new ProgramAdapter(getActivity());
			adapter.enableRefresh();
			grid.setAdapter(adapter);
			grid.setEmptyView(result.findViewById(R.id.epg_empty_view));
			// The same integer is the page size in computePages, so a page's columns match the
			// grid's columns and findPrimeTimeIndex can find row starts with a modulo.
			grid.setNumColumns(getResources().getInteger(R.integer.nro_of_columns_in_epg));
			scrollListener = new LoadMoreScrollListener(grid, new EpgPageLoadMoreListener(this));
			grid.setOnScrollListener(scrollListener);
			grid.setOnItemClickListener(new EpgItemClickListener(this));
			//
			// Use the "eye candy" animations?
			//
			boolean useAnimation = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getBoolean("use_eye_candy", true);
			// The preference defaults to true, so the fade-in layout animation runs unless the
			// user turned it off.
			if (useAnimation) {
				Animation animation = AnimationUtils.loadAnimation(grid.getContext(),
						R.anim.fade_in);
				GridLayoutAnimationController controller = new GridLayoutAnimationController(animation);
				grid.setLayoutAnimation(controller);
			}
			addColumnHeaders(result, inflater);
			return result;
		}

		/**
		 * Adds one header per column item, with its title, an image sized to the
		 * MOLECULAR_SQUARE_L3 layout config and a click handler for that item, then pads the row
		 * with blank headers.
		 */
		private void addColumnHeaders(View result, LayoutInflater inflater) {
			Config c = LayoutUtils.getInstance((Context) getActivity())
					.getConfig(Section.LayoutCompositionId.MOLECULAR_SQUARE_L3);
			ViewGroup headers = (ViewGroup)result.findViewById(R.id.epg_header_root);
			Iterator it = pageData.getItems().iterator();
			while (it.hasNext()) {
				MediaItem item = (MediaItem)it.next();
				View v = inflater.inflate(R.layout.epg_column_header, null);
				((TextView)v.findViewById(R.id.epg_column_header_text)).setText(item.getTitle());
				applyColumnLayout(v);
				headers.addView(v);
				//
				//  Fill in the image
				//
				ImageView iv = (ImageView)v.findViewById(R.id.epg_column_header_image);
				iv.getLayoutParams().height = c.height;
				iv.getLayoutParams().width = c.width;
				String url = item.getUrl();
				// Items without an image URL show the default background instead of calling the
				// image fetcher.
				if (url.length() > 0) {
					imageFetcher.loadImage(url, iv);
				} else {
					iv.setImageResource(R.drawable.default_background);
				}
				//
				//  Install mouse/keyboard click handler
				//
				v.setOnClickListener(new EpgProgramClickListener(this, item));
			}
			//
			//  The last page of EPG might not have every cell filled. Fill them with empty space
			//  so that the items of side-by-side columns will match up horizontally.
			//
			int itemsFound = pageData.getItems().size();
			int nItemsOnPage = getResources().getInteger(R.integer.nro_of_columns_in_epg);
			// For example, with 4 columns and 2 items on the last page, 2 blank, unclickable
			// headers are added, and their text height is set to the image height so the row keeps
			// its size.
			if (itemsFound < nItemsOnPage) {
				int difference = nItemsOnPage - itemsFound;
				for (int i=0; i<difference; i++) {
					View v = inflater.inflate(R.layout.epg_column_header, null);
					v.setClickable(false);
					v.setFocusable(false);
					((TextView)v.findViewById(R.id.epg_column_header_text)).setText("");
					((TextView)v.findViewById(R.id.epg_column_header_text)).getLayoutParams().height = c.height;
					applyColumnLayout(v);
					headers.addView(v);
				}
			}
		}

		/**
		 * Weight 1 with MATCH_PARENT gives every header the same share of the row; the right
		 * margin uses the layout's item padding.
		 */
		private void applyColumnLayout(View v) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	        		LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			param.setMargins(0, 0, LayoutUtils.getInstance((Context) getActivity()).itemPadding, 0);
	        v.setLayoutParams(param);
		}

		@Override
		public void onStart() {
			super.onStart();
			String m = "onStart() - " + pageData;
			//
			//  Listen to the loader
			//
			loader.addListener(this);
			//
			//  Display the cached collection of program items if it exists
			//
			if (pageData.getDisplayedItems() != null) {
				adapter.startLoading();
				adapter.setItems(pageData.getDisplayedItems());
				adapter.setPrograms(EpgHelper.currentPrograms(pageData.getDisplayedItems()));
			}
			//
			//  Otherwise collect the missing items
			//
			else {
				// needsLoading is set on every item before hasLiveItem reads it. If any item still
				// needs loading, the loader runs first and onItemLoaded collects the page when it
				// goes idle; otherwise the page is collected at once.
				setItemsEnabled(true);
				if (hasLiveItem()) {
					loadPendingItems();
				} else {
					new NewsPaperEpgCollector().loadPage(pageData, this);
				}
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			String m = "onStop() - " + pageData;
			//
			//  Disable and cancel
			//
			setItemsEnabled(false);
			cache.clear();
			adapter.stopLoading();
			// Queued loads are cancelled and the listener is removed, so a stopped page gets no
			// onItemLoaded callbacks; onStart adds the listener again.
			loader.cancelAll();
			//
			//  Stop listening to the loader
			//
			loader.removeListener(this);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			String m = "onDestroy() - " + pageData;
		}

		//*************************************************************************************

		@Override
		public final void onCancelled() {
		}

		@Override
		@SuppressWarnings("rawtypes")
		public final void onItemLoaded(MediaItemLoadListener consumer, MediaItem item, boolean success) {
			String m = "onLoaded() - " + item + ", success: true";
			// The page is collected again on every loaded item, but only once the loader is idle
			// (no jobs queued). The first such callback after a refresh clears the scroll
			// listener's loading flag.
			if (loader.isIdle()) {
				new NewsPaperEpgCollector().loadPage(pageData, this);
				if (refreshPending) {
					refreshPending = false;
					scrollListener.setLoading(false);
				}
			}
		}

		/**
		 * The collector's callback. Storing the items in pageData lets onStart reuse them, and the
		 * grid is scrolled before the current programs are marked in the adapter.
		 */
		@Override
		public final void onLoaded(Vector items) {
			String m = "onCollected() - items: " + items.size();
			adapter.startLoading();
			//
			//  Set the collection of program items
			//
			adapter.setItems(items);
			pageData.setDisplayedItems(items);
			//
			//  Scroll the grid so that we display the current prime time at the top
			//
			grid.setSelection(findPrimeTimeIndex());
			//
			//  Update the display
			//
			adapter.setPrograms(EpgHelper.currentPrograms(items));
		}

		//*************************************************************************************

		static void refresh(EpgPageFragment fragment) {
			// Loads one more day of programs for every live container the loader accepts, after
			// cancelling pending loads. The results come back through onItemLoaded, which collects
			// the page again once the loader is idle.
			fragment.loader.cancelAll();
			Toast t = Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.updating),
					Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			// The page's day count goes up by one before the loads start, matching the extra day
			// requested below.
			fragment.pageData.incrementDayCount();
			Iterator it = fragment.pageData.getItems().iterator();
			while (it.hasNext()) {
				MediaItem item = (MediaItem)it.next();
				if (item instanceof LiveContainer) {
					LiveContainer container = (LiveContainer)item;
					if (fragment.loader.accepts(item)) {
						fragment.refreshPending = true;
						Calendar calendar = Calendar.getInstance();
						Date date = container.getEndTime();
						boolean nextDay;
						// With no end time yet, loading starts from now. Otherwise it continues
						// one day past the end, so a container whose data ends at 23:00 asks for
						// 23:00 on the following day.
						if (date == null) {
							date = new Date();
							nextDay = false;
						} else {
							nextDay = true;
						}
						calendar.setTime(date);
						//
						//  Continue from the day after the already loaded EPG data
						//
						if (nextDay) {
							calendar.add(Calendar.DAY_OF_YEAR, 1);
						}
						fragment.loader.loadWithTag(container, calendar.getTime());
					}
				}
			}
		}

		/**
		 * Uses the child fragment manager, so the info dialog belongs to this page.
		 */
		static void showItemInfo(EpgPageFragment fragment, MediaItem item) {
			MediaItemInfoDialog.newInstance(item)
					.show(fragment.getChildFragmentManager(), "fi.eldelin.fuugo.library.tag.media.item.info");
		}

		/**
		 * Only fills in the listener and calls onDismissed; it does not close the dialog itself.
		 */
		static void selectLiveStream(EpgPageFragment fragment, MediaItem item) {
			fragment.dismissListener.reason = DismissReason.LIVESTREAM_SELECTED;
			fragment.dismissListener.item = item;
			fragment.dismissListener.onDismissed();
		}

		/**
		 * Walks back from the current program to the nearest program item that starts a grid row,
		 * so that row is at the top. For example, with 4 columns and the current program at index
		 * 10, index 8 is returned if it is a program item. If there is no current program, or no
		 * row start is found, the result is 0.
		 */
		private int findPrimeTimeIndex() {
			int i = EpgHelper.indexOfCurrentProgram(pageData.getDisplayedItems());
			if (i >= 0) {
				Vector items = pageData.getDisplayedItems();
				while (i >= 0) {
					MediaItem item = (MediaItem)items.get(i);
					if (item instanceof ProgramItem) {
						ProgramItem program = (ProgramItem)item;
						int index = pageData.getDisplayedItems().indexOf(program);
						boolean firstRow = index % pageData.getPageSize() == 0;
						if (firstRow) {
							String m = "resolveIndexOfCurrentPrimeTime() - " + program;
							return i;
						}
					}
					--i;
				}
			}
			//
			//  Use scroll position zero by default
			//
			return 0;
		}

		/**
		 * Returns true as soon as one column item reports needsLoading, and false for an empty
		 * page.
		 */
		private boolean hasLiveItem() {
			Iterator it = pageData.getItems().iterator();
			while (it.hasNext()) {
				MediaItem item = (MediaItem)it.next();
				if (item.needsLoading()) {
					return true;
				}
			}
			return false;
		}

		private void loadPendingItems() {
			Iterator it = pageData.getItems().iterator();
			while (it.hasNext()) {
				MediaItem item = (MediaItem)it.next();
				if (item.needsLoading()) {
					if (loader.accepts(item)) {
						loader.load(item);
					}
				}
			}
		}

		/**
		 * Sets needsLoading on every column item: true in onStart before loading, false in onStop.
		 */
		private void setItemsEnabled(boolean enabled) {
			Iterator it = pageData.getItems().iterator();
			while (it.hasNext()) {
				MediaItem item = (MediaItem)it.next();
				item.setNeedsLoading(enabled);
			}
		}

	}

	//*************************************************************************************

	private ViewPager pager;
	/**
	 * Built in onCreate from the computed pages and read by onCreateView, which runs later.
	 */
	private EpgPagerAdapter adapter;
	private MediaItem selectedItem;
	private EpgOnDismissListener dismissListener;
	private Vector items;
	private ImageFetcher imageFetcher;

	/**
	 * items and imageFetcher are plain fields rather than arguments, so a dialog the system
	 * restores has neither; onCreate handles that.
	 */
	public static EpgDialog newInstance(Vector items, ImageFetcher f) {
		EpgDialog dialog = new EpgDialog();
		dialog.items = items;
		dialog.imageFetcher = f;
		return dialog;
	}

	/**
	 * Must be called before onCreateView, which opens the pager on the page containing this item.
	 */
	public final void setSelectedItem(MediaItem selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * Splits items into pages of nItemsOnPage, the last one possibly shorter. For example, 7 items
	 * with 3 per page give 3 pages holding indices 0-2, 3-5 and 6. Zero items give no pages.
	 */
	private static Vector computePages(int nItemsOnPage, Vector items) {
		int nPages = (int)Math.ceil(((double)items.size()) / ((double)nItemsOnPage));
		String m = "computeNroOfPages() - pages needed: " + nPages;
		Vector pages = new Vector();
		int pageSize = nItemsOnPage;
		int rangeStart = 0;
		int rangeEnd = pageSize;
		//
		//  Separate the collected EPG items into pages
		//
		for (int pageIx=0; pageIx<nPages; pageIx++) {
			EpgPageData page = new EpgPageData(pageIx);
			page.setPageSize(pageSize);
			//
			//  Add all items from the current chunk of the collection
			//
			boolean lastPage = rangeEnd > items.size()-1;
			// A page is the last one once rangeEnd reaches the list size. With 6 items and 3 per
			// page, the second page has rangeEnd 6 > 5 and takes subList(3, 6).
			if (!lastPage) {
				page.getItems().addAll(items.subList(rangeStart, rangeEnd));
				rangeStart += pageSize;
				rangeEnd += pageSize;
			} else {
				page.getItems().addAll(items.subList(rangeStart, items.size()));
			}
			//
			//  Debugging
			//
			String m2 = "... page: " + pageIx;
			Iterator it = page.getItems().iterator();
			while (it.hasNext()) {
				MediaItem item = (MediaItem)it.next();
				String m3 = "... ... " + item;
			}
			//
			//  Collect the number of days present in the EPG data
			//
			page.setDayCount(EpgHelper.countDays(page.getItems()));
			//
			//  Add the page
			//
			pages.add(page);
		}
		//
		//  Done
		//
		return pages;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//
		//  Set the theme
		//
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_borderless);
		// The system restores the dialog without its items, which are plain fields. It then closes
		// unseen, so its pages are never shown.
		if (items == null) {
			setShowsDialog(false);
			dismiss();
			items = new Vector();
		}
		//
		//  Compute the number of pages needed to display all EPG data
		//  NOTE: Remove the non-EPG content at this point!!
		//
		Vector onlyEpgItems = new Vector();
		// Only live-stream items become columns; other items are left out of every page.
		Iterator it = items.iterator();
		while (it.hasNext()) {
			MediaItem item = (MediaItem)it.next();
			if (NewsPaperEpgCollector.isLiveStreamItem(item)) {
				onlyEpgItems.add(item);
			}
		}
		int nItemsOnPage = getResources().getInteger(R.integer.nro_of_columns_in_epg);
		// dismissListener is handed to the adapter here, so setDismissListener must be called
		// before onCreate for pages to report a selected stream.
		Vector pages = computePages(nItemsOnPage, onlyEpgItems);
		//
		//  Create adapter that controls the paging of already collected / ongoing
		//  collections of EPG data and the loading of additional (EPG) pages on user request
		//
		adapter = new EpgPagerAdapter(getChildFragmentManager(), pages, dismissListener,
				imageFetcher);
		//
		//  Was any EPG content found?
		//
		if (onlyEpgItems.size() == 0) {
			// The dialog is still built with zero pages; the toast only tells the user no content
			// was found.
			Toast t = Toast.makeText(getActivity(), R.string.info_nocontent, Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.epg_root, container);
		pager = (ViewPager) root.findViewById(R.id.pager);
		// The adapter must be attached before setCurrentItem, which picks the page holding the
		// selected item.
		pager.setAdapter(adapter);
		//
		//  Display the page that includes the user selected items. Scrolled to correct row are done in the page.
		//
		pager.setCurrentItem(adapter.findPageIndex(selectedItem));
		return root;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Removing the fragment in its own transaction takes the closed dialog out of the fragment
		// manager.
		super.onDismiss(dialog);
		//
		// Remove the dialog from view hierarchy.
		//
		getFragmentManager().beginTransaction().remove(this).commit();
	}

    @Override
    public void onResume() {
		// Makes the dialog full screen and stops touches outside from closing it. It installs
		// dismissListener on the dialog every time it resumes.
		super.onResume();
		//
		// Set width and height of the dialog.
		//
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//
		// Disable touch.
		//
        getDialog().setCanceledOnTouchOutside(false);
		//
		//  Set the dismiss listener if it exists
		//
		getDialog().setOnDismissListener(dismissListener);
    }

	/**
	 * See onCreate: this must be set before the dialog is created for its pages to receive it.
	 */
	public final void setDismissListener(EpgOnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
