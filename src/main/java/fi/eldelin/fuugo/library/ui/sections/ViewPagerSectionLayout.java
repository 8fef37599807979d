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

import fi.eldelin.fuugo.library.R$dimen;
import fi.eldelin.fuugo.library.R$drawable;
import fi.eldelin.fuugo.library.R$id;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils$Config;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils$GridConfig;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils$Size;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.Utils;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Iterator;
import java.util.Vector;

/**
 * Horizontal pager that shows a section's items as pages of rows x columns cells, with one
 * indicator dot per page below it.
 */
public class ViewPagerSectionLayout extends LinearLayout implements SectionLayout, View.OnClickListener, MediaItemLoadListener
{
   // member variables

   private boolean                  autoScaling           = true;
   Vector                           indicators            = new Vector();
   ViewPagerSectionAdapter          pagerAdapter;
   private ViewPager                pager;
   private View                     emptyView;
   private MediaItemLoader          loader                = null;
   private int                      columns               = 5;
   /**
    * Set once, on the first measure pass that has a section and a non-zero size; it is never
    * reset.
    */
   private boolean                  measured              = false;
   /**
    * started and pendingStart are set by clearItems(); if it ran before the first measure,
    * onMeasure() calls it again once the pager size is known.
    */
   private boolean                  started               = false;
   private boolean                  pendingStart          = false;

   boolean                          infiniteLooping       = false;
   private Section                  section               = null;
   private SectionLayout$MediaItemSelectionListener selectionListener
                                                          = null;

   private MediaItem                focusedItem           = null;
   private boolean                  showIndicators        = true;

   private ViewPagerSectionLayout$RowCountPolicy rowCountPolicy = ViewPagerSectionLayout$RowCountPolicy.CONFIG_DEFINED;
   private int                      rows;

   // constructors and methods

   @SuppressWarnings("deprecation")
   public ViewPagerSectionLayout(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      // The context must be a SherlockFragmentActivity, or this cast throws ClassCastException;
      // its support FragmentManager hosts the page fragments.
      SherlockFragmentActivity act  = (SherlockFragmentActivity) context;
      FragmentManager fragmentmanager = act.getSupportFragmentManager();

      pagerAdapter                  = new ViewPagerSectionAdapter(fragmentmanager);        
      pagerAdapter.itemClickListener= this;
      rows                          = 1;
   }

   @Override
   public final void clearItems()
   {
      final String NAME       = "ViewPagerSectionLayout.clearItems() - ";
      String       message    = "";

      message = NAME+"start() - is measured: "+measured;

      // Both flags are set even when not yet measured, so onMeasure() can replay this call; once
      // measured, the replay goes on to load instead of deferring again.
      started = true;
      pendingStart=true;

      if (measured)
      {
         Vector items         = section.getItems();
         boolean loading      = false;

         //load missing section items
         if(items.size() == 1)
         {
            MediaItem mediaitem = (MediaItem)items.firstElement();
            if ((mediaitem instanceof MediaContainer) && (!((MediaContainer)mediaitem).isLoaded()))
            {
               loading=true;
            }
         }

         if (loading)
         {
            emptyView.setVisibility(View.VISIBLE);

            //we have a container to load

            if (loader == null)
            {
               loader = MediaItemLoaderFactory.createMediaItemLoader();
               loader.addListener(this);
            }

            MediaItem mi = (MediaItem)section.getItems().firstElement();
            if (mi.isValid())
            {
               if (this.loader.isQueued(mi))
               {
                  this.loader.load(mi);
               }
               else
               {
                  message = NAME+"... already in download queue: "+mi.getTitle2();
               }
            }
         }
         else
         {
            // Pages are only built once per adapter; later calls leave existing pages as they are.
            if (! pagerAdapter.hasItems())
            {
               //load the items immediately

               updatePages();
            }
         }
      }
   }

   /**
    * Returns the items whose index falls in [page*rows*columns, (page+1)*rows*columns). With rows
    * 2 and columns 5, page 1 holds indices 10 to 19. Positions come from indexOf, so an item
    * listed twice is placed by its first occurrence.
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
    * Appends one dot per page to the indicator panel and to indicators; only the first dot starts
    * marked.
    */
   private void addIndicators(int numberOfPages)
   {
      int indicatorDimension                 = this.getContext().getResources().getDimensionPixelSize(R$dimen.indicator_height);
      LinearLayout.LayoutParams indicatorLp  = new LinearLayout.LayoutParams(indicatorDimension, indicatorDimension); 
      indicatorLp.leftMargin                 = indicatorLp.rightMargin = this.getContext().getResources().getDimensionPixelSize(R$dimen.spacer_small);
      LinearLayout indicatorPanel            = (LinearLayout) this.findViewById(R$id.indicator_panel);

      for (int i=0; i < numberOfPages; i++)  
      {               
         View v               = new View(this.getContext());
         v.setLayoutParams(indicatorLp);

         if(i==0)
         {
            v.setBackgroundResource(R$drawable.shape_indicator_marked);
         }
         else
         {
            v.setBackgroundResource(R$drawable.shape_indicator_unmarked);
         }

         indicatorPanel.addView(v); 
         indicators.add(v);                                              
      }
   }

   public void nextPage()
   {
      int index      = pager.getCurrentItem();
      // ViewPager clamps the index, so calling this on the last page (or previousPage() on the
      // first) leaves the page unchanged.
      pager.setCurrentItem(index+1, true);
   }

   public void previousPage()
   {
      int index = pager.getCurrentItem();
      pager.setCurrentItem(index-1, true);
   }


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
   public final void reloadItems()
   {
      // Clearing both flags stops a deferred start from running in onMeasure(); dropping the
      // loader makes the next clearItems() create and register a fresh one.
      started = false;
      pendingStart = false;
      if (this.loader != null)
      {
         this.loader.cancelAll();                      
         this.loader.removeListener(this);
         this.loader = null;
      }
   }

   private void updateLayoutSize()
   {
      LayoutUtils$Config gc      = LayoutUtils.getInstance(getContext()).getConfig(this.section.getLayoutComposition());
      LayoutUtils$Size cellsize  = LayoutUtils.getCellSize(getContext(), gc);

      //set view pager (grid) size:  (cellsize + 2xmargin ) x rows
      int height        = rows * (2*2) + (cellsize.height*rows);
      FrameLayout.LayoutParams holderLp   = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
      pager.setLayoutParams(holderLp);

      //+= indicator holder height
      if (showIndicators)
      {
         height += getResources().getDimensionPixelSize(R$dimen.indicator_height);
      }

      TextView tv = (TextView) this.findViewById(R$id.textView);
      if (tv != null && tv.getParent() == this)
      {
         // Measured with unspecified specs only to read its natural height; this only happens when
         // the title is a direct child of this layout.
         tv.measure(0,0);
         height += tv.getMeasuredHeight();
      }

      LayoutParams lp      = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
      int spacerVertical   = getContext().getResources().getDimensionPixelSize(R$dimen.spacer_section_vertical);

      lp.setMargins(0, 0, 0, spacerVertical);
      this.setLayoutParams(lp);
   }

   private void updatePages()
   {
      final String NAME       = "ViewPagerSectionLayout.updatePages() - ";
      String message          = "";
      boolean layoutChanged   = false;

      emptyView.setVisibility(View.GONE);

      // Pages are built from these copies; rows may shrink further down, which then only resizes
      // the layout and the adapter grid.
      int localRows              = rows;
      int localColumns           = columns;

      Vector  items              = section.getItems();
      Vector pages               = new Vector();

      message                    = NAME+"updateAdapterData() - " + section.getName();
      // For example, 11 items on a 1 x 5 grid need ceil(11/5) = 3 pages. No items gives 0 pages
      // and no dots.
      int totalAvailablePages    = (int)Math.ceil((double)items.size() / (localRows * localColumns) );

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

      this.pagerAdapter.update(pages);

      this.pager.requestFocus();


      //a single page needs no page indicator
      if (totalAvailablePages == 1)
      {
         showIndicators = false;
         LinearLayout indicatorPanel = (LinearLayout) this.findViewById(R$id.indicator_panel);
         indicatorPanel.setVisibility(View.GONE);
         layoutChanged = true;
      }

      // Without autoscaling, a section that fits in one row is shown as a single row.
      if ((section.getItems().size() <= columns) && (autoScaling == false))
      {
         showIndicators       = false;
         rows                 = 1;
         this.pagerAdapter.setGridSize(rows, columns);

         layoutChanged = true;
      }

      if (rowCountPolicy == ViewPagerSectionLayout$RowCountPolicy.USER_DEFINED_MAX_ROWS)
      {
         // Under USER_DEFINED_MAX_ROWS the row count only ever shrinks to what the items need: 7
         // items in 5 columns need 2 rows, so a maximum of 3 becomes 2.
         int needed = (int)Math.ceil((double)section.getItems().size() / columns);
         if (needed < rows)
         {
            rows = needed;
            layoutChanged = true;
            this.pagerAdapter.setGridSize(rows, columns);
         }
      }

      // Under AUTO_ADJUST the page fragments centre their rows themselves, so the outer size is
      // not recomputed.
      if (layoutChanged && rowCountPolicy != ViewPagerSectionLayout$RowCountPolicy.AUTO_ADJUST)
      {
         updateLayoutSize();
      }
   }




   @Override
   public final void reset()
   {
      TextView tv = (TextView) this.findViewById(R$id.textView);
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
   public final void resume()
   {
   }

   @Override
   public final boolean isStale()
   {
      // Reports true whenever this layout is visible or INVISIBLE, and false only when it is GONE.
      return getVisibility() != View.GONE;
   }


   @Override
   public void onClick(View v)
   {
      final String NAME    = "ViewPagerSectionLayout.onClick() - ";
      String message       = ""; 

      Object object        = v.getTag();

      if (object instanceof MediaItem)
      {
         // Only the previous item's border is reset; the view may already be gone if its page was
         // destroyed.
         if (focusedItem != null)
         {
            //let's remove focus border from previously focused item

            View focused = pager.findViewWithTag(focusedItem);

            if (focused != null)
            {
               int focusResource = R$drawable.shape_media_item_idle;
               focused.setBackgroundResource(focusResource);
            }
         }

         focusedItem = (MediaItem) object; 

         message     = NAME+"selected MediaItem is now: "+focusedItem;
         if (selectionListener != null)
         {
            selectionListener.onMediaItemSelected(focusedItem);             
         }
      }
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();
      this.pager              = (ViewPager) this.findViewById(R$id.pager);
      this.pager.setAdapter   (pagerAdapter);
      // Gives every instance its own id, so several pagers inflated from the same layout do not
      // share one.
      this.pager.setId        (Utils.generateViewId());
      pager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
      emptyView = findViewById(R$id.empty_view);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      final String NAME    = "ViewPagerSectionLayout.onMeasure() - ";
      String message       = "";

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      int width   = MeasureSpec.getSize(widthMeasureSpec);
      int height  = MeasureSpec.getSize(heightMeasureSpec);

      // Takes the full size offered by the parent in both directions, whatever the children
      // measured.
      setMeasuredDimension(width, height);

      if (section != null && width != 0 && height != 0 && !measured)
      {
         measured = true;
         LayoutUtils$Config config = LayoutUtils.getInstance(getContext()).getConfig(this.section.getLayoutComposition());
         message = NAME+"... " + config + ", " + pager.getMeasuredHeight();
         // The pager's measured size is what the adapter uses to size the cells of each page.
         this.pagerAdapter.setMargins(pager.getMeasuredWidth(), pager.getMeasuredHeight());

         if (started && pendingStart)
         {
            pendingStart = false;
            this.clearItems();
         }
      }
   }

   @Override
   public void setActive(boolean active)
   {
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
      this.autoScaling = autoscale;
      pagerAdapter.setAutoLayout(autoscale);
   }






   /**
    * Finds the page that holds the item, moves the pager there and marks the item as focused. The
    * border is only drawn if that page's view already exists; focusedItem is recorded either way.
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
               // From here on indexOf holds the page index rather than the position within the
               // page.
               indexOf  = pagerAdapter.items.indexOf(ilh);
               break;
            }
         }

         if (indexOf != -1)
         {
            MediaItem mi   = (MediaItem)item;
            message        = NAME+"item: "+mi+", page: "+indexOf;

            pager.setCurrentItem(indexOf);

            View view = pager.findViewWithTag(item);
            if (view != null)
            {
               int resource = R$drawable.shape_media_item_focused;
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
    * Throws unless setRowCountPolicy(USER_DEFINED_MAX_ROWS) was called first. Call it before
    * setSection(), which keeps this row count under that policy.
    */
   public void setMaxRows(int maxRows)
   {
      if (rowCountPolicy == ViewPagerSectionLayout$RowCountPolicy.USER_DEFINED_MAX_ROWS)
      {
         this.rows = maxRows;
      }
      else
      {
         throw new IllegalStateException("You must set RowCountPolicy to USER_DEFINED_MAX_ROWS first!");
      }
   }

   @Override
   public void setMediaItemFocusListener(SectionLayout$MediaItemFocusListener listener)
   {
      //not used
   }

   @Override
   public void setMediaItemSelectionListener(SectionLayout$MediaItemSelectionListener listener)
   {
      this.selectionListener = listener;
   }

   public void setRowCountPolicy(ViewPagerSectionLayout$RowCountPolicy policy)
   {
      this.rowCountPolicy = policy;
      pagerAdapter.setRowCountPolicy(policy);

   }

   @Override
   public void setSection(Section section)
   {
      final String NAME = "ViewPagerSectionLayout.setSection() - ";
      String message    = "";

      this.section      = section;

      LayoutUtils$Config config  = LayoutUtils.getInstance(getContext()).getConfig(this.section.getLayoutComposition());
      // Only grid configurations are accepted; any other kind throws IllegalArgumentException.
      if(!(config instanceof LayoutUtils$GridConfig))
      {
         throw new IllegalArgumentException("ViewPagerSectionLayout accepts GridConfig only!");
      }

      LayoutUtils$GridConfig gc = (LayoutUtils$GridConfig) config;
      message = NAME+config;
      this.pagerAdapter.config         = config;
      this.pagerAdapter.sectionKey     = this.section.getName();

      if (rowCountPolicy != ViewPagerSectionLayout$RowCountPolicy.USER_DEFINED_MAX_ROWS)
      {
         rows = gc.rows;   //default row count
      }

      if (rowCountPolicy == ViewPagerSectionLayout$RowCountPolicy.AUTO_ADJUST)
      {
         // AUTO_ADJUST shows one row more than the configuration defines.
         rows++;
      }

      columns = gc.columns;

      this.pagerAdapter.setGridSize(rows, columns);

      // With autoscaling the size follows the parent; without it the size is fixed from the cell
      // size right away.
      if (!autoScaling)
      {
         updateLayoutSize();
      }

      if (section != null)
      {
         TextView tv = (TextView) findViewById(R$id.textView);
         if (tv != null)
         {
            String title = section.getName();
            // A title that is empty, or a TextView already set to GONE (for example by reset()),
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
}
