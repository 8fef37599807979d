package fi.eldelin.fuugo.library.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.template.api.homescreen.Section;

import java.util.HashMap;

/**
 * Screen metrics and the grid calculator behind every section layout. A layout composition
 * (Section.LayoutCompositionId) names a size class, an image aspect ratio and an item layout,
 * e.g. MEDIUM_16_TO_9_L1: the screen width is split into nro_of_columns_medium columns, each
 * image is 16:9 and items use adapter_media_item_alt_1.
 *
 * Inputs are the integer resources: nro_of_columns_<size class> per size class,
 * pager_nro_of_columns_small/medium and pager_nro_of_rows for the pager grids, and the aspect
 * ratios bitmap_aspect_ratio_width/height_v1..v5, where v1 is square (1:1), v2 4:3, v3 3:1,
 * v4 2:3 and v5 16:9 (the order in which the composition names first use them).
 */
public class LayoutUtils {

    private static LayoutUtils instance = null;

    private final Context context;
    private final HashMap<Section.LayoutCompositionId, Config> configs =
            new HashMap<Section.LayoutCompositionId, Config>();

    public int screenWidth;
    public int screenHeight;
    /**
     * Width x height in pixels, for the build information.
     */
    public String screenSize;
    /**
     * The space kept on each side of an item, in pixels (dimen spacer_small).
     */
    public int itemPadding;

    private float density;

    private LayoutUtils(Context context) {
        this.context = context;
        refresh();
    }

    /**
     * The shared instance; it keeps the application context.
     */
    public static synchronized LayoutUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LayoutUtils(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Reads the screen metrics again and drops every composition, including those added with
     * addComposition, so the next getConfig computes them from the current values.
     */
    public synchronized void refresh() {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        screenSize = screenWidth + "x" + screenHeight;
        itemPadding = res.getDimensionPixelSize(R.dimen.spacer_small);
        configs.clear();
    }

    public float getScreenDensity() {
        return density;
    }

    public synchronized boolean hasComposition(Section.LayoutCompositionId id) {
        return configs.containsKey(id);
    }

    /**
     * Registers a composition with a fixed item size, e.g. the live page selector whose cells
     * are sized from the space the selector has. It replaces any earlier one under that id.
     */
    public synchronized void addComposition(Section.LayoutCompositionId id,
            Section.ItemLayout itemLayout, int width, int height) {
        Config config = new Config();
        config.itemLayout = itemLayout;
        config.width = width;
        config.height = height;
        config.columnWidth = width + 2 * itemPadding;
        config.columns = Math.max(1, screenWidth / config.columnWidth);
        configs.put(id, config);
    }

    /**
     * Throws IllegalArgumentException for INVALID and for LIVEPAGE_VIDEO_SELECTOR before it is
     * added.
     */
    public synchronized Config getConfig(Section.LayoutCompositionId id) {
        Config config = configs.get(id);
        if (config == null) {
            config = createConfig(id);
            configs.put(id, config);
        }
        return config;
    }

    /**
     * Width of a block taking the given share of the screen width, e.g. 0.6 of 1920 gives 1152.
     */
    public int widthForRatio(double ratio) {
        return (int) (screenWidth * ratio);
    }

    // ----------------------------------------------------------------------------------------

    private Config createConfig(Section.LayoutCompositionId id) {
        switch (id) {
            case MOLECULAR_SQUARE_L3:            return config(R.integer.nro_of_columns_molecular, 1, Section.ItemLayout.LAYOUT_3);
            case LILLIPUTIAN_4_TO_3_L3:          return config(R.integer.nro_of_columns_lilliputian, 2, Section.ItemLayout.LAYOUT_3);
            case LILLIPUTIAN_SQUARE_L11:         return config(R.integer.nro_of_columns_lilliputian, 1, Section.ItemLayout.LAYOUT_11);
            case TINY_4_TO_3_L3:                 return config(R.integer.nro_of_columns_tiny, 2, Section.ItemLayout.LAYOUT_3);
            case TINY_4_TO_3_L5:                 return config(R.integer.nro_of_columns_tiny, 2, Section.ItemLayout.LAYOUT_5);
            case TINY_SQUARE_L5:                 return config(R.integer.nro_of_columns_tiny, 1, Section.ItemLayout.LAYOUT_5);
            case VERY_SMALL_4_TO_3_L1:           return config(R.integer.nro_of_columns_very_small, 2, Section.ItemLayout.LAYOUT_1);
            case VERY_SMALL_SQUARE_L5:           return config(R.integer.nro_of_columns_very_small, 1, Section.ItemLayout.LAYOUT_5);
            case VERY_SMALL_SQUARE_L1:           return config(R.integer.nro_of_columns_very_small, 1, Section.ItemLayout.LAYOUT_1);
            case SMALL_4_TO_3_L1:                return config(R.integer.nro_of_columns_small, 2, Section.ItemLayout.LAYOUT_1);
            case SMALL_3_TO_1_L1:                return config(R.integer.nro_of_columns_small, 3, Section.ItemLayout.LAYOUT_1);
            case SMALL_3_TO_1_L5:                return config(R.integer.nro_of_columns_small, 3, Section.ItemLayout.LAYOUT_5);
            case SMALL_3_TO_1_L4:                return config(R.integer.nro_of_columns_small, 3, Section.ItemLayout.LAYOUT_4);
            case SMALL_2_TO_3_L1:                return config(R.integer.nro_of_columns_small, 4, Section.ItemLayout.LAYOUT_1);
            case SMALL_2_TO_3_L2:                return config(R.integer.nro_of_columns_small, 4, Section.ItemLayout.LAYOUT_2);
            case SMALL_2_TO_3_L7:                return config(R.integer.nro_of_columns_small, 4, Section.ItemLayout.LAYOUT_7);
            case SMALL_16_TO_9_L1:               return config(R.integer.nro_of_columns_small, 5, Section.ItemLayout.LAYOUT_1);
            case SMALL_16_TO_9_L6:               return config(R.integer.nro_of_columns_small, 5, Section.ItemLayout.LAYOUT_6);
            case SMALL_SQUARE_L1:                return config(R.integer.nro_of_columns_small, 1, Section.ItemLayout.LAYOUT_1);
            case MEDIUM_16_TO_9_L1:              return config(R.integer.nro_of_columns_medium, 5, Section.ItemLayout.LAYOUT_1);
            case MEDIUM_16_TO_9_L6:              return config(R.integer.nro_of_columns_medium, 5, Section.ItemLayout.LAYOUT_6);
            case MEDIUM_4_TO_3_L1:               return config(R.integer.nro_of_columns_medium, 2, Section.ItemLayout.LAYOUT_1);
            case MEDIUM_4_TO_3_L6:               return config(R.integer.nro_of_columns_medium, 2, Section.ItemLayout.LAYOUT_6);
            case LARGE_GOOGLE_PLAY_APP_PROMO_L5: return config(R.integer.nro_of_columns_large, 3, Section.ItemLayout.LAYOUT_5);
            case LARGE_ADVERTISEMENT_L10:        return config(R.integer.nro_of_columns_large, 3, Section.ItemLayout.LAYOUT_10);
            case LARGE_16_TO_9_L6:               return config(R.integer.nro_of_columns_large, 5, Section.ItemLayout.LAYOUT_6);
            case LARGE_16_TO_9_L7:               return config(R.integer.nro_of_columns_large, 5, Section.ItemLayout.LAYOUT_7);
            case LARGE_4_TO_3_L7:                return config(R.integer.nro_of_columns_large, 2, Section.ItemLayout.LAYOUT_7);
            case LARGE_16_TO_9_MASKED:           return config(R.integer.nro_of_columns_large, 5, Section.ItemLayout.LAYOUT_MASKED);
            case ENORMOUS_PROMO_L8:              return frameConfig(Section.ItemLayout.LAYOUT_8);
            case ENORMOUS_PROMO_L9:              return frameConfig(Section.ItemLayout.LAYOUT_9);
            case SMALL_PAGER_SQUARE_L1:          return gridConfig(R.integer.pager_nro_of_columns_small, 1, Section.ItemLayout.LAYOUT_1);
            case MEDIUM_PAGER_16_TO_9_L1:        return gridConfig(R.integer.pager_nro_of_columns_medium, 5, Section.ItemLayout.LAYOUT_1);
            default:
                throw new IllegalArgumentException("No layout composition for " + id);
        }
    }

    /**
     * Splits the screen width into the resource's number of columns; the image fills a column
     * less the padding on both sides and takes its height from aspect ratio version v.
     */
    private Config config(int columnsId, int ratioVersion, Section.ItemLayout itemLayout) {
        return fill(new Config(), context.getResources().getInteger(columnsId), ratioVersion, itemLayout);
    }

    private Config gridConfig(int columnsId, int ratioVersion, Section.ItemLayout itemLayout) {
        GridConfig config = new GridConfig();
        fill(config, context.getResources().getInteger(columnsId), ratioVersion, itemLayout);
        config.rows = context.getResources().getInteger(R.integer.pager_nro_of_rows);
        return config;
    }

    /**
     * One 16:9 promo frame per column of nro_of_columns_enormous, one row of them per pager
     * page. LAYOUT_8 puts the text box beside the image, so the image takes two thirds of the
     * frame; LAYOUT_9 lays the text box over the image, which takes the whole frame.
     */
    private Config frameConfig(Section.ItemLayout itemLayout) {
        FrameConfig config = new FrameConfig();
        fill(config, context.getResources().getInteger(R.integer.nro_of_columns_enormous), 5, itemLayout);
        config.rows = 1;
        config.frameWidth = config.width;
        if (itemLayout == Section.ItemLayout.LAYOUT_8) {
            config.width = config.frameWidth * 2 / 3;
            config.height = heightForRatio(16, 9, config.width);
        }
        return config;
    }

    private Config fill(Config config, int columns, int ratioVersion, Section.ItemLayout itemLayout) {
        Resources res = context.getResources();
        int ratioW;
        int ratioH;
        switch (ratioVersion) {
            case 1:
                ratioW = res.getInteger(R.integer.bitmap_aspect_ratio_width_v1);
                ratioH = res.getInteger(R.integer.bitmap_aspect_ratio_height_v1);
                break;
            case 2:
                ratioW = res.getInteger(R.integer.bitmap_aspect_ratio_width_v2);
                ratioH = res.getInteger(R.integer.bitmap_aspect_ratio_height_v2);
                break;
            case 3:
                ratioW = res.getInteger(R.integer.bitmap_aspect_ratio_width_v3);
                ratioH = res.getInteger(R.integer.bitmap_aspect_ratio_height_v3);
                break;
            case 4:
                ratioW = res.getInteger(R.integer.bitmap_aspect_ratio_width_v4);
                ratioH = res.getInteger(R.integer.bitmap_aspect_ratio_height_v4);
                break;
            default:
                ratioW = res.getInteger(R.integer.bitmap_aspect_ratio_width_v5);
                ratioH = res.getInteger(R.integer.bitmap_aspect_ratio_height_v5);
                break;
        }
        config.itemLayout = itemLayout;
        config.columns = Math.max(1, columns);
        config.columnWidth = screenWidth / config.columns;
        config.width = Math.max(1, config.columnWidth - 2 * itemPadding);
        config.height = heightForRatio(ratioW, ratioH, config.width);
        return config;
    }

    // ----------------------------------------------------------------------------------------

    /**
     * The size one item takes with this config: its item layout is inflated with the image at
     * the config's size and measured unconstrained, so text below or beside the image counts.
     * The result is kept in the config.
     */
    public static Size getCellSize(Context context, Config config) {
        if (config.cellSize == null) {
            View view = LayoutInflater.from(context).inflate(getLayoutResource(config.itemLayout), null);
            View image = view.findViewById(R.id.adapter_media_item_imageview);
            if (image != null) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = config.width;
                params.height = config.height;
                image.setLayoutParams(params);
            }
            View mask = view.findViewById(R.id.adapter_media_item_mask);
            if (mask != null) {
                ViewGroup.LayoutParams params = mask.getLayoutParams();
                params.width = config.width;
                params.height = config.height;
                mask.setLayoutParams(params);
            }
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            config.cellSize = new Size(Math.max(view.getMeasuredWidth(), config.width),
                    Math.max(view.getMeasuredHeight(), config.height));
        }
        return config.cellSize;
    }

    public static Size computeSize(Context context, Section.LayoutCompositionId id) {
        return getCellSize(context, getInstance(context).getConfig(id));
    }

    /**
     * The largest size with the aspect of width x height that fits into maxWidth x maxHeight.
     * Example: 400x300 into 200x200 gives 200x150.
     */
    public static Size scaleToFit(int maxWidth, int maxHeight, int width, int height) {
        double scale = Math.min((double) maxWidth / width, (double) maxHeight / height);
        return new Size((int) (width * scale), (int) (height * scale));
    }

    /**
     * Width of a 2:3 movie poster of the given height, e.g. 300 gives 200.
     */
    public static int widthForHeight(int height) {
        return height * 2 / 3;
    }

    /**
     * Height for the width at ratioWidth:ratioHeight, e.g. 16, 9 and 1152 give 648.
     */
    public static int heightForRatio(int ratioWidth, int ratioHeight, int width) {
        return width * ratioHeight / ratioWidth;
    }

    /**
     * The item layout resource: LAYOUT_n is adapter_media_item_alt_n, LAYOUT_MASKED
     * adapter_media_item_masked.
     */
    public static int getLayoutResource(Section.ItemLayout itemLayout) {
        switch (itemLayout) {
            case LAYOUT_1:      return R.layout.adapter_media_item_alt_1;
            case LAYOUT_2:      return R.layout.adapter_media_item_alt_2;
            case LAYOUT_3:      return R.layout.adapter_media_item_alt_3;
            case LAYOUT_4:      return R.layout.adapter_media_item_alt_4;
            case LAYOUT_5:      return R.layout.adapter_media_item_alt_5;
            case LAYOUT_6:      return R.layout.adapter_media_item_alt_6;
            case LAYOUT_7:      return R.layout.adapter_media_item_alt_7;
            case LAYOUT_8:      return R.layout.adapter_media_item_alt_8;
            case LAYOUT_9:      return R.layout.adapter_media_item_alt_9;
            case LAYOUT_10:     return R.layout.adapter_media_item_alt_10;
            case LAYOUT_11:     return R.layout.adapter_media_item_alt_11;
            default:            return R.layout.adapter_media_item_masked;
        }
    }

    // ----------------------------------------------------------------------------------------

    /**
     * A composition: columns across the screen, each columnWidth wide, holding an image of
     * width x height shown with itemLayout.
     */
    public static class Config {
        public int columns;
        public int columnWidth;
        public int width;
        public int height;
        public Section.ItemLayout itemLayout;
        Size cellSize;

        @Override
        public String toString() {
            return getClass().getSimpleName() + "@" + itemLayout + ", " + columns + " x " + columnWidth
                    + ", image " + width + "x" + height;
        }
    }

    /**
     * A pager composition: pages of rows x columns items.
     */
    public static class GridConfig extends Config {
        public int rows;
    }

    /**
     * A promo frame: frameWidth is the whole item, the image takes width of it.
     */
    public static class FrameConfig extends GridConfig {
        public int frameWidth;
    }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }
}
