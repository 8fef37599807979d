package fi.eldelin.fuugo.library.ui.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R$drawable;
import fi.eldelin.fuugo.library.R$id;
import fi.eldelin.fuugo.library.R$layout;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils$Config;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils$FrameConfig;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils$GridConfig;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils$Size;
import fi.eldelin.fuugo.template.api.homescreen.Section$ItemLayout;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Iterator;
import java.util.Vector;

/**
 * One page of the grid. Its state is set through fields by newInstance() and not through
 * arguments, so a fragment recreated by the system has no config or items; onCreateView() then
 * returns null and loadItems() does nothing.
 */
public class ViewPagerSectionLayout$GridLayoutFragment extends Fragment implements MediaItemLoadListener
{
   private Vector items                             = null;

   /**
    * Each page has its own loader. The listener is added in onStart() and removed in onStop(), and
    * onStop() also cancels pending loads.
    */
   private MediaItemLoader loader                   = MediaItemLoaderFactory.createMediaItemLoader();

   private String name                              = null;
   private int page                                = 0;

   private View.OnClickListener clickListener       = null;
   private LayoutUtils$Config config                = null;
   private ImageFetcher imageFetcher                = null;
   private int width                                = 0;
   private int height                               = 0;
   private boolean autoSize                         = true;
   private ViewPagerSectionLayout$RowCountPolicy rowCountPolicy
                                                    = ViewPagerSectionLayout$RowCountPolicy.CONFIG_DEFINED;
   private int rows;
   private int columns;
   private Vector holders                           = new Vector();


   static ViewPagerSectionLayout$GridLayoutFragment newInstance(String name, int page, Vector items, LayoutUtils$Config config, ImageFetcher imageFetcher, 
         View.OnClickListener onclick, int width, int height, boolean autoSize, ViewPagerSectionLayout$RowCountPolicy rowCountPolicy, int rows, int columns)
   {
      ViewPagerSectionLayout$GridLayoutFragment fragment 
                                       = new ViewPagerSectionLayout$GridLayoutFragment();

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
    * Holders are matched by reference (==), not equals(), so only the same instance that was laid
    * out gets bound.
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
         vh.primaryText.setText(item.getTitle2());

         if (vh.secondaryText != null)
         {
            // Hidden first, so an empty value also clears text that was shown before.
            vh.secondaryText.setVisibility(View.GONE);
            if (item.getId().length() > 0)
            {
               vh.secondaryText.setText(item.getId());
               vh.secondaryText.setVisibility(View.VISIBLE);
            }
         }

         if (vh.tertiaryText != null)
         {
            vh.tertiaryText.setVisibility(View.GONE);
            if (item.getDescription2().length() > 0)
            {
               vh.tertiaryText.setText(item.getDescription2());
               vh.tertiaryText.setVisibility(View.VISIBLE);
            }
         }

         // The placeholder stays in place when the URL is empty or no ImageFetcher is set.
         vh.thumbnail.setImageResource(R$drawable.default_background);
         String url     = item.getUrl();
         if (url.length() > 0 && imageFetcher != null)
         {
            imageFetcher.loadImage(url, vh.thumbnail);
         }
      }
   }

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
            // Items that are not valid are bound at once with the data they already hold.
            if (item.isValid())
            {
               if (this.loader.isQueued(item))
               {
                  this.loader.load(item);
               }
               else
               {
                  message = NAME+"... already in download queue: "+item.getTitle2();
               }
            } 
            else
            {
               bindItem(item);
            }
         }
      }
   }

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

      bindItem(item);
   }

   @Override
   public View onCreateView(final LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState)
   {
      GridLayout rootView = null;

      if (config != null)
      {
         LayoutUtils$GridConfig gridConfig   = (LayoutUtils$GridConfig)config;
         rootView                            = (GridLayout)layoutInflater.inflate(R$layout.fragment_grid_layout, parent, false);
         rootView.setColumnCount(columns);
         rootView.setRowCount(rows);

         // Neighbouring cells are each 2 px apart on both sides, so there is a 4 px gap between
         // them. With 5 columns, 4 gaps give 16 px.
         int horizontalMarginPx  = (columns-1) * (2*2);   //4 margins must be excluded
         int verticalMarginPx    = (rows-1) * (2*2);    //4 margins must be excluded

         LayoutUtils$Size cellSize = LayoutUtils.getCellSize(getActivity(), config);

         int hMargin;
         int vMargin;

         int cellW;
         int cellH;

         int imgH;
         int imgW;

         if (autoSize)
         {
            vMargin  = 0;
            int remainder        = 0;
            // Space for one cell once the inner gaps are removed; scaleToFit() then fits the
            // configured cell size into it.
            int availableheight  = (height-verticalMarginPx)/ rows;
            int availablewidth   = (width- horizontalMarginPx)/ columns;

            LayoutUtils$Size size   = LayoutUtils.scaleToFit(availablewidth, availableheight, cellSize.width, cellSize.height);
            // remainder is the part of the cell below the image, such as the text area; it is kept
            // unscaled. With a cell height of 300 and an image height of 240 it is 60, so a scaled
            // cell of 250 gets an image height of 190, and the width scales by 190/240.
            remainder = cellSize.height - gridConfig.imageHeight;
            imgH = size.height - remainder;
            double ratio   = (double)imgH / (double)gridConfig.imageHeight;

            LayoutUtils$GridConfig c   = (LayoutUtils$GridConfig)config;
            imgW = (int)Math.ceil(ratio * c.imageWidth);
            // The cell is exactly as wide as the image, so text widths set to imgW line up with
            // the image.
            cellW = imgW;
            cellH = size.height;

            // center the rows vertically when they fit into the page or rows are auto adjusted
            if (rowCountPolicy == ViewPagerSectionLayout$RowCountPolicy.AUTO_ADJUST || (rows * cellH + verticalMarginPx ) < height)
            {
               // Splits the unused height between the top and bottom rows. With height 600, 2
               // rows, 4 px of gaps and cellH 250 this is (596 - 500) / 2 = 48.
               vMargin = ((height-verticalMarginPx) -(rows * cellH))/2;
            }

            hMargin = ((width-horizontalMarginPx) -(columns * cellW))/2;
         }
         else
         {
            imgW     = gridConfig.imageWidth;
            imgH     = gridConfig.imageHeight;
            cellW    = cellSize.width;
            cellH    = cellSize.height;
            hMargin  = ((width-horizontalMarginPx) -(columns * cellW))/2;
            // Without autosizing nothing is centred vertically, so the first and last rows get no
            // outer margin.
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
            // Each item layout inflates its own view; some set the text widths to the image width.
            // Any other layout value throws UnsupportedOperationException.
            if(config.itemLayout == Section$ItemLayout.LAYOUT_1)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_1, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_2)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_2, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               primaryText.getLayoutParams().width = imgW;
               secondaryText           = (TextView)convertView.findViewById(R$id.adapter_media_item_secondary_text);
               secondaryText.getLayoutParams().width = imgW;
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_3)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_3, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_4)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_4, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_5)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_5, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_6)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_6, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               primaryText.getLayoutParams().width = imgW;
               secondaryText           = (TextView)convertView.findViewById(R$id.adapter_media_item_secondary_text);
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_7)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_7, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               primaryText.getLayoutParams().width = imgW;
               secondaryText           = (TextView)convertView.findViewById(R$id.adapter_media_item_secondary_text);
               secondaryText.getLayoutParams().width = imgW;
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_8)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_8, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               secondaryText           = (TextView)convertView.findViewById(R$id.adapter_media_item_secondary_text);

               if (config instanceof LayoutUtils$FrameConfig)
               {
                  LayoutUtils$FrameConfig c   = (LayoutUtils$FrameConfig)config;
                  View frame                  = convertView.findViewById(R$id.adapter_media_item_textbox_frame);
                  frame.getLayoutParams().width = (c.frameWidth - c.imageWidth);
               }
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_9)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_9, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               secondaryText           = (TextView)convertView.findViewById(R$id.adapter_media_item_secondary_text);

               if (config instanceof LayoutUtils$FrameConfig)
               {
                  LayoutUtils$FrameConfig c   = (LayoutUtils$FrameConfig)config;
                  View frame                  = convertView.findViewById(R$id.adapter_media_item_textbox_frame);
                  frame.getLayoutParams().height= imgH;
                  frame.getLayoutParams().width = (int)(c.imageWidth * 0.3);
               }
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_MASKED)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_masked, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               primaryText.getLayoutParams().width = imgW;
               secondaryText           = (TextView)convertView.findViewById(R$id.adapter_media_item_secondary_text);
               secondaryText.getLayoutParams().width = imgW;
               maskView                = (ImageView)convertView.findViewById(R$id.adapter_media_item_mask);
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_10)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_10, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               primaryText.getLayoutParams().width = imgW;
            }
            else if(config.itemLayout == Section$ItemLayout.LAYOUT_11)
            {
               convertView             = layoutInflater.inflate(R$layout.adapter_media_item_alt_11, null);
               primaryText             = (TextView)convertView.findViewById(R$id.adapter_media_item_primary_text);
               secondaryText           = (TextView)convertView.findViewById(R$id.adapter_media_item_secondary_text);
            }
            else
            {
               throw new UnsupportedOperationException("Unknown layout config: " + config);
            }

            vh.itemView          = convertView;
            vh.primaryText       = primaryText;
            vh.secondaryText     = secondaryText;

            // Not every item layout has a tertiary text; it stays null there, and bindItem()
            // checks for that.
            tertiaryText         = (TextView)convertView.findViewById(R$id.adapter_media_item_tertiary_text);
            vh.tertiaryText      = tertiaryText;
            thumbnail            = (ImageView)convertView.findViewById(R$id.adapter_media_item_imageview);
            vh.thumbnail         = thumbnail;
            vh.thumbnail.getLayoutParams().height = imgH;
            vh.thumbnail.getLayoutParams().width  = imgW;

            if (maskView != null)
            {
               vh.badge             = maskView;
               vh.badge.getLayoutParams().height = imgH;
               vh.badge.getLayoutParams().width  = imgW;
            }

            // The item is the tag that onClick() and setFocusToItem() in the parent use to find
            // this view.
            vh.itemView.setTag(item);

            int focusResource = R$drawable.shape_media_item_idle;

            View v = vh.itemView;

            v.setFocusable(true);
            v.setBackgroundResource(focusResource);
            v.setOnTouchListener(new PressInterceptTouchListener(v));
            v.setOnFocusChangeListener(new FocusBackgroundListener(v));

            holders.add(vh);
            vh.item     = item;
            vh.itemView.setOnClickListener(clickListener);

            GridLayout.LayoutParams layoutParams   = new GridLayout.LayoutParams(rowspecs[pageRowIndex], colspecs[pageItemIndex]);
            layoutParams.width                     = cellW;        //column width
            layoutParams.height                    = cellH;        //row height
            // 2 px on each side gives the 4 px inner gaps counted above; outer edges get the
            // centring margins instead.
            int topm = 2, lowm = 2, leftm = 2, rightm = 2;

            if(j < colspecs.length)
               topm = vMargin;                                     //only first row, we need top margin
            // This test uses the full grid size, not the item count, so on a partly filled page
            // the last items get the default 2 px bottom margin.
            if(j >= ((rowspecs.length*colspecs.length)-colspecs.length))  //index >= first index of last row
               lowm = vMargin;                                     //only last row, we need bottom margin
            if(j%colspecs.length == 0)                                  //only first column, we need left margin
               leftm = hMargin;
            if(j%(colspecs.length)==(colspecs.length-1))                //only last column, we need right margin
               rightm = hMargin;

            layoutParams.setMargins(leftm, topm, rightm, lowm);

            //incrementing columns and rows
            pageRowIndex = (pageRowIndex % rows == 0) ? 0 : pageRowIndex; //row 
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

      // onStart() runs before this, so the listener is registered before loading begins.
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
      super.onStop();
      this.loader.removeListener   (this);
      this.loader.cancelAll();
   }
}
