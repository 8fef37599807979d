package fi.eldelin.fuugo.template.api.loader;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Told by a MediaItemLoader when an item has been loaded.
 */
public interface MediaItemLoadListener {

    /**
     * @param listener the listener the load is reported to (the receiver itself)
     * @param item the item loaded
     * @param flag true when the item's content was updated
     */
    void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean flag);
}
