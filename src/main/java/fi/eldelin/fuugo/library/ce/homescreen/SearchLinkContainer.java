/*
 * Wraps a LINK-type Search as a static container that never asks to load, ignores setNeedsLoading
 * and always reports itself loaded. Its image is the search's CATEGORY resource. Its items come
 * only from setItems, which clears and refills the Vector given at construction, so getItems keeps
 * returning the same reference. getSearchType maps the search's result type to the matching media
 * type.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Resource;
import fi.eldelin.ce.Search;
import fi.eldelin.ce.AvContent;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.SearchContainer;

import java.util.Vector;

final class SearchLinkContainer implements SearchContainer
{
    final Search search;
    /**
     * Held by reference and only changed in place by setItems, so anyone holding this Vector sees
     * the new contents.
     */
    final Vector items;

    SearchLinkContainer(Search search, Vector items)
    {
        this.search = search;
        this.items = items;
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

    /**
     * Does nothing, because this container has no selection state; needsLoading stays false.
     */
    @Override
    public final void setNeedsLoading(boolean selected)
    {
    }

    @Override
    public final boolean needsLoading()
    {
        return false;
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
        // A missing CATEGORY resource yields the empty string, not null.
        Resource category = this.search.getResource(Resource.CATEGORY);
        return (category != null ? category.getUrl() : "");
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
        // Returns the stored Vector as it is. With the factory's empty Vector and no setItems
        // call, it stays empty even though isLoaded reports true.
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
        return MediaItem.MediaType.SEARCH;
    }

    @Override
    public final MediaItem.MediaType getSearchType()
    {
        // Five result types are mapped, and any other result type throws
        // UnsupportedOperationException. For example, a CLIP result type returns CLIP even though
        // this is a link search.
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
        return "SearchContainer@SearchLink=" + this.search.getTitle() + ", type=" + this.search.getSearchType() +
            ", result type=" + this.search.getResultType() + ", keywords=" + this.search.getKeywords();
    }
}
