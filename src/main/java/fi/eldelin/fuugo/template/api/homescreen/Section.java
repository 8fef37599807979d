/*
 * Abstract base for a home screen section. It holds an id, a name and layout settings: rank,
 * column count, layout type and composition, player preference, item offset, mask and grid size.
 * It also keeps an optional list of extra items. Subclasses own the main item storage and supply
 * paging, counting, indexing and lookup by id. The defaults are 2 columns, layout type "table",
 * composition INVALID, preference NOT_PLAYABLE, rank 0, offset 0 and a 0 by 0 grid.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.PlayerUtils.PlayerPreference;
import fi.eldelin.fuugo.utils.image.Mask;

import java.util.Vector;

public abstract class Section {

    private final String id;
    private final String name;
    private String subtitle = "";
    private int rank;
    /**
     * NOT_PLAYABLE until setPlayerPreference is called.
     */
    private PlayerPreference playerPreference = PlayerPreference.NOT_PLAYABLE;
    private int columns = 2; // default is 2 columns
    private String layoutType = "table";
    /**
     * INVALID until setLayoutComposition is called.
     */
    private LayoutCompositionId layoutComposition = LayoutCompositionId.INVALID;
    private int itemOffset = 0;
    /**
     * Null until setExtraItems is called or getExtraItems first creates it.
     */
    private Vector extraItems = null;
    private Mask mask = null;
    /**
     * Width and height stay 0 until setGridSize is called.
     */
    private int gridWidth = 0;
    private int gridHeight = 0;


    public enum LayoutCompositionId {
        INVALID,
        MOLECULAR_SQUARE_L3,
        LILLIPUTIAN_4_TO_3_L3,
        LILLIPUTIAN_SQUARE_L11,
        TINY_4_TO_3_L3,
        TINY_4_TO_3_L5,
        TINY_SQUARE_L5,
        VERY_SMALL_4_TO_3_L1,
        VERY_SMALL_SQUARE_L5,
        VERY_SMALL_SQUARE_L1,
        SMALL_4_TO_3_L1,
        SMALL_3_TO_1_L1,
        SMALL_3_TO_1_L5,
        SMALL_3_TO_1_L4,
        SMALL_2_TO_3_L1,
        SMALL_2_TO_3_L2,
        SMALL_2_TO_3_L7,
        SMALL_16_TO_9_L1,
        SMALL_16_TO_9_L6,
        SMALL_SQUARE_L1,
        MEDIUM_16_TO_9_L1,
        MEDIUM_16_TO_9_L6,
        MEDIUM_4_TO_3_L1,
        MEDIUM_4_TO_3_L6,
        LARGE_GOOGLE_PLAY_APP_PROMO_L5,
        LARGE_ADVERTISEMENT_L10,
        LARGE_16_TO_9_L6,
        LARGE_16_TO_9_L7,
        LARGE_4_TO_3_L7,
        LARGE_16_TO_9_MASKED,
        ENORMOUS_PROMO_L8,
        ENORMOUS_PROMO_L9,
        LIVEPAGE_VIDEO_SELECTOR,
        SMALL_PAGER_SQUARE_L1,
        MEDIUM_PAGER_16_TO_9_L1
    }

    public enum ItemLayout {
        LAYOUT_1,
        LAYOUT_2,
        LAYOUT_3,
        LAYOUT_4,
        LAYOUT_5,
        LAYOUT_6,
        LAYOUT_7,
        LAYOUT_8,
        LAYOUT_9,
        LAYOUT_MASKED,
        LAYOUT_10,
        LAYOUT_11,
    }


    public Section(String id, String name) {
        this.id = id;
        this.name = name;
    }


    /**
     * Only 0 and 1 have names. Any other value, for example 7 or -1, gives "INVALID".
     */
    public final static String describeType(int type) {
        switch (type) {
            case 0:
                return "DEFAULT";
            case 1:
                return "VIDEO_SELECTOR";
        }
        return "INVALID";
    }


    public abstract int indexOfItem(MediaItem item);

    public abstract Vector getItemsForPage(int page);


    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setRank(final int rank) {
        this.rank = rank;
    }

    public final int getRank() {
        return rank;
    }

    public final void setColumns(int columns) {
        // Not checked. MediaItemSection pages by page * columns, so 0 columns puts every page's
        // first index at 0.
        this.columns = columns;
    }

    public final int getColumns() {
        return columns;
    }

    public final String getLayoutType() {
        return layoutType;
    }


    public final void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }


    public final void setExtraItems(Vector items) {
        extraItems = items;
    }

    public abstract int getItemCount();


    public abstract Vector getItems();


    public abstract void setItems(Vector items);

    public final void setGridSize(int w, int h) {
        gridWidth = w;
        gridHeight = h;
    }

    public final void setLayoutComposition(LayoutCompositionId layoutComposition) {
        this.layoutComposition = layoutComposition;
    }


    public final LayoutCompositionId getLayoutComposition() {
        return layoutComposition;
    }


    public final void setPlayerPreference(PlayerPreference playerPreference) {
        this.playerPreference = playerPreference;
    }


    public final PlayerPreference getPlayerPreference() {
        return playerPreference;
    }


    public final void setItemOffset(int itemOffset) {
        this.itemOffset = itemOffset;
    }


    public final int getItemOffset() {
        return itemOffset;
    }


    public final void setMask(Mask mask) {
        this.mask = mask;
    }


    public final Mask getMask() {
        return mask;
    }


    public final int getGridWidth() {
        return gridWidth;
    }


    public final int getGridHeight() {
        return gridHeight;
    }


    public final boolean isRanked() {
        // Rank 0 means unranked. Any other value, negative ones included, counts as ranked.
        return (rank != 0);
    }


    public abstract MediaItem findItemById(int id);


    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public final Vector getExtraItems() {
        // Created lazily, so this never returns null. After setExtraItems(null), the next call
        // returns a fresh empty vector.
        if (extraItems == null)
            extraItems = new Vector();
        return extraItems;
    }
}
