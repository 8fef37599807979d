/*
 * Presents a Playlist as a MediaContainer whose child items are clip items built on demand. The
 * constructor-supplied Vector is held by reference. getItems fills it through
 * MediaItemFactory.getClipItems the first time the playlist has clips while the vector is empty,
 * and setItems replaces its contents in place. needsLoading combines the loadPending flag set by
 * setNeedsLoading with a comparison of loaded items against the clips the playlist currently
 * holds. Artwork is the first clip's wide or normal thumbnail, chosen by preferLarge.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Clip;
import fi.eldelin.ce.Playlist;
import fi.eldelin.ce.Resource;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.ce.VectorClip;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

import java.util.Vector;

final class PlaylistContainer implements MediaContainer {
    final Playlist playlist;
    /**
     * The caller's Vector itself, so changes made by setItems and getItems are visible to whoever
     * passed it in.
     */
    final Vector items;
    final boolean preferLarge;
    /**
     * Taken from the flat constructor argument and returned unchanged by isLoaded.
     */
    final boolean expandable;
    boolean loadPending;

    PlaylistContainer(Playlist pl, Vector itemlist, boolean wide, boolean flat) {
        playlist = pl;
        items = itemlist;
        preferLarge = wide;
        expandable = flat;
        // Starts as pending, so needsLoading can report true before any setNeedsLoading call. ShowContainer
        // starts the other way.
        loadPending = true;
    }

    @Override
    public final Object getExtra() {
        return playlist;
    }

    @Override
    public final String getAttribute(final int index) {
        return MediaItemFactory.getProperty(playlist, index);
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
        // Fetches every clip from index 0 up to getSize only to read the first one. An empty
        // playlist gives an empty URL.
        VectorClip clips = playlist.getClips2(0, playlist.getSize());
        String ret = "";
        if (clips.size() > 0) {
            Clip c = clips.get(0);
            if (preferLarge) {
                Resource r = c.getResource(Resource.THUMBNAIL_WIDE);
                if (r != null) {
                    ret = r.getUrl();
                }
            } else {
                Resource r = c.getResource(Resource.THUMBNAIL);
                if (r != null) {
                    ret = r.getUrl();
                }
            }
        }
        return ret;
    }

    @Override
    public final boolean isVideo() {
        return false;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.PLAYLIST;
    }

    @Override
    public final boolean requiresSubscription() {
        return playlist.requiresSubscription();
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final String getLabel() {
        return playlist.getTitle();
    }

    @Override
    public final String getCategory() {
        // The link property, empty when absent, serves as the category instead of the title.
        return playlist.propertyGet(SwigContentEngineConstants.propertyLink, "");
    }

    @Override
    public final int getObjectId() {
        return playlist.getObjectId();
    }

    @Override
    public final String getTitle() {
        return playlist.getTitle();
    }

    @Override
    public final Vector getItems() {
        VectorClip clips = playlist.getClips2(0, playlist.getSize());
        if (clips.size() > 0) {
            // Fills the list only when it is empty, so items set earlier through setItems are kept
            // even if the playlist has since gained clips.
            if (items.size() == 0) {
                setItems(MediaItemFactory.getClipItems(playlist));
            }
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
        if (!loadPending) {
            return false;
        }
        // check that child items exist and that we have loaded them all
        VectorClip clips = playlist.getClips2(0, playlist.getSize());
        // Example: 4 clips and 4 items gives false, and 4 clips with 2 items gives true. No clips,
        // hasMore false and no items gives false, but no clips with hasMore true gives true.
        if ((clips.size() != 0 || !playlist.hasMore()) && items.size() == clips.size()) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isLoaded() {
        return expandable;
    }

    @Override
    public final void setNeedsLoading(boolean aboutToLoad) {
        loadPending = aboutToLoad;
    }

    @Override
    public final String toString() {
        return "MediaContainer@Playlist=" + playlist.getName();
    }
}
