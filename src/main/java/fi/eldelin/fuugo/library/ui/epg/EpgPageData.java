/*
 * Holds one EPG page's state: its fixed page number, the full item list that callers fill through
 * getItems, the subset now displayed, how many streams the page shows and how many days to load.
 * The page load task reads the page size and day count, and the pager adapter finds pages by their
 * items.
 */
package fi.eldelin.fuugo.library.ui.epg;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

public class EpgPageData {

    public final int pageNumber;

    /**
     * Complete list of MediaItems in the page.
     */
    private final Vector items = new Vector();

    /**
     * Items currently displayed on the page.
     */
    private Vector displayedItems = null;

    /**
     * Number of streams on the page.
     */
    private int pageSize = 5;

    /**
     * Number of days to load.
     */
    private int dayCount = 1;

    public EpgPageData(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setDisplayedItems(Vector displayedItems) {
        this.displayedItems = displayedItems;
    }

    /**
     * Membership follows the Vector's equals-based contains.
     */
    public final boolean containsItem(MediaItem mediaItem) {
        return items.contains(mediaItem);
    }

    /**
     * Returns the held vector itself, so additions by the caller change the page.
     */
    public final Vector getItems() {
        return items;
    }

    public final void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * Null until setDisplayedItems is called.
     */
    public final Vector getDisplayedItems() {
        return displayedItems;
    }

    /**
     * Raising the count makes the next load cover one more day, since the load task builds
     * dayCount - 1 extra days after today.
     */
    public final void incrementDayCount() {
        dayCount++;
    }

    public final int getDayCount() {
        return dayCount;
    }

    @Override
    public String toString() {
        return "EpgPageData@pageNumber=" + pageNumber + ", items=" + items.size();
    }
}
