/*
 * Adapts a Related content object to MediaItem. It exposes only the object's title, used as title,
 * label and category, and its object id, with empty strings for subtitle, details and URL.
 * getAttribute forwards to the shared property lookup in MediaItemFactory, which treats the
 * argument as a property index. It never requests loading, reports the RELATED media type and
 * returns the wrapped object as its extra.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Related;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class RelatedItem implements MediaItem
{
    final Related related;

    RelatedItem(Related related)
    {
        this.related = related;
    }

    @Override
    public final String getAttribute(int width)
    {
        // The width argument is used as a property index from 0 to 14; any other value throws
        // IllegalArgumentException.
        return MediaItemFactory.getProperty(this.related, width);
    }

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
        return this.related.getTitle();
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
        return this.related.getObjectId();
    }

    @Override
    public final String getLabel()
    {
        return this.related.getTitle();
    }

    @Override
    public final String getCategory()
    {
        return this.related.getTitle();
    }

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final boolean isVideo()
    {
        return false;
    }

    @Override
    public final MediaItem.MediaType getMediaType()
    {
        return MediaItem.MediaType.RELATED;
    }

    @Override
    public final boolean requiresSubscription()
    {
        return false;
    }

    @Override
    public final Object getExtra()
    {
        return this.related;
    }

    @Override
    public final String toString()
    {
        return "MediaItem@Related=" + this.related.getTitle();
    }
}
