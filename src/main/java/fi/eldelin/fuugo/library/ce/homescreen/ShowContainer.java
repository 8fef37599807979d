/*
 * Presents a Show as a MediaContainer whose children are season items, created on demand by
 * MediaItemFactory.createSeasonItems. getItems fills the constructor-supplied Vector the first
 * time it is empty while the show has seasons, and setItems replaces its contents in place.
 * Loading is reported only after setNeedsLoading(true), and only while the show still lacks data.
 * isLoaded is always true, and the artwork is always the wide thumbnail.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Resource;
import fi.eldelin.ce.Show;
import fi.eldelin.ce.VectorPlaylist;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

import java.util.Vector;

final class ShowContainer implements MediaContainer {
    final Show show;
    /**
     * Shared with the constructor's caller rather than copied, so both see the season items added
     * here.
     */
    final Vector items;
    boolean loadPending;

    ShowContainer(Show show, Vector itemlist) {
        this.show = show;
        items = itemlist;
        // Not pending at start, so needsLoading stays false until setNeedsLoading(true).
        loadPending = false;
    }

    @Override
    public final Object getExtra() {
        return show;
    }

    @Override
    public final String getAttribute(final int index) {
        return MediaItemFactory.getProperty(show, index);
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final String getDetails() {
        return "";
    }

    @Override
    public final String getUrl() {
        Resource r = show.getResource(Resource.THUMBNAIL_WIDE);
        String ret = "";
        if (r != null) {
            ret = r.getUrl();
        }
        return ret;
    }

    @Override
    public final boolean isVideo() {
        return false;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.SHOW;
    }

    @Override
    public final boolean requiresSubscription() {
        return show.requiresSubscription();
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final String getLabel() {
        return show.getTitle();
    }

    @Override
    public final String getCategory() {
        return show.getTitle();
    }

    @Override
    public final int getObjectId() {
        return show.getObjectId();
    }

    @Override
    public final String getTitle() {
        return show.getTitle();
    }

    @Override
    public final Vector getItems() {
        VectorPlaylist seasons = show.getSeasons();
        // Once the list is non-empty it is never rebuilt here, so seasons added to the show later
        // appear only through setItems.
        if (items.isEmpty() && seasons.size() > 0) {
            setItems(MediaItemFactory.createSeasonItems(show));
        }
        return items;
    }

    @Override
    public final void setItems(Vector itemlist) {
        items.clear();
        items.addAll(itemlist);
    }

    @Override
    public final boolean needsLoading() {
        // Example: while pending and with no show data yet, the result is true. Once hasData is
        // true it becomes false, even though loadPending is not cleared.
        if (!loadPending) {
            return false;
        }
        // check whether the show data is still missing
        if (show.hasData()) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }

    /**
     * Sets the flag only; needsLoading still checks show.hasData before it reports true.
     */
    @Override
    public final void setNeedsLoading(boolean aboutToLoad) {
        loadPending = aboutToLoad;
    }

    @Override
    public final String toString() {
        return "MediaContainer@Show=" + show.getName();
    }
}
