package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Iterator;
import java.util.Vector;

/**
 * Layout to display MediaItem objects in a section on
 * a screen. Works as a dumb container to section tables,
 * basically wrapper to ViewFlipper to step in between
 * items e.g. from top to bottom in single column setups.
 */
public class FlipperSectionLayout
	extends LinearLayout
	implements SectionLayout
{
	/**
	 * Null until onFinishInflate finds section_flipper; every paging method uses it.
	 */
	private ViewFlipper flipper = null;
	private Section section = null;
	private MediaItemLoader mediaItemLoader =
		MediaItemLoaderFactory.createMediaItemLoader();
	private ImageFetcher imageFetcher = null;
	private Vector tables = new Vector();
	private MediaItemSectionTable currentTable = null;
	private SectionLayout.MediaItemSelectionListener selectionListener = null;
	private FlipperSectionLayout.FlipperSectionListener flipperListener = null;
	private boolean sectionSet = false;
	/**
	 * Set only by startIfReady and never cleared here, so the first table is started at most
	 * once.
	 */
	private boolean started = false;
	private int columns = 0;
	
	public FlipperSectionLayout(Context context,
			AttributeSet attrs)
	{
		super(context,attrs);
	}
	
	/**
	 * Splits the section's items, in order, into flips pages of up to itemsPerFlip each, one table
	 * per page. Example: 7 items, 3 per page, 3 flips gives pages of 3, 3 and 1. With 0 flips no
	 * table is made and currentTable keeps its old value.
	 */
	private void populateSections(int flips,
			int itemsPerFlip,
			int columns)
	{
		// The columns field holds items per page, not the column count; the top-alignment checks
		// compare page sizes against it.
		this.columns = itemsPerFlip;
		
		// create a media item section for each page to display
		Vector items = new Vector();
		// Works on a copy, so the section's own item list is left unchanged.
		items.addAll(section.getItems());
		
		Vector pages = new Vector();
		for (int i=0; i<flips; i++)
		{
			// create page items
			Vector pageItems = new Vector();
			int added = 0;
			for(int j=0; j<itemsPerFlip; j++)
			{
				if (items.size() > 0 &&
					added < itemsPerFlip)
				{
					pageItems.add(items.firstElement());
					items.remove(items.firstElement());
					++added;
				}
			}
			
			// Each page uses LIVEPAGE_VIDEO_SELECTOR, the composition layoutSections registers
			// before calling this.
			MediaItemSection pageSection = new MediaItemSection(
					MediaItem.MediaType.LIVESTREAM, "", "flipper-section-" + i, pageItems);

			pageSection.setColumns(1000);
			pageSection.setLayoutType(section.getLayoutType());
			pageSection.setLayoutComposition(
				Section.LayoutCompositionId.LIVEPAGE_VIDEO_SELECTOR);
			
			pages.add(pageSection);
		}

		// if there is only one page to display
		// and it seems not to have enough items to fill the space
		// align it to the top
		if (flips == 1 &&
			section.getItems().size() < this.columns)
		{
			// A single page with fewer items than a full page wraps its content and sits at the
			// top.
			LayoutParams params =
				new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			params.gravity = Gravity.TOP;
			flipper.setLayoutParams(params);
		}			

		// create a table for each section
		for (Iterator i = pages.iterator();
			i.hasNext();)
		{
			MediaItemSection pageSection = (MediaItemSection)i.next();
			
			LayoutInflater inflater =
				(LayoutInflater)getContext().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// set table view resource to inflate from
			MediaItemSectionTable table = (MediaItemSectionTable)inflater.
				inflate(R.layout.section_media_item_table, null);
			table.hideTitle();
			
			table.setSection(pageSection);
			table.setMediaItemLoader(mediaItemLoader);
			table.setImageFetcher(imageFetcher);
			table.setMediaItemSelectionListener(selectionListener);
			// Tables get the real column count from the parameter, unlike the field set above.
			table.setNroOfColumns(columns);
			table.prepare();
			
			tables.add(table);
			
			// add to viewFlipper
			flipper.addView(table);
		}
		
		// set current table
		if (!tables.isEmpty())
			currentTable = (MediaItemSectionTable)tables.firstElement();
	}
	
	private void layoutSections()
	{
		// get information on how to layout items on the screen
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Any presentation value other than "image plus text" selects the horizontal grid.
		boolean horizontal =
			pref.getString("live_selector_presentation","image plus text").
				equals("image plus text") ? false : true;
		
		// horizontal landscape layout
		if (horizontal)
		{
			// calculate real dimensions
			int rootWidth = getMeasuredWidth() - getPaddingLeft() * 2;
			// Example: height 600 and top padding 10 give 570; 3 rows with itemPadding 5 give
			// spacers of 30, so items are 180 high.
			int rootHeight = getMeasuredHeight() - getPaddingTop() * 3;
			
			// get layout instance
			LayoutUtils layoutUtils = LayoutUtils.getInstance(getContext());
			
			// get grid to represent on screen
			int maxRows = getRows();
			// Rows and columns must be positive, since the integer divisions below throw
			// ArithmeticException on zero.
			int maxColumns = getColumns();
			
			// get padding size
			int spacersTotalHeight = maxRows * layoutUtils.itemPadding * 2;
			int spacersTotalWidth = maxColumns * layoutUtils.itemPadding * 2;
			
			// get scaling to fit all within height
			int itemHeight = (rootHeight - spacersTotalHeight) / maxRows;
			int itemWidth = (rootWidth - spacersTotalWidth) / maxColumns;

			// add composition for default layout
			if (!layoutUtils.hasComposition(Section.LayoutCompositionId.LIVEPAGE_VIDEO_SELECTOR))
			{
				// Added only if absent, so the sizes from the first layout stay in effect for
				// later ones.
				layoutUtils.addComposition(
					Section.LayoutCompositionId.LIVEPAGE_VIDEO_SELECTOR,
					Section.ItemLayout.LAYOUT_5, itemWidth, itemHeight);
			}
			
			// find out how much pages we need
			int maxItemsPerPage = maxRows * maxColumns;
			// Example: 10 items on a 3 by 2 grid need ceil(10/6) = 2 pages; zero items give no
			// pages and no tables.
			int pagesNeeded = (int)Math.ceil((double)section.getItemCount() / maxItemsPerPage);
			
			// some debug output
			String msg =
				"... item height: " + itemHeight;
			msg =
				"... root height: " + rootHeight;
			msg =
				"... max rows: " + maxRows;
			msg =
				"... max columns: " + maxColumns;
			msg =
				"... max items per page: " + maxItemsPerPage;
			msg =
				"... spacers total width: " + spacersTotalWidth;
			msg =
				"... spacers total height: " + spacersTotalHeight;
			msg =
				"... pages needed: " + pagesNeeded;

			// send pages needed
			if (flipperListener != null)
				flipperListener.onPagesNeeded(pagesNeeded);
    		
	    	// create flipper view sections
			populateSections(pagesNeeded, maxItemsPerPage, maxColumns);
			// Called after the tables exist, so a start that arrived earlier can start the first
			// table now.
			startIfReady();
		}
		// vertical portrait layout
		else
		{
			// calculate real dimensions
			int rootHeight = getMeasuredHeight() - getPaddingTop() * 3;
			
			// get layout instance
			LayoutUtils layoutUtils = LayoutUtils.getInstance(getContext());
			
			// get grid to represent on screen
			int maxRows = getRows();
			
			// get padding size
			int spacersTotalHeight = maxRows * layoutUtils.itemPadding * 2;
			
			// get scaling to fit all within height
			int itemHeight = (rootHeight - spacersTotalHeight) / maxRows;

			// add composition for default layout
			if (!layoutUtils.hasComposition(Section.LayoutCompositionId.LIVEPAGE_VIDEO_SELECTOR))
			{
				// Portrait passes itemHeight for both dimensions, so items are square.
				layoutUtils.addComposition(
					Section.LayoutCompositionId.LIVEPAGE_VIDEO_SELECTOR,
					Section.ItemLayout.LAYOUT_3, itemHeight, itemHeight);
			}
			
			// find out how much pages we need
			int maxColumns = getColumns();
			int maxItemsPerPage = maxRows * maxColumns;
			int pagesNeeded = (int)Math.ceil((double)section.getItemCount() / maxItemsPerPage);
			
			// some debug output
			String msg =
				"... item height: " + itemHeight;
			msg =
				"... root height: " + rootHeight;
			msg =
				"... max rows: " + maxRows;
			msg =
				"... max columns: " + maxColumns;
			msg =
				"... max items per page: " + maxItemsPerPage;
			msg =
				"... spacers total height: " + spacersTotalHeight;
			msg =
				"... pages needed: " + pagesNeeded;

			// send pages needed
			if (flipperListener != null)
				flipperListener.onPagesNeeded(pagesNeeded);
    		
	    	// create flipper view sections
			populateSections(pagesNeeded, maxItemsPerPage, maxColumns);
			startIfReady();
		}
	}
	
	/**
	 * A non-numeric preference makes parseInt throw NumberFormatException; the resource string is
	 * the default.
	 */
	private int getRows()
	{
		// look for rows set; no auto-setting allowed
		int rowsSet = Integer.parseInt(PreferenceManager.
				getDefaultSharedPreferences(getContext()).
					getString(
						"live_selector_rows",
						getResources().getString(
							R.string.nro_of_rows_in_live_selector)));

		return rowsSet; 		
	}
	
	private int getColumns()
	{
		// look for columns set; no auto-setting allowed
		int columnsSet = Integer.parseInt(PreferenceManager.
				getDefaultSharedPreferences(getContext()).
					getString(
						"live_selector_columns",
						getResources().getString(
							R.string.nro_of_columns_in_live_selector)));

		return columnsSet;
	}
	
	private void startIfReady()
	{
		String msg =
			"startIfReady() - "+
			sectionSet+", "+
			started+", "+
			currentTable;
		
		// Needs start called, no earlier start, and a table; whichever of start and layout comes
		// last triggers it.
		if (sectionSet &&
			!started &&
			currentTable != null)
		{
			// start data population
			currentTable.start();
			
			started = true;
		}
	}
	
	/**
	 * Matches the flipper's shown child to its table by identity, stops the old table and starts
	 * the new one. Nothing changes if the child is not one of the tables.
	 */
	private void selectCurrentTable()
	{
		// make sure the current table is updated
		View currentChild = flipper.getCurrentView();
		
		// find out corresponding section table
		int index = -1;
		for (int i=0; i<tables.size(); i++)
		{
			if (tables.get(i) == currentChild)
			{
				index = i;
				break;
			}
		}
		
		if (index != -1)
		{
			// stop retrieval of data if running
			currentTable.stop();
			
			// switch to the shown table
			currentTable = (MediaItemSectionTable)tables.get(index);
			
			// start new data retrieval and display
			currentTable.start();
			
			// reset layout; if it's too small, show continuously
			int itemsInPage = currentTable.getSection().getItems().size();
			LayoutParams params =
					new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			// Compared against items per page: a short page sits at the top, a full one is
			// centred.
			if (itemsInPage < columns)
			{
				// align to top
				params.gravity = Gravity.TOP;
			}
			else
			{
				// center
				params.gravity = Gravity.CENTER_VERTICAL;
			}
			flipper.setLayoutParams(params);
		}
	}
	
	@Override
	public final void start()
	{
		// mark as ready to populate
		sectionSet = true;
		
		// if ready, start populating section (table)
		startIfReady();
	}

	/**
	 * Cancels pending media item loads before stopping each table.
	 */
	@Override
	public final void stop()
	{
		// stop loading media items
		mediaItemLoader.cancelAll();
		
		// stop all tables
		for (Iterator i = tables.iterator();
				i.hasNext();)
		{
			((MediaItemSectionTable)i.next()).stop();
		}		
	}

	@Override
	public final void hideTitle()
	{
	}
	
	/**
	 * Animations are set only when "use_eye_candy" is on (default true); otherwise the flipper
	 * keeps whatever it had. showNext wraps from the last page to the first.
	 */
	public final void showNextPage()
	{
        if (PreferenceManager.getDefaultSharedPreferences(
				getContext()).getBoolean(
						"use_eye_candy", true))
        {
			flipper.setInAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.transition_in_from_bottom));
			flipper.setOutAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.transition_out_from_bottom));
        }
        
        // show next view
		flipper.showNext();
		
		// make sure the current table is updated
		selectCurrentTable();
	}

	@Override
	public final Section getSection()
	{
		return section;
	}

	/**
	 * Mirror of showNextPage with the from-top animations; wraps from the first page to the last.
	 */
	public final void showPreviousPage()
	{
        if (PreferenceManager.getDefaultSharedPreferences(
				getContext()).getBoolean(
						"use_eye_candy", true))
        {
			flipper.setInAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.transition_in_from_top));
			flipper.setOutAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.transition_out_from_top));
        } 
        
        // show previous view
		flipper.showPrevious();
		
		// make sure the current table is updated
		selectCurrentTable();
	}

	@Override
	public final boolean isStale()
	{
		return (getVisibility() != View.GONE);
	}

	@Override
	public final void destroy()
	{
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		flipper = (ViewFlipper)findViewById(R.id.section_flipper);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Spec sizes are used whatever the mode, so the view fills the space it is offered.
		int width =
				View.MeasureSpec.getSize(widthMeasureSpec);
		int height =
				View.MeasureSpec.getSize(heightMeasureSpec);
		
		// fill given space!
		setMeasuredDimension(
				width,
				height);
		
		// if there are no tables yet and a section is set, lay out the pages
		if (tables.isEmpty() &&
			width != 0 &&
			height != 0 &&
			section != null)
		{
			String msg = "onMeasure() - "+width+", "+height;
			
			// Runs while no tables exist; with zero items none is created, so each measure pass
			// lays out again and reports zero pages.
			layoutSections();
		}
	}
	
	@Override
	public void setActive(boolean active)
	{
		if (active)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);

	}

	public void setFlipperSectionListener(FlipperSectionLayout.FlipperSectionListener flipperListener)
	{
		this.flipperListener = flipperListener;
	}
	
	@Override
	public void setImageFetcher(ImageFetcher imageFetcher)
	{
		this.imageFetcher = imageFetcher;
	}

	@Override
	public void setMediaItemFocusListener(SectionLayout.MediaItemFocusListener listener)
	{
		// flipper section does not support focusing; do nothing
	}

	/**
	 * Stored for tables created later and applied to those already created.
	 */
	@Override
	public void setMediaItemSelectionListener(SectionLayout.MediaItemSelectionListener selectionListener)
	{
		// save
		this.selectionListener = selectionListener;
		
		// set for all tables if set afterwards
		for (Iterator i = tables.iterator();
				i.hasNext();)
		{
			((MediaItemSectionTable)i.next()).setMediaItemSelectionListener(selectionListener);
		}
	}

	/**
	 * section must not be null. Before the first measure, layout waits for onMeasure instead of
	 * running here.
	 */
	@Override
	public void setSection(Section section)
	{
		this.section = section;
		
		// if items are already added, populate right now
		if (this.section.getItemCount() > 0 &&
			getMeasuredHeight() > 0)
		{
			layoutSections();
		}
	}
	
	@Override
	public String toString()
	{
		return "FlipperSectionLayout@section="+section;
	}

	/**
	 * A flipper section listener to handle pages needed for display.
	 * The call comes before the page tables are inflated.
	 */
	public interface FlipperSectionListener
	{
		/**
		 * Called when the view has calculated the number of pages
		 * needed to display all items.
		 * 
		 * @param nroOfPages number of pages needed
		 */
		void onPagesNeeded(int nroOfPages);
	}
}
