/*
 * Wraps a FILL-type Search as a container whose results are supplied from outside: getItems only
 * returns the items Vector, which setItems fills. needsLoading checks whether the search currently
 * holds any results of its declared result type. isLoaded always reports false. getSearchType
 * translates the engine's result type into the matching media type.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.AvContent;
import fi.eldelin.ce.Search;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.SearchContainer;

import java.util.Vector;

final class SearchFillContainer implements SearchContainer
{
    final Search search;
    final Vector items;
    /**
     * Starts true, so a new search container reports needing loading until it has results or is
     * deselected.
     */
    boolean active;

    SearchFillContainer(Search search, Vector items)
    {
        this.search = search;
        this.items = items;
        this.active = true;
    }

    @Override
    public final String getAttribute(int width)
    {
        return MediaItemFactory.getProperty(this.search, width);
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
        // Only the result list matching the search's result type is checked. For example, a MOVIE
        // search with 0 movie results returns true and one with 5 returns false, whatever the
        // other lists hold. A result type outside the five listed gives false, so such a search
        // never asks to load.
        if (this.active)
        {
            AvContent.AvType resultType = this.search.getResultType();

            if (resultType == AvContent.AvType.MOVIE)
            {
                return this.search.getMovieResult().size() <= 0;
            }
            else if (resultType == AvContent.AvType.PLAYLIST)
            {
                return this.search.getPlaylistResult().size() <= 0;
            }
            else if (resultType == AvContent.AvType.LIVESTREAM)
            {
                return this.search.getLiveStreamResult().size() <= 0;
            }
            else if (resultType == AvContent.AvType.SHOW)
            {
                return this.search.getShowResult().size() <= 0;
            }
            else if (resultType == AvContent.AvType.CLIP)
            {
                return this.search.getClipResult().size() <= 0;
            }

            return false;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final String getTitle()
    {
        return this.search.getTitle();
    }

    @Override
    public final String getSubtitle()
    {
        return "";
    }

    @Override
    public final String getDetails()
    {
        return "";
    }

    @Override
    public final String getUrl()
    {
        return "";
    }

    @Override
    public final int getObjectId()
    {
        return this.search.getObjectId();
    }

    @Override
    public final String getLabel()
    {
        return this.search.getTitle();
    }

    @Override
    public final String getCategory()
    {
        return this.search.getTitle();
    }

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final Vector getItems()
    {
        // Nothing is built lazily here, so the empty Vector from the factory stays empty until
        // setItems replaces its contents.
        return this.items;
    }

    @Override
    public final boolean isVideo()
    {
        return false;
    }

    /**
     * Always false, unlike the link container, however many items have been set.
     */
    @Override
    public final boolean isLoaded()
    {
        return false;
    }

    @Override
    public final MediaItem.MediaType getMediaType()
    {
        return MediaItem.MediaType.SEARCH;
    }

    @Override
    public final MediaItem.MediaType getSearchType()
    {
        // Supports the same five result types as needsLoading. Any other type throws
        // UnsupportedOperationException instead of returning a default.
        AvContent.AvType contentType = this.search.getResultType();

        MediaItem.MediaType type;
        if (contentType == AvContent.AvType.PLAYLIST)
        {
            type = MediaItem.MediaType.PLAYLIST;
        }
        else if (contentType == AvContent.AvType.CLIP)
        {
            type = MediaItem.MediaType.CLIP;
        }
        else if (contentType == AvContent.AvType.MOVIE)
        {
            type = MediaItem.MediaType.MOVIE;
        }
        else if (contentType == AvContent.AvType.LIVESTREAM)
        {
            type = MediaItem.MediaType.LIVESTREAM;
        }
        else if (contentType == AvContent.AvType.SHOW)
        {
            type = MediaItem.MediaType.SHOW;
        }
        else
        {
            throw new UnsupportedOperationException("Unsupported content type: " + contentType);
        }

        return type;
    }

    @Override
    public final boolean requiresSubscription()
    {
        return this.search.requiresSubscription();
    }

    @Override
    public final Object getExtra()
    {
        return this.search;
    }

    @Override
    public final String toString()
    {
        return "SearchContainer@SearchFill=" + this.search.getTitle() + ", type=" + this.search.getSearchType() +
            ", result type=" + this.search.getResultType() + ", keywords=" + this.search.getKeywords();
    }
}
