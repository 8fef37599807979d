/*
 * Presents a playlist as a promotional tile whose text and image come from its first clip. While
 * no clips are present, it falls back to the playlist's own title and description. Every getter
 * re-reads the clip range from the playlist, so results change as clips arrive, except getItems,
 * which fills the passed-in items Vector once and then keeps returning it. The preferLarge flag,
 * fixed at construction, picks between the wide and the normal preview image of that first clip.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Clip;
import fi.eldelin.ce.Playlist;
import fi.eldelin.ce.Resource;
import fi.eldelin.ce.VectorClip;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

final class PromoPlaylistContainer implements MediaContainer
{
    final Playlist playlist;
    final boolean preferLarge;
    final Vector items;
    /**
     * Starts true, so a new promo tile asks to load before it is ever selected.
     */
    boolean active;

    PromoPlaylistContainer(Playlist playlist, boolean preferLarge, Vector items)
    {
        this.playlist = playlist;
        this.preferLarge = preferLarge;
        this.items = items;
        this.active = true;
    }

    @Override
    public final String getAttribute(int width)
    {
        return MediaItemFactory.getProperty(this.playlist, width);
    }

    @Override
    public final void setItems(Vector items)
    {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public final void setNeedsLoading(boolean selected)
    {
        this.active = selected;
    }

    @Override
    public final boolean needsLoading()
    {
        // Loading is needed only while the tile is selected, holds no clips yet, and the playlist
        // reports more to fetch. An empty playlist with hasMore false never asks to load.
        return this.active &&
            this.playlist.getClips2(0, this.playlist.getSize()).size() == 0 && this.playlist.hasMore();
    }

    @Override
    public final String getTitle()
    {
        VectorClip clips = this.playlist.getClips2(0, this.playlist.getSize());
        return (clips.size() > 0 ? clips.get(0).getTitle() : this.playlist.getTitle());
    }

    @Override
    public final String getSubtitle()
    {
        return this.playlist.getTitle();
    }

    @Override
    public final String getDetails()
    {
        VectorClip clips = this.playlist.getClips2(0, this.playlist.getSize());
        return (clips.size() > 0 ? clips.get(0).getDescription() : this.playlist.getDescription());
    }

    @Override
    public final String getUrl()
    {
        // The image always comes from the first clip. With no clips, or when the chosen preview
        // resource is missing, the result is the empty string, with no fallback to the other
        // preview size or to a playlist image.
        String url = "";

        VectorClip clips = this.playlist.getClips2(0, this.playlist.getSize());
        if (clips.size() > 0)
        {
            Clip clip = clips.get(0);
            
            if (this.preferLarge)
            {
                Resource wide = clip.getResource(Resource.PREVIEW_WIDE);
                url = (wide != null ? wide.getUrl() : "");
            }
            else
            {
                Resource preview = clip.getResource(Resource.PREVIEW);
                url = (preview != null ? preview.getUrl() : "");
            }
        }

        return url;
    }

    @Override
    public final int getObjectId()
    {
        return this.playlist.getObjectId();
    }

    @Override
    public final String getLabel()
    {
        // Label and category follow getTitle, so they switch from the playlist title to the first
        // clip's title once clips load.
        return getTitle();
    }

    @Override
    public final String getCategory()
    {
        return getTitle();
    }

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final Vector getItems()
    {
        // Items are filled only when clips exist and the cache is empty. For example, a playlist
        // of 4 clips yields 4 ClipItems on the first call, and later calls return those same items
        // even if the playlist grows.
        if (this.playlist.getClips2(0, this.playlist.getSize()).size() > 0 && this.items.size() == 0)
        {
            Vector clipItems = new Vector();
            VectorClip clips = playlist.getClips2(0, this.playlist.getSize());
            for (int i = 0; i < clips.size(); ++i)
            {
                clipItems.add(MediaItemFactory.createClipItem(clips.get(i)));
            }

            setItems(clipItems);
        }

        return this.items;
    }

    @Override
    public final boolean isVideo()
    {
        return false;
    }

    @Override
    public final boolean isLoaded()
    {
        return true;
    }

    @Override
    public final MediaItem.MediaType getMediaType()
    {
        return MediaItem.MediaType.PLAYLIST;
    }

    @Override
    public final boolean requiresSubscription()
    {
        return this.playlist.requiresSubscription();
    }

    @Override
    public final Object getExtra()
    {
        return this.playlist;
    }

    @Override
    public final String toString()
    {
        return "MediaItem@PromoPlaylist=" + this.playlist.getName();
    }
}
