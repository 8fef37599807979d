package fi.eldelin.fuugo.template.api.loader;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Loads the contents of media items (playlists, searches, schedules, shows) and tells its
 * listeners when each is loaded.
 */
public interface MediaItemLoader {

    void addListener(MediaItemLoadListener listener);

    void removeListener(MediaItemLoadListener listener);

    void cancelAll();

    /**
     * True when the item may be queued for loading.
     */
    boolean accepts(MediaItem item);

    boolean isIdle();

    void load(MediaItem item);

    /**
     * Loads the item with a tag, e.g. the date from which to load a schedule.
     */
    void loadWithTag(MediaItem item, Object tag);
}
