/*
 * Shows a section's media items as a horizontally paged grid: a ViewPager whose pages are
 * GridLayoutFragment instances, each holding up to rows × columns items, with a row of page
 * indicators and an optional title above. setSection reads the grid config and sets rows and
 * columns, and start() waits for the first onMeasure with a non-zero size. After that it either
 * loads a single unloaded container through a MediaItemLoader, with the empty view showing, or
 * slices the items into pages through updatePages. Each fragment inflates one view per item, fits
 * the cells into the width and height it is given, and binds text and thumbnails as its own loader
 * delivers items. Clicks come back through onClick, which tracks the focused item and notifies the
 * selection listener.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.Utils;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Iterator;
import java.util.Vector;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

/**
 * Registered as the adapter's item click listener, and as the load listener of the loader that
 * fetches the section's own container.
 */
public class ViewPagerSectionLayout extends LinearLayout implements SectionLayout, View.OnClickListener, MediaItemLoadListener
{
   // member variables

   private boolean                  autoScaling           = true;
   /**
    * Dot views appended by addIndicators, one per page, in page order within one call.
    */
   Vector                           indicators            = new Vector();
   /**
    * Created in the constructor, so setters such as setAutoScaling, setRowCountPolicy and
    * setImageFetcher can forward to it before inflation finishes.
    */
   ViewPagerSectionAdapter          pagerAdapter;
   private ViewPager                pager;
   /**
    * Shown while the section's single container is loading, and hidden by updatePages.
    */
   private View                     emptyView;
   /**
    * Created by the first start() that has a container to load, and set back to null by stop().
    */
   private MediaItemLoader          loader                = null;
   /**
    * Default only until setSection copies the config's column count.
    */
   private int                      columns               = 5;
   /**
    * Set once, by the first onMeasure that has a section and non-zero sizes, and never cleared, so
    * the pager size reaches the adapter only once.
    */
   private boolean                  measured              = false;
   /**
    * started and pendingStart are set by start(); if it ran before the first measure,
    * onMeasure() calls it again once the pager size is known.
    */
   private boolean                  started               = false;
   private boolean                  pendingStart          = false;

   /**
    * Mirrors the value that setInfiniteLoopingEnabled hands to the adapter.
    */
   boolean                          infiniteLooping       = false;
   /**
    * Must be set before measuring can finish, because onMeasure ignores every pass while this is
    * null.
    */
   private Section                  section               = null;
   private SectionLayout.MediaItemSelectionListener selectionListener
                                                          = null;

   /**
    * The item last clicked or focused through setFocusToItem; onClick uses it to find the previous
    * item's view and reset its background.
    */
   private MediaItem                focusedItem           = null;
   /**
    * Cleared by updatePages when one page is enough or a short list collapses to one row;
    * updateLayoutSize then leaves out the indicator height.
    */
   private boolean                  showIndicators        = true;

   /**
    * Set through setRowCountPolicy before calling setMaxRows or setSection, since both read it.
    */
   private ViewPagerSectionLayout.RowCountPolicy rowCountPolicy = ViewPagerSectionLayout.RowCountPolicy.CONFIG_DEFINED;
   /**
    * Starts at 1, is replaced by setSection or setMaxRows, and can shrink in updatePages.
    */
   private int                      rows;

   // constructors and methods

   @SuppressWarnings("deprecation")
   public ViewPagerSectionLayout(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      // The context must be a SherlockFragmentActivity, or the cast throws ClassCastException; its
      // support FragmentManager hosts the page fragments.
      SherlockFragmentActivity act  = (SherlockFragmentActivity) context;
      FragmentManager fragmentmanager = act.getSupportFragmentManager();

      pagerAdapter                  = new ViewPagerSectionAdapter(fragmentmanager);        
      // Clicks on item views in the pages come back to onClick.
      pagerAdapter.itemClickListener= this;
      rows                          = 1;
   }

   @Override
   public final void start()
   {
      final String NAME       = "ViewPagerSectionLayout.start() - ";
      String       message    = "";

      message = NAME+"start() - is measured: "+measured;

      started = true;
      pendingStart=true;

      // Reaching this branch implies a section exists, because measured is set only when section
      // is non-null.
      if (measured)
      {
         Vector items         = section.getItems();
         boolean loading      = false;

         //load missing section items
         if(items.size() == 1)
         {
            // Only a section made of exactly one MediaContainer that is not yet loaded is treated
            // as a container whose children must be fetched first; any other content is paged at
            // once.
            MediaItem mediaitem = (MediaItem)items.firstElement();
            if ((mediaitem instanceof MediaContainer) && (!((MediaContainer)mediaitem).isLoaded()))
            {
               loading=true;
            }
         }

         if (loading)
         {
            // The placeholder stays visible until onItemLoaded calls updatePages, which hides it.
            emptyView.setVisibility(View.VISIBLE);

            //we have a container to load

            if (loader == null)
            {
               // Because the loader is created lazily and registered here, repeated start() calls
               // reuse one loader until stop() drops it.
               loader = MediaItemLoaderFactory.createMediaItemLoader();
               loader.addListener(this);
            }

            MediaItem mi = (MediaItem)section.getItems().firstElement();
            if (mi.needsLoading())
            {
               // A container that this loader does not accept, such as one already queued, is not
               // requested a second time.
               if (this.loader.accepts(mi))
               {
                  this.loader.load(mi);
               }
               else
               {
                  message = NAME+"... already in download queue: "+mi.getTitle();
               }
            }
         }
         else
         {
            // Pages are built only once; a start() after stop() keeps the existing pages rather
            // than adding them again.
            if (! pagerAdapter.hasItems())
            {
               //load the items immediately

               updatePages();
            }
         }
      }
   }

   /**
    * Returns the items whose index falls in [page × rows × columns, that + rows × columns).
    * Example: with rows 2 and columns 5, page 1 selects indices 10 to 19, so a list of 13 items
    * gives that page 3 items. Each element's position is found with indexOf, so an element that
    * occurs twice is placed by its first index.
    */
   private static Vector getPageItems(int page, Vector items, int rows, int columns)
   {
      int numItems        = columns * rows;
      int startingIndex   = page * numItems;
      int endIndex        = startingIndex + numItems;

      Vector pageItems    = new Vector();

      Iterator i = items.iterator();
      while (i.hasNext())
      {
         MediaItem mi   = (MediaItem)i.next();
         int matchIndex = items.indexOf(mi);
         if (matchIndex >= startingIndex && matchIndex < endIndex)
         {
            pageItems.add(mi);
         }
      }
      return pageItems;
   }



   /**
    * Adds one square dot per page to indicator_panel, sized by indicator_height with spacer_small
    * on both sides, and marks the first as current. Each dot goes into both the panel and
    * indicators, and existing dots are kept.
    */
   private void addIndicators(int numberOfPages)
   {
      int indicatorDimension                 = this.getContext().getResources().getDimensionPixelSize(R.dimen.indicator_height);
      // This single LayoutParams instance is shared by every dot.
      LinearLayout.LayoutParams indicatorLp  = new LinearLayout.LayoutParams(indicatorDimension, indicatorDimension); 
      indicatorLp.leftMargin                 = indicatorLp.rightMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.spacer_small);
      LinearLayout indicatorPanel            = (LinearLayout) this.findViewById(R.id.indicator_panel);

      for (int i=0; i < numberOfPages; i++)  
      {               
         View v               = new View(this.getContext());
         v.setLayoutParams(indicatorLp);

         if(i==0)
         {
            v.setBackgroundResource(R.drawable.shape_indicator_marked);
         }
         else
         {
            v.setBackgroundResource(R.drawable.shape_indicator_unmarked);
         }

         indicatorPanel.addView(v); 
         indicators.add(v);                                              
      }
   }

   /**
    * Smooth-scrolls one page forward from the pager's current index; previousPage does the same
    * one page back.
    */
   public void nextPage()
   {
      int index      = pager.getCurrentItem();
      pager.setCurrentItem(index+1, true);
   }

   public void previousPage()
   {
      int index = pager.getCurrentItem();
      pager.setCurrentItem(index-1, true);
   }


   /**
    * Callback of the loader started in start(). When the delivered item is a container whose
    * isLoaded() returns false, its children become the section's items and the pages are built.
    * Any other item is ignored.
    */
   @Override
   public final void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean formCache)
   {
      if (item instanceof MediaContainer)
      {
         MediaContainer mc   = (MediaContainer)item;
         if (!mc.isLoaded())
         {
            section.setItems(mc.getItems());
            updatePages();
         }
      }
   }



   @Override
   public final void stop()
   {
      // Clearing both flags stops a deferred start from running in onMeasure(); dropping the
      // loader makes the next start() create and register a fresh one.
      started = false;
      pendingStart = false;
      if (this.loader != null)
      {
         this.loader.cancelAll();                      
         this.loader.removeListener(this);
         this.loader = null;
      }
   }

   /**
    * Fixes this view's height to pager height, plus the indicator row, plus the title. The pager
    * height is rows × (cell height + 4), with 2px above and below each cell: 2 rows of 150px cells
    * give 2 × 4 + 300 = 308px.
    */
   private void updateLayoutSize()
   {
      LayoutUtils.Config gc      = LayoutUtils.getInstance(getContext()).getConfig(this.section.getLayoutComposition());
      LayoutUtils.Size cellsize  = LayoutUtils.getCellSize(getContext(), gc);

      //set view pager (grid) size:  (cellsize + 2xmargin ) x rows
      int height        = rows * (2*2) + (cellsize.height*rows);
      FrameLayout.LayoutParams holderLp   = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
      pager.setLayoutParams(holderLp);

      //+= indicator holder height
      if (showIndicators)
      {
         height += getResources().getDimensionPixelSize(R.dimen.indicator_height);
      }

      TextView tv = (TextView) this.findViewById(R.id.textView);
      // Only a title that is a direct child of this view counts. measure(0,0) asks for its
      // unconstrained size, since it may not have been laid out yet.
      if (tv != null && tv.getParent() == this)
      {
         tv.measure(0,0);
         height += tv.getMeasuredHeight();
      }

      LayoutParams lp      = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
      int spacerVertical   = getContext().getResources().getDimensionPixelSize(R.dimen.spacer_section_vertical);

      // The bottom margin spacer_section_vertical separates this section from the next one.
      lp.setMargins(0, 0, 0, spacerVertical);
      this.setLayoutParams(lp);
   }

   /**
    * Splits the section's items into pages of rows × columns and hands them to the adapter. It
    * then lowers rows or hides the indicators where the items need less room, and resizes the
    * layout if either changed. Pages are counted with the rows in effect on entry: 23 items at 2 ×
    * 5 give ceil(23/10) = 3 pages of 10, 10 and 3 items. An empty section gives zero pages and no
    * indicators.
    */
   private void updatePages()
   {
      final String NAME       = "ViewPagerSectionLayout.updatePages() - ";
      String message          = "";
      boolean layoutChanged   = false;

      emptyView.setVisibility(View.GONE);

      // Local copies keep the page count and the slicing consistent, even though rows may be
      // lowered further down.
      int localRows              = rows;
      int localColumns           = columns;

      Vector  items              = section.getItems();
      Vector pages               = new Vector();

      message                    = NAME+"updateAdapterData() - " + section.getName();
      int totalAvailablePages    = (int)Math.ceil((double)items.size() / (localRows * localColumns) );

      // Indicators are added before the adapter receives data, one per page counted above.
      addIndicators(totalAvailablePages);

      message = NAME+"... rows: "+ localRows;
      message = NAME+"... columns: "+ localColumns;
      message = NAME+"... items: "+ section.getItems().size();
      message = NAME+"... pages needed: "+totalAvailablePages;

      for (int j=0; j < totalAvailablePages; j++)
      {
         ItemListHolder ilh   = new ItemListHolder(getPageItems(j, items, localRows, localColumns));
         pages.add(ilh);
      }

      this.pagerAdapter.setData(pages);

      this.pager.requestFocus();


      //a single page needs no page indicator
      if (totalAvailablePages == 1)
      {
         // The panel is hidden directly, and showIndicators is cleared so that updateLayoutSize
         // stops counting its height.
         showIndicators = false;
         LinearLayout indicatorPanel = (LinearLayout) this.findViewById(R.id.indicator_panel);
         indicatorPanel.setVisibility(View.GONE);
         layoutChanged = true;
      }

      // With autoscaling off, a list that fits in one row, for example 4 items with 5 columns, is
      // laid out as a single row.
      if ((section.getItems().size() <= columns) && (autoScaling == false))
      {
         showIndicators       = false;
         rows                 = 1;
         this.pagerAdapter.setGridSize(rows, columns);

         layoutChanged = true;
      }

      if (rowCountPolicy == ViewPagerSectionLayout.RowCountPolicy.USER_DEFINED_MAX_ROWS)
      {
         // Under USER_DEFINED_MAX_ROWS, rows shrink to what the items need: 7 items in 5 columns
         // need ceil(7/5) = 2, so a maximum of 4 becomes 2. Rows never grow here, and with no
         // items the count needed is 0.
         int needed = (int)Math.ceil((double)section.getItems().size() / columns);
         if (needed < rows)
         {
            rows = needed;
            layoutChanged = true;
            this.pagerAdapter.setGridSize(rows, columns);
         }
      }

      // AUTO_ADJUST layouts never get a fixed size here; their fragments centre the rows in the
      // height they are given instead.
      if (layoutChanged && rowCountPolicy != ViewPagerSectionLayout.RowCountPolicy.AUTO_ADJUST)
      {
         updateLayoutSize();
      }
   }




   @Override
   public final void hideTitle()
   {
      // Requires a textView child; findViewById returns null without one, and the next line then
      // throws. setSection later keeps a title hidden once it is GONE.
      TextView tv = (TextView) this.findViewById(R.id.textView);
      tv.setVisibility(View.GONE);
   }



   //**************************************************************
   //*** SectionLayout Interface **********************************
   //**************************************************************

   @Override
   public final Section getSection()
   {
      return section;
   }

   @Override
   public final void destroy()
   {
   }

   @Override
   public final boolean isStale()
   {
      // True whenever the view is VISIBLE or INVISIBLE, that is, not hidden by setActive(false).
      return getVisibility() != View.GONE;
   }


   /**
    * Item views carry their MediaItem as a tag (set in GridLayoutFragment.onCreateView), so views
    * with any other tag are ignored. The previous item's view, looked up by that tag anywhere in
    * the pager, gets the idle background back. The newly clicked view's background is not touched
    * here.
    */
   @Override
   public void onClick(View v)
   {
      final String NAME    = "ViewPagerSectionLayout.onClick() - ";
      String message       = ""; 

      Object object        = v.getTag();

      if (object instanceof MediaItem)
      {
         if (focusedItem != null)
         {
            //let's remove focus border from previously focused item

            View focused = pager.findViewWithTag(focusedItem);

            if (focused != null)
            {
               int focusResource = R.drawable.shape_media_item_idle;
               focused.setBackgroundResource(focusResource);
            }
         }

         focusedItem = (MediaItem) object; 

         message     = NAME+"selected MediaItem is now: "+focusedItem;
         if (selectionListener != null)
         {
            // The listener is optional; without one, selection is only recorded in focusedItem.
            selectionListener.onMediaItemSelected(focusedItem);             
         }
      }
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();
      // This runs after inflation, so pager and emptyView exist before start() or updatePages use
      // them.
      this.pager              = (ViewPager) this.findViewById(R.id.pager);
      this.pager.setAdapter   (pagerAdapter);
      this.pager.setId        (Utils.generateViewId());
      pager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
      emptyView = findViewById(R.id.empty_view);
   }

   /**
    * Reports exactly the sizes in the specs, so this view takes the full width and height offered.
    * The first pass with a section and non-zero sizes hands the pager's measured size to the
    * adapter and replays a start() that arrived earlier.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      final String NAME    = "ViewPagerSectionLayout.onMeasure() - ";
      String message       = "";

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      int width   = MeasureSpec.getSize(widthMeasureSpec);
      int height  = MeasureSpec.getSize(heightMeasureSpec);

      setMeasuredDimension(width, height);

      if (section != null && width != 0 && height != 0 && !measured)
      {
         measured = true;
         LayoutUtils.Config config = LayoutUtils.getInstance(getContext()).getConfig(this.section.getLayoutComposition());
         message = NAME+"... " + config + ", " + pager.getMeasuredHeight();
         this.pagerAdapter.setMargins(pager.getMeasuredWidth(), pager.getMeasuredHeight());

         if (started && pendingStart)
         {
            // pendingStart is cleared before start() runs, because start() sets it again. measured
            // is already true, so this time start() goes on to load or build pages.
            pendingStart = false;
            this.start();
         }
      }
   }

   @Override
   public void setActive(boolean active)
   {
      // Visibility set here is also what isStale reads.
      if (active)
      {
         setVisibility(View.VISIBLE);
      }
      else
      {
         setVisibility(View.GONE);
      }
   }

   /**
    * Set to enable cell and grid autoscaling.
    * Default state: enabled
    * @param autoscale
    */

   public void setAutoScaling(boolean autoscale)
   {
      // setSection fixes the layout size only when this is false, and updatePages collapses short
      // lists to one row only when it is false.
      this.autoScaling = autoscale;
      pagerAdapter.setAutoLayout(autoscale);
   }






   /**
    * Finds the page whose item list contains item (equals-based, through Vector.indexOf), switches
    * the pager to it, and gives the item's view the focused background if that view exists. It
    * then records the item as focusedItem. Nothing happens without a section, or when no page
    * holds the item.
    */
   public void setFocusToItem(MediaItem item)
   {
      final String NAME    = "ViewPagerSectionLayout.setFocusToItem() - ";
      String message       = "";     

      if (section != null)
      {
         Iterator it       = pagerAdapter.items.iterator();
         ItemListHolder ilh   = null;

         int indexOf          = -1;

         while (it.hasNext())
         {
            ilh                  = (ItemListHolder) it.next();
            Vector itemslist     = ilh.items;
            indexOf              = itemslist.indexOf(item); 

            if (indexOf != -1)
            {
               // From here indexOf holds the page's index in the adapter rather than the item's
               // position within the page.
               indexOf  = pagerAdapter.items.indexOf(ilh);
               break;
            }
         }

         if (indexOf != -1)
         {
            MediaItem mi   = (MediaItem)item;
            message        = NAME+"item: "+mi+", page: "+indexOf;

            pager.setCurrentItem(indexOf);

            // The view is null if that page's fragment has not created its views yet; focusedItem
            // is still updated.
            View view = pager.findViewWithTag(item);
            if (view != null)
            {
               int resource = R.drawable.shape_media_item_focused;
               view.setBackgroundResource(resource);
            }

            this.focusedItem = (MediaItem) item;
         }
      }
   }

   @Override
   public void setImageFetcher(ImageFetcher imageFetcher)
   {
      pagerAdapter.imageFetcher = imageFetcher;
   }

   /**
    * Set to enable infinite looping in pager.
    * As default value in infinitely looping is disabled.
    * @param infiniteLooping
    */
   public void setInfiniteLoopingEnabled(boolean infiniteLooping)
   {
      this.infiniteLooping = infiniteLooping;
      this.pagerAdapter.setLooping(infiniteLooping);
   }

   /**
    * Allowed only under USER_DEFINED_MAX_ROWS, so setRowCountPolicy must come first. setSection
    * then keeps this value instead of the config's rows, and updatePages may lower it.
    */
   public void setMaxRows(int maxRows)
   {
      if (rowCountPolicy == ViewPagerSectionLayout.RowCountPolicy.USER_DEFINED_MAX_ROWS)
      {
         this.rows = maxRows;
      }
      else
      {
         throw new IllegalStateException("You must set RowCountPolicy to USER_DEFINED_MAX_ROWS first!");
      }
   }

   @Override
   public void setMediaItemFocusListener(SectionLayout.MediaItemFocusListener listener)
   {
      //not used
   }

   @Override
   public void setMediaItemSelectionListener(SectionLayout.MediaItemSelectionListener listener)
   {
      this.selectionListener = listener;
   }

   /**
    * Must be called before setSection for the policy to shape the row count worked out there.
    */
   public void setRowCountPolicy(ViewPagerSectionLayout.RowCountPolicy policy)
   {
      this.rowCountPolicy = policy;
      pagerAdapter.setRowCountPolicy(policy);

   }

   /**
    * Accepts only sections whose layout composition maps to a GridConfig, and throws
    * IllegalArgumentException otherwise. Rows come from the config unless the policy is
    * USER_DEFINED_MAX_ROWS, and AUTO_ADJUST adds one, so a config of 2 rows becomes 3. Columns
    * always come from the config, and the grid size reaches the adapter before any pages are
    * built.
    */
   @Override
   public void setSection(Section section)
   {
      final String NAME = "ViewPagerSectionLayout.setSection() - ";
      String message    = "";

      this.section      = section;

      LayoutUtils.Config config  = LayoutUtils.getInstance(getContext()).getConfig(this.section.getLayoutComposition());
      if(!(config instanceof LayoutUtils.GridConfig))
      {
         throw new IllegalArgumentException("ViewPagerSectionLayout accepts GridConfig only!");
      }

      LayoutUtils.GridConfig gc = (LayoutUtils.GridConfig) config;
      message = NAME+config;
      this.pagerAdapter.config         = config;
      this.pagerAdapter.sectionKey     = this.section.getName();

      if (rowCountPolicy != ViewPagerSectionLayout.RowCountPolicy.USER_DEFINED_MAX_ROWS)
      {
         rows = gc.rows;   //default row count
      }

      if (rowCountPolicy == ViewPagerSectionLayout.RowCountPolicy.AUTO_ADJUST)
      {
         rows++;
      }

      columns = gc.columns;

      this.pagerAdapter.setGridSize(rows, columns);

      if (!autoScaling)
      {
         // With autoscaling on, sizing follows the measured space; otherwise the height is fixed
         // right away from the cell size and rows.
         updateLayoutSize();
      }

      if (section != null)
      {
         TextView tv = (TextView) findViewById(R.id.textView);
         if (tv != null)
         {
            String title = section.getName();
            // A title that is empty, or a TextView already set to GONE (for example by hideTitle()),
            // leaves the title hidden.
            if (!title.isEmpty() && tv.getVisibility() != View.GONE)
            {
               tv.setText(title);
               tv.setVisibility(View.VISIBLE);
            }
            else
            {
               tv.setVisibility(View.GONE);
            }
         }
      }
   }

   @Override
   public String toString()
   {
      return "ViewPagerSectionLayout" + "@Section=" + section ;
   }

   /**
    * One pager page: a GridLayout of item views built from the items, config and sizes passed to
    * newInstance, with its own loader for items that still need loading. The lifecycle sets the
    * order: onCreateView builds views and holders, onStart registers the loader listener, onResume
    * queues loads or binds items, and onStop unregisters and cancels pending loads.
    */
   public static class GridLayoutFragment extends Fragment implements MediaItemLoadListener
   {
      private Vector items                             = null;

      /**
       * Every fragment instance creates its own loader when it is constructed.
       */
      private MediaItemLoader loader                   = MediaItemLoaderFactory.createMediaItemLoader();

      private String name                              = null;
      private int page                                = 0;

      private View.OnClickListener clickListener       = null;
      private LayoutUtils.Config config                = null;
      private ImageFetcher imageFetcher                = null;
      private int width                                = 0;
      private int height                               = 0;
      private boolean autoSize                         = true;
      private ViewPagerSectionLayout.RowCountPolicy rowCountPolicy
                                                       = ViewPagerSectionLayout.RowCountPolicy.CONFIG_DEFINED;
      private int rows;
      private int columns;
      /**
       * One holder per item view made in onCreateView; bindItem finds holders by item identity.
       */
      private Vector holders                           = new Vector();


      /**
       * Copies every argument into the new fragment's fields. width and height are the page area
       * that cells are fitted into when autoSize is true.
       */
      static GridLayoutFragment newInstance(String name, int page, Vector items, LayoutUtils.Config config, ImageFetcher imageFetcher, 
            View.OnClickListener onclick, int width, int height, boolean autoSize, ViewPagerSectionLayout.RowCountPolicy rowCountPolicy, int rows, int columns)
      {
         GridLayoutFragment fragment 
                                          = new GridLayoutFragment();

         fragment.items             = items;
         fragment.config            = config;
         fragment.imageFetcher      = imageFetcher;
         fragment.clickListener     = onclick;
         fragment.name              = name;
         fragment.page              = page;
         fragment.width             = width;
         fragment.height            = height;
         fragment.autoSize          = autoSize;
         fragment.rowCountPolicy    = rowCountPolicy;
         fragment.rows              = rows;
         fragment.columns           = columns;

         return fragment;
      }

      /**
       * Finds the holder whose item is the same object (==, not equals) and fills in its texts and
       * thumbnail; an item with no holder, such as one delivered before onCreateView, is ignored.
       * Secondary and tertiary texts are hidden first and shown only when non-empty. The thumbnail
       * shows default_background until the ImageFetcher, if there is one, loads a non-empty URL.
       */
      private void bindItem(MediaItem item)
      {
         ItemViewHolder vh = null;

         for (Iterator it = holders.iterator(); it.hasNext();)
         {
            ItemViewHolder temp =  (ItemViewHolder)it.next();
            if (temp.item == item)
            {
               vh = temp;
               break;
            }
         }

         if (vh != null)
         {
            vh.primaryText.setText(item.getTitle());

            if (vh.secondaryText != null)
            {
               vh.secondaryText.setVisibility(View.GONE);
               if (item.getSubtitle().length() > 0)
               {
                  vh.secondaryText.setText(item.getSubtitle());
                  vh.secondaryText.setVisibility(View.VISIBLE);
               }
            }

            if (vh.tertiaryText != null)
            {
               vh.tertiaryText.setVisibility(View.GONE);
               if (item.getDetails().length() > 0)
               {
                  vh.tertiaryText.setText(item.getDetails());
                  vh.tertiaryText.setVisibility(View.VISIBLE);
               }
            }

            vh.thumbnail.setImageResource(R.drawable.default_background);
            String url     = item.getUrl();
            if (url.length() > 0 && imageFetcher != null)
            {
               imageFetcher.loadImage(url, vh.thumbnail);
            }
         }
      }

      /**
       * Items that need loading are queued with this fragment's loader and bound later in
       * onItemLoaded; items that are ready are bound at once. A null list does nothing. An item
       * the loader does not accept is neither loaded nor bound here.
       */
      private void loadItems(Vector toBeLoaded)
      {
         if (toBeLoaded != null)
         {
            String NAME    = "GridLayoutFragment.loadItems() - ";
            String message = "";

            message = NAME+"loadContent() - " + this;

            Iterator it = toBeLoaded.iterator();
            while (it.hasNext())
            {
               MediaItem item = (MediaItem)it.next();
               if (item.needsLoading())
               {
                  if (this.loader.accepts(item))
                  {
                     this.loader.load(item);
                  }
                  else
                  {
                     message = NAME+"... already in download queue: "+item.getTitle();
                  }
               } 
               else
               {
                  bindItem(item);
               }
            }
         }
      }

      /**
       * Builds GridLayout specs for indices 0 to length-1, so that a cell's row or column can be
       * chosen by index.
       */
      private static GridLayout.Spec[] createSpecs(int length)
      {
         GridLayout.Spec[] spec = new GridLayout.Spec[length];
         for (int i=0; i < length; i++)
         {
            spec[i] = GridLayout.spec(i);
         }

         return spec;
      }

      @Override
      public final void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean formCache)
      {
         String   NAME     = "GridLayoutFragment.onLoaded() - ";
         String   message  = "";
         message = NAME+""+item;

         // Binds the delivered item if it belongs to one of this page's holders.
         bindItem(item);
      }

      /**
       * Returns null when no config was given. Otherwise it inflates the grid, works out cell and
       * image sizes, and adds one view per item at its row and column. Neighbouring cells are 4px
       * apart (2px margin on each side), which is why (columns-1) × 4 and (rows-1) × 4 are removed
       * from the space: a width of 1000 with 5 columns leaves (1000-16)/5 = 196px per cell.
       */
      @Override
      public View onCreateView(final LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState)
      {
         GridLayout rootView = null;

         if (config != null)
         {
            LayoutUtils.GridConfig gridConfig   = (LayoutUtils.GridConfig)config;
            rootView                            = (GridLayout)layoutInflater.inflate(R.layout.fragment_grid_layout, parent, false);
            rootView.setColumnCount(columns);
            rootView.setRowCount(rows);

            int horizontalMarginPx  = (columns-1) * (2*2);   //4 margins must be excluded
            int verticalMarginPx    = (rows-1) * (2*2);    //4 margins must be excluded

            LayoutUtils.Size cellSize = LayoutUtils.getCellSize(getActivity(), config);

            int hMargin;
            int vMargin;

            int cellW;
            int cellH;

            int imgH;
            int imgW;

            // The config's cell is scaled to fit the space per cell. The non-image part of the
            // cell (cell height minus image height) is then subtracted to get the image height,
            // and the image width keeps the config's aspect ratio. Example: cell height 200 and
            // image height 160 give a remainder of 40; a scaled cell height of 250 gives imgH 210
            // and ratio 1.3125, so a 120px image width becomes ceil(157.5) = 158px, which is also
            // the cell width.
            if (autoSize)
            {
               vMargin  = 0;
               int remainder        = 0;
               int availableheight  = (height-verticalMarginPx)/ rows;
               int availablewidth   = (width- horizontalMarginPx)/ columns;

               LayoutUtils.Size size   = LayoutUtils.scaleToFit(availablewidth, availableheight, cellSize.width, cellSize.height);
               remainder = cellSize.height - gridConfig.height;
               imgH = size.height - remainder;
               double ratio   = (double)imgH / (double)gridConfig.height;

               LayoutUtils.GridConfig c   = (LayoutUtils.GridConfig)config;
               imgW = (int)Math.ceil(ratio * c.width);
               cellW = imgW;
               cellH = size.height;

               // center the rows vertically when they fit into the page or rows are auto adjusted
               if (rowCountPolicy == ViewPagerSectionLayout.RowCountPolicy.AUTO_ADJUST || (rows * cellH + verticalMarginPx ) < height)
               {
                  // Example: height 500 with 2 rows of 200px and a 4px gap fits, since 404 < 500,
                  // so vMargin = (496 - 400)/2 = 48px above the first row and below the last.
                  vMargin = ((height-verticalMarginPx) -(rows * cellH))/2;
               }

               // The width left over after the cells and gaps is split between the first column's
               // left margin and the last column's right margin.
               hMargin = ((width-horizontalMarginPx) -(columns * cellW))/2;
            }
            else
            {
               // Fixed mode uses the config's sizes unchanged and does no vertical centring.
               imgW     = gridConfig.width;
               imgH     = gridConfig.height;
               cellW    = cellSize.width;
               cellH    = cellSize.height;
               hMargin  = ((width-horizontalMarginPx) -(columns * cellW))/2;
               vMargin  =0;
            }
            int pageRowIndex           = 0;
            int pageItemIndex          = 0;

            GridLayout.Spec[] rowspecs           = createSpecs(rows); //rowCount
            GridLayout.Spec[] colspecs           = createSpecs(columns);//colCount

            for(int j=0; j < items.size(); j++)
            {
               MediaItem item             = (MediaItem)items.get(j);

               View   convertView         = null;
               TextView primaryText       = null; 
               TextView secondaryText     = null; 
               ImageView maskView         = null; 
               TextView tertiaryText      = null; 
               ImageView thumbnail        = null;

               ItemViewHolder vh          
                                          = new ItemViewHolder();
               // Each item layout inflates its own resource, and some set their text views to the
               // image width imgW. A layout value not listed here throws
               // UnsupportedOperationException.
               if(config.itemLayout == Section.ItemLayout.LAYOUT_1)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_1, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_2)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_2, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  primaryText.getLayoutParams().width = imgW;
                  secondaryText           = (TextView)convertView.findViewById(R.id.adapter_media_item_secondary_text);
                  secondaryText.getLayoutParams().width = imgW;
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_3)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_3, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_4)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_4, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_5)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_5, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_6)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_6, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  primaryText.getLayoutParams().width = imgW;
                  secondaryText           = (TextView)convertView.findViewById(R.id.adapter_media_item_secondary_text);
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_7)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_7, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  primaryText.getLayoutParams().width = imgW;
                  secondaryText           = (TextView)convertView.findViewById(R.id.adapter_media_item_secondary_text);
                  secondaryText.getLayoutParams().width = imgW;
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_8)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_8, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  secondaryText           = (TextView)convertView.findViewById(R.id.adapter_media_item_secondary_text);

                  // With a FrameConfig, the LAYOUT_8 text box is as wide as the frame width minus
                  // the image width.
                  if (config instanceof LayoutUtils.FrameConfig)
                  {
                     LayoutUtils.FrameConfig c   = (LayoutUtils.FrameConfig)config;
                     View frame                  = convertView.findViewById(R.id.adapter_media_item_textbox_frame);
                     frame.getLayoutParams().width = (c.frameWidth - c.width);
                  }
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_9)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_9, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  secondaryText           = (TextView)convertView.findViewById(R.id.adapter_media_item_secondary_text);

                  // With a FrameConfig, the LAYOUT_9 text box is as tall as the image and 30% of
                  // the config's image width, for example 60px for 200px.
                  if (config instanceof LayoutUtils.FrameConfig)
                  {
                     LayoutUtils.FrameConfig c   = (LayoutUtils.FrameConfig)config;
                     View frame                  = convertView.findViewById(R.id.adapter_media_item_textbox_frame);
                     frame.getLayoutParams().height= imgH;
                     frame.getLayoutParams().width = (int)(c.width * 0.3);
                  }
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_MASKED)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_masked, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  primaryText.getLayoutParams().width = imgW;
                  secondaryText           = (TextView)convertView.findViewById(R.id.adapter_media_item_secondary_text);
                  secondaryText.getLayoutParams().width = imgW;
                  maskView                = (ImageView)convertView.findViewById(R.id.adapter_media_item_mask);
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_10)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_10, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  primaryText.getLayoutParams().width = imgW;
               }
               else if(config.itemLayout == Section.ItemLayout.LAYOUT_11)
               {
                  convertView             = layoutInflater.inflate(R.layout.adapter_media_item_alt_11, null);
                  primaryText             = (TextView)convertView.findViewById(R.id.adapter_media_item_primary_text);
                  secondaryText           = (TextView)convertView.findViewById(R.id.adapter_media_item_secondary_text);
               }
               else
               {
                  throw new UnsupportedOperationException("Unknown layout config: " + config);
               }

               vh.itemView          = convertView;
               vh.primaryText       = primaryText;
               vh.secondaryText     = secondaryText;

               // Tertiary text and thumbnail are looked up in every layout. The tertiary text may
               // be absent, and bindItem checks for that; the thumbnail is resized at once, so
               // every layout needs it.
               tertiaryText         = (TextView)convertView.findViewById(R.id.adapter_media_item_tertiary_text);
               vh.tertiaryText      = tertiaryText;
               thumbnail            = (ImageView)convertView.findViewById(R.id.adapter_media_item_imageview);
               vh.thumbnail         = thumbnail;
               vh.thumbnail.getLayoutParams().height = imgH;
               vh.thumbnail.getLayoutParams().width  = imgW;

               // Only the masked layout has a mask, and it is sized like the thumbnail so it
               // covers it.
               if (maskView != null)
               {
                  vh.badge             = maskView;
                  vh.badge.getLayoutParams().height = imgH;
                  vh.badge.getLayoutParams().width  = imgW;
               }

               // The tag links view and item: onClick and setFocusToItem in the outer class find
               // views by it.
               vh.itemView.setTag(item);

               int focusResource = R.drawable.shape_media_item_idle;

               View v = vh.itemView;

               v.setFocusable(true);
               v.setBackgroundResource(focusResource);
               v.setOnTouchListener(new PressInterceptTouchListener(v));
               v.setOnFocusChangeListener(new FocusBackgroundListener(v));

               // Holders are filled here, before onResume calls loadItems and binds data into
               // them.
               holders.add(vh);
               vh.item     = item;
               vh.itemView.setOnClickListener(clickListener);

               GridLayout.LayoutParams layoutParams   = new GridLayout.LayoutParams(rowspecs[pageRowIndex], colspecs[pageItemIndex]);
               layoutParams.width                     = cellW;        //column width
               layoutParams.height                    = cellH;        //row height
               int topm = 2, lowm = 2, leftm = 2, rightm = 2;

               // Only outer edges take the centring margins, and inner edges keep 2px. The
               // last-row test assumes a full page: with 2 rows and 5 columns only indices 5 and
               // above get the bottom margin, so a page of 3 items gets none.
               if(j < colspecs.length)
                  topm = vMargin;                                     //only first row, we need top margin
               if(j >= ((rowspecs.length*colspecs.length)-colspecs.length))  //index >= first index of last row
                  lowm = vMargin;                                     //only last row, we need bottom margin
               if(j%colspecs.length == 0)                                  //only first column, we need left margin
                  leftm = hMargin;
               if(j%(colspecs.length)==(colspecs.length-1))                //only last column, we need right margin
                  rightm = hMargin;

               layoutParams.setMargins(leftm, topm, rightm, lowm);

               //incrementing columns and rows
               pageRowIndex = (pageRowIndex % rows == 0) ? 0 : pageRowIndex; //row 
               // The column advances with each item and wraps to 0 after the last column, moving
               // to the next row: with 3 columns, items 0 to 2 go to row 0 and items 3 to 5 to row
               // 1. The row index returns to 0 once it reaches rows.
               pageItemIndex++;                                            //column   
               if(pageItemIndex % columns == 0)                            //next row
               {
                  pageItemIndex=0;
                  pageRowIndex++;
               }

               rootView.addView(vh.itemView, layoutParams);
            } 
         }
         return rootView;
      }

      @Override
      public String toString()
      {
         return "GridLayoutFragment" + "@name=" + name + ", page=" + page;
      }

      @Override
      public void onResume()
      {
         super.onResume();

         String NAME = "GridLayoutFragment.onResume() - ";
         String message    = "";

         message = NAME+toString();

         // Loads start on every resume, after onStart has registered the listener, so the loader's
         // callbacks reach bindItem.
         this.loadItems(this.items);
      }

      @Override
      public void onStart()
      {
         super.onStart();

         String NAME = "GridLayoutFragment.onStart() - ";
         String message    = "";

         message = NAME+toString();

         this.loader.addListener(this);
      }

      @Override
      public void onStop()
      {
         // The listener is removed and pending loads cancelled while the page is stopped; the next
         // onStart and onResume register it again and reload.
         super.onStop();
         this.loader.removeListener   (this);
         this.loader.cancelAll();
      }
   }

   /**
    * CONFIG_DEFINED takes rows from the grid config. AUTO_ADJUST uses one row more, and its rows
    * are centred in the given height rather than the layout size being fixed.
    * USER_DEFINED_MAX_ROWS takes rows from setMaxRows and trims them to the item count.
    */
   public enum RowCountPolicy
   {
      CONFIG_DEFINED, AUTO_ADJUST, USER_DEFINED_MAX_ROWS
   }
}
