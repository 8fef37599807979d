/*
 * Builds a video wall of one large image, a five-cell stripe and a square mosaic grid, tags the
 * cells with the section's items and fills them as items become ready. onFinishInflate sizes and
 * places the three parts, optionally at random when a preference is on. setSection,
 * setImageFetcher and setMediaItemLoader must be called before start, which tags cells, registers
 * for loader callbacks and requests loading. When an image or text arrives, the cell is found
 * again by its tag, the media item, and a click on a cell passes that tag to the selection
 * listener. stop unregisters from the loader.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Random;
import java.util.Vector;

public class VideoWallSectionLayout extends LinearLayout implements View.OnClickListener, SectionLayout, MediaItemLoadListener
{
	// data objects
	private ImageFetcher            imageFetcher       = null;
	private MediaItemLoader         loader             = null;
	private MediaItemSelectionListener selectionListener = null;
	private Section                 section            = null;
	/**
	 * Every clickable cell in fill order: the large view first, then the five stripe cells, then
	 * the mosaic cells row by row; item i is tagged onto cell i.
	 */
	private Vector<ImageView>       cells              = new Vector<ImageView>();
	
	// layout views
	private ImageView               largeView;
	private LinearLayout            stripeView;
	private GridLayout              mosaicView;
	
	// ----------------------------------------------------------------------------------------------------------------
	
	public VideoWallSectionLayout(Context context, AttributeSet attributes) { super(context, attributes); }	
	
	// ----------------------------------------------------------------------------------------------------------------
	
	@Override public void setActive(boolean active) { setVisibility( active ? VISIBLE : GONE); }
	@Override public void setImageFetcher(ImageFetcher imageFetcher) { this.imageFetcher = imageFetcher; }
	@Override public void setMediaItemFocusListener(MediaItemFocusListener listener) { /* not supported */ }
	@Override public void setMediaItemSelectionListener(MediaItemSelectionListener listener) { selectionListener = listener; }
	
	public void setMediaItemLoader(MediaItemLoader loader) {
		this.loader = loader;
	}
	
	@Override public void setSection(Section section) {
		// A child with id textView must exist; the section's name is shown there at once.
		this.section = section;
		((TextView) findViewById(R.id.textView)).setText(this.section.getName());
	}
	
	// ----------------------------------------------------------------------------------------------------------------
	
	private Vector<ImageView> createStripeCells(int margin) {
		// Inflates five stripe cells into stripeView and returns them; each has zero width and
		// weight 1, so the five split the stripe width evenly.
		Vector<ImageView> cells = new Vector<ImageView>();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageView imageView = null;
		
		for (int i=0; i<5; i++) {
			imageView = (ImageView) inflater.inflate(R.layout.video_wall_stripe_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			// The first cell gets only a right margin; every other cell gets the margin on both
			// sides.
			if (i == 0) {
				params.rightMargin = margin;
			}
			else if (i == 5) {
				params.leftMargin = margin;
			}
			else {
				params.leftMargin = margin;
				params.rightMargin = margin;
			}
			imageView.setLayoutParams(params);
			stripeView.addView(imageView);
			cells.add(imageView);
		}
		
		return cells;
	}
	
	private Vector<ImageView> createMosaicCells(int widthPixels, int heightPixels, int margin) {
		// Row and column counts come from the grid as set in onFinishInflate, which must set them
		// before this runs.
		int rowCount = mosaicView.getRowCount();
		int colCount = mosaicView.getColumnCount();
		int required = rowCount * colCount;
		
		// Worked example: width 800, a 3 by 3 grid and margin 2 give (800 - (12 + 4)) / 3 = 261
		// pixels per cell, using integer division.
		int cellW =  ( widthPixels - ( (rowCount*margin*2) + (margin*2) ) ) / colCount;
		// Worked example: height 450, a 3 by 3 grid and margin 2 give (450 - (12 - 4)) / 3 = 147
		// pixels per cell.
		int cellH =  (heightPixels - ( (colCount*margin*2) - (margin*2) ) ) / rowCount;
		
		Vector<ImageView> cells = new Vector<ImageView>();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageView imageView = null;
		GridLayout.LayoutParams params = null;
		// One spec per row and per column; cell (r, c) is placed at rows[r] and cols[c].
		GridLayout.Spec rows[] = createGridSpecs(rowCount);
		GridLayout.Spec cols[] = createGridSpecs(colCount);
		int r = 0;
		int c = 0;
		
		for (int i=0; i<required; i++) {
			imageView = (ImageView) inflater.inflate(R.layout.video_wall_mosaic_item, null);
			params = new GridLayout.LayoutParams(rows[r], cols[c]);
			params.width  = cellW;
			params.height = cellH;
			
			// add outer margins for the edge elements
			int rows1 = rows.length;
			int cols1 = cols.length;
			int outer = margin;
			
			params.topMargin    = outer;
			params.bottomMargin = outer;
			params.leftMargin   = outer;
			params.rightMargin  = outer;
			
			// For a 3 by 3 grid, cells 0 to 2 lose the top margin, cells 6 to 8 (i > 5) lose the
			// bottom one, cells 0, 3 and 6 get a double left margin and cells 2, 5 and 8 a double
			// right margin.
			if (i < cols1) { params.topMargin = 0;  }
			if (i > cols1*rows1-cols1-1) { params.bottomMargin = 0; }
			if (i % cols1 == 0) { params.leftMargin  = margin * 2; }
			if (i % cols1 == cols1-1) { params.rightMargin = margin * 2; }
			
			// Advances in row-major order: with 3 columns, i = 0, 1 and 2 fill row 0, and i = 3
			// moves to row 1, column 0.
			if (r % rowCount == 0) r = 0;
			if (++c % colCount == 0) { c=0; r++; }
			
			imageView.setLayoutParams(params);
			
			cells.add(imageView);
			// Each view goes both into the grid and into the returned list, which the caller adds
			// to cells.
			mosaicView.addView(imageView, params);
		}
		
		return cells;
	}
	
	/**
	 * Finds the cell tagged with this item; if no ImageView carries that tag, nothing loads. The
	 * image fetcher must be set first, or the call throws a NullPointerException.
	 */
	private void loadCellImage(MediaItem item) {
		View view = findViewWithTag(item);
		if (view instanceof ImageView == false) return;
		imageFetcher.loadImage(item.getUrl(), (ImageView) view);
	}

	/**
	 * Items whose needsLoading() is false are bound at once from their current data. Items that need loading go
	 * through the loader, and onItemLoaded binds them later.
	 */
	private void loadContent(Vector<MediaItem> items) {
		MediaItem item   = null;
		
		// Items beyond the number of cells are still requested, but no view carries their tag, so
		// binding them does nothing.
		for (int i=0; i<items.size(); i++) {
			item = items.get(i);
			if (item.needsLoading()) {
				if (loader.accepts(item)) {
					loader.load(item);
				}
				else {
					/* already in download queue */
				}
			}
			else {
				loadCellImage(item);
				bindLargeViewText(item);
			}
		}
	}
	
	/**
	 * Only the item tagged on the large view updates the primary and secondary texts; any other
	 * item leaves them as they are.
	 */
	private void bindLargeViewText(MediaItem item) {
		View view = findViewWithTag(item);
		if (view == largeView) {
			TextView primaryText   = (TextView) findViewById(R.id.video_wall_text_primary_text);
			TextView secondaryText = (TextView) findViewById(R.id.video_wall_text_secondary_text);
			primaryText.setText(item.getTitle());
			secondaryText.setText(item.getSubtitle());
		}
	}
	
	/**
	 * Returns count single-cell specs from index 0; for 3 it yields specs for indexes 0, 1 and 2.
	 */
	private static GridLayout.Spec[] createGridSpecs(int count) {
		GridLayout.Spec[] specs = new GridLayout.Spec[count];
		for (int i=0; i<count; i++) {
			specs[i] = GridLayout.spec(i);
		}
		return specs;
	}
	
	/**
	 * Must run after every cell is in the list, or the cells added later would not report clicks.
	 */
	private void attachClickListeners() {
		for (ImageView view : cells) {
			view.setOnClickListener(this);
		}
	}
	
	private void tagCells() {
		// Tags item i onto cell i for as many items as there are cells; with 20 items and 15
		// cells, items 15 to 19 get no cell, and with fewer items the remaining cells keep
		// whatever tag they had.
		Vector<MediaItem> items = section.getItems();
		MediaItem item = null;
		
		for (int i=0; i<items.size(); i++) {
			if (i < cells.size()) {
				item = items.get(i);
				cells.get(i).setTag(item);
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------------------

	@Override public final void start() {
		// Tags must be in place before loading, because each binding finds its cell by tag; the
		// listener is added before the first load request is made.
		tagCells();
		loader.addListener(this);
		loadContent(section.getItems());
	}

	@Override public final void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean resync) {
		// Results for other listeners are ignored, as are items that are no longer in this
		// section.
		if (listener != this  ) return;
		if (section.indexOfItem(item) == -1) return;
		loadCellImage(item);
		bindLargeViewText(item);
	}

	@Override public final void stop() {
		// Only removes this layout as a loader listener; the cells keep their tags and images.
		loader.removeListener(this);
	}

	@Override public final void hideTitle() { }

	@Override public final Section getSection() {
		return section;
	}

	/**
	 * True while the layout is visible or invisible; false only when it is GONE, which
	 * setActive(false) sets.
	 */
	@Override public final boolean isStale() {
		return getVisibility() != View.GONE;
	}

	@Override public final void destroy() { }
	
	@Override public void onClick(View view) {
		if (selectionListener != null) {
			// Only cells whose tag is a media item report a selection; untagged cells do nothing.
			Object tag = view.getTag();
			if (tag instanceof MediaItem) {
				MediaItem item = (MediaItem) tag;
				selectionListener.onMediaItemSelected(item);
			}
		}
	}
	
	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// With this preference on, the large view's width ratio, the mosaic size and the
		// arrangement of the three parts are picked at random.
		boolean random = prefs.getBoolean("semirandomize_video_wall_layout", false);

		largeView  = (ImageView)    findViewById(R.id.video_wall_large);
		stripeView = (LinearLayout) findViewById(R.id.video_wall_stripe);
		mosaicView = (GridLayout)   findViewById(R.id.video_wall_mosaic);

		// The large view is cell 0, so the section's first item goes to it.
		cells.add(largeView);
		
		LayoutUtils utils = LayoutUtils.getInstance(getContext());
		double ratio = 0.6d;
		
		if (random) {
			Random randomGenerator = new Random();
			ratio = randomGenerator.nextDouble();
			// nextDouble returns a value in [0, 1); any value outside 0.4 to 0.8 falls back to
			// 0.6, which happens in about 60 percent of runs.
			if (!(ratio >= 0.4d && ratio <= 0.8d)) {
				ratio = 0.6d;
			}
		}
		
		int largeW = utils.widthForRatio(ratio);
		int largeH = LayoutUtils.heightForRatio(16, 9, largeW);
		// The large view keeps a 16:9 shape, and the mosaic is later given this same height.
		int cellMH = largeH;

		largeView.getLayoutParams().width  = largeW;
		largeView.getLayoutParams().height = largeH;
		
		// The margin preference is stored as a string; a value that is not a number makes parseInt
		// throw NumberFormatException.
		int margin = Integer.parseInt(prefs.getString("video_wall_margin", "2"));

		Vector<ImageView> list1 = createStripeCells(margin);
		// Stripe height is derived from a fifth of the screen width at 16:9, matching five equal
		// cells across the screen.
		int stripeH = LayoutUtils.heightForRatio(16, 9, LayoutUtils.getInstance(getContext()).screenWidth/5);
		cells.addAll(list1);
		
		int mosaicGridSize = 3;
		
		if (random) {
			Random randomGenerator = new Random();
			// nextInt(7) gives 0 to 6; only sizes 2 to 6 change the grid, and 0 or 1 leave the
			// counts the grid was inflated with.
			mosaicGridSize = randomGenerator.nextInt(7);
			if (mosaicGridSize > 1) {
				mosaicView.setRowCount(mosaicGridSize);
				mosaicView.setColumnCount(mosaicGridSize);
			}
		}
		else {
			// Without randomness the size preference, default 3, sets both counts; a value that is
			// not a number throws here too.
			mosaicGridSize = Integer.parseInt(prefs.getString("video_wall_mosaic_size", "3"));
			mosaicView.setRowCount(mosaicGridSize);
			mosaicView.setColumnCount(mosaicGridSize);
		}

		// The mosaic gets the screen width not used by the large view, at the large view's height.
		Vector<ImageView> list2 = createMosaicCells(utils.screenWidth-largeW, cellMH, margin);
		cells.addAll(list2);
		
		// Listeners are attached only now that every cell is in the list.
		attachClickListeners();
		
		if (random) {
			int mosaicW = utils.screenWidth-largeW;
			Random randomGenerator = new Random();
			boolean stripeOnTop = randomGenerator.nextBoolean();
			boolean largeOnRight = randomGenerator.nextBoolean();
			
			// Stripe across the top, large view below it on the right, and mosaic below the stripe
			// to the left of the large view.
			if (stripeOnTop && largeOnRight) {
				RelativeLayout.LayoutParams stripeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, stripeH);
				stripeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				stripeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				stripeParams.topMargin = 0;
				stripeParams.bottomMargin = margin * 2;
				stripeView.setLayoutParams(stripeParams);
				
				RelativeLayout.LayoutParams largeParams = new RelativeLayout.LayoutParams(largeW, largeH);
				largeParams.addRule(RelativeLayout.BELOW, R.id.video_wall_stripe);
				largeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				largeView.setLayoutParams(largeParams);
				
				RelativeLayout.LayoutParams mosaicParams = new RelativeLayout.LayoutParams(mosaicW, cellMH);
				mosaicParams.addRule(RelativeLayout.BELOW, R.id.video_wall_stripe);
				mosaicParams.addRule(RelativeLayout.LEFT_OF, R.id.video_wall_large);
				mosaicView.setLayoutParams(mosaicParams);
			}
			else if (stripeOnTop && !largeOnRight) {
				// Large view at top right and mosaic at top left, with the stripe below the large
				// view and a top gap of twice the margin.
				RelativeLayout.LayoutParams largeParams = new RelativeLayout.LayoutParams(largeW, largeH);
				largeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				largeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				largeView.setLayoutParams(largeParams);
				
				RelativeLayout.LayoutParams mosaicParams = new RelativeLayout.LayoutParams(mosaicW, cellMH);
				mosaicParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				mosaicParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				mosaicView.setLayoutParams(mosaicParams);
				
				RelativeLayout.LayoutParams stripeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, stripeH);
				stripeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				stripeParams.addRule(RelativeLayout.BELOW, R.id.video_wall_large);
				stripeParams.topMargin = margin * 2;
				stripeView.setLayoutParams(stripeParams);
			}
			else if (!stripeOnTop && largeOnRight) {
				// Stripe across the top, large view below it on the left, and mosaic below the
				// stripe to the right of the large view.
				RelativeLayout.LayoutParams stripeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, stripeH);
				stripeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				stripeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				stripeParams.topMargin = 0;
				stripeParams.bottomMargin = margin * 2;
				stripeView.setLayoutParams(stripeParams);
				
				RelativeLayout.LayoutParams largeParams = new RelativeLayout.LayoutParams(largeW, largeH);
				largeParams.addRule(RelativeLayout.BELOW, R.id.video_wall_stripe);
				largeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				largeView.setLayoutParams(largeParams);
				
				RelativeLayout.LayoutParams mosaicParams = new RelativeLayout.LayoutParams(mosaicW, cellMH);
				mosaicParams.addRule(RelativeLayout.BELOW, R.id.video_wall_stripe);
				mosaicParams.addRule(RelativeLayout.RIGHT_OF, R.id.video_wall_large);
				mosaicView.setLayoutParams(mosaicParams);
			}
		} // if random
		else {
			// The default placement moves only the stripe, below the large view; the large view
			// and the mosaic keep their positions from the inflated layout.
			RelativeLayout.LayoutParams stripeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, stripeH);
			stripeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			stripeParams.addRule(RelativeLayout.BELOW, R.id.video_wall_large);
			stripeParams.topMargin = margin * 2;
			stripeView.setLayoutParams(stripeParams);
		}
	}
	
	@Override
	public String toString() {
		return "VideoWallSectionLayout@section=" + section;
	}
}
