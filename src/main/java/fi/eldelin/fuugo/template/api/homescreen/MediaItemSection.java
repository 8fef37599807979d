/*
 * A section backed by a vector of media items of one declared media type. A null item list is
 * replaced by an empty vector at construction. Lookups go through the vector: index by equality,
 * by object id down to two container levels, and the playable videos down to one level. Paging
 * uses the column count inherited from Section.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

import java.util.Vector;

public class MediaItemSection extends Section {
    private Vector items;
    private final MediaType mediaType;

    public MediaItemSection(MediaType mediaType, String id, String name, Vector items) {
        super(id, name);

        this.mediaType = mediaType;
        this.items = items;
        // Only the constructor replaces null. setItems stores whatever it is given.
        if (this.items == null)
            this.items = new Vector();
    }

    @Override
    public final int indexOfItem(MediaItem item) {
        // indexOf compares with equals and returns -1 when the item is absent.
        return items.indexOf(item);
    }

    @Override
    public final Vector getItemsForPage(int page) {
        // With 2 columns and 5 items: page 1 gives first = 2 and returns items 0 and 1, while page
        // 3 gives first = 6 and returns the whole list.
        int first = page * getColumns();
        if (items.size() <= first)
            return items;
        Vector transformedItems = new Vector();
        for (int i = 0; i < items.size(); i++) {
            // Only indices below first are collected, and the loop stops at first. So page 0 with
            // a non-empty list returns an empty vector.
            if (i < first)
                transformedItems.add(items.get(i));
            else if (i >= first)
                break;
        }
        return transformedItems;
    }

    @Override
    public final void setItems(Vector items) {
        // No null replacement here, unlike the constructor. A null list makes the other methods
        // that read items throw.
        this.items = items;
    }

    public final MediaType getMediaType() {
        return mediaType;
    }

    @Override
    public final MediaItem findItemById(int id) {
        // Items match when getObjectId() equals id. Top level is searched first, then container
        // children, then grandchildren; the first match wins, and null means none.
        for (MediaItem item : (Vector<MediaItem>) items) {
            if (item.getObjectId() == id) {
                return item;
            }
        }
        // search up to two levels into containers
        for (MediaItem item : (Vector<MediaItem>) items) {
            if (item instanceof MediaContainer) {
                for (MediaItem containerItem : (Vector<MediaItem>) ((MediaContainer) item).getItems()) {
                    if (containerItem.getObjectId() == id) {
                        return containerItem;
                    }
                    if (containerItem instanceof MediaContainer) {
                        for (MediaItem working : (Vector<MediaItem>) ((MediaContainer) containerItem).getItems()) {
                            if (working.getObjectId() == id) {
                                return working;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final Vector getItems() {
        return items;
    }

    /**
     * Keeps the original order. A top-level video is added without looking inside it. A top-level
     * container that is not a video contributes only its direct video children; grandchildren are
     * not included.
     */
    public final Vector getPlayableItems() {
        Vector playableItems = new Vector();
        for (MediaItem item : (Vector<MediaItem>) items) {
            if (item.isVideo()) {
                playableItems.add(item);
            } else if (item instanceof MediaContainer) {
                for (MediaItem containerItem : (Vector<MediaItem>) ((MediaContainer) item).getItems()) {
                    if (containerItem.isVideo())
                        playableItems.add(containerItem);
                }
            }
        }
        return playableItems;
    }


    @Override
    public String toString() {
        String s = "MediaItemSection@name=";
        s += getName();
        s += ", content: ";
        s += mediaType;
        return s;
    }
}
