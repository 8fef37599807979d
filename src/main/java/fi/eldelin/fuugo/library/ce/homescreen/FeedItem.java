/*
 * Adapts a social Feed entry to the MediaItem interface so it can sit in the same lists as content
 * items. Title, subtitle, image URL and object id are read from the feed on each call, and the
 * feed itself is handed back through getExtra. It never asks for loading: setNeedsLoading is
 * ignored, needsLoading stays false, and the media type is always FEED.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.social.Feed;

final class FeedItem implements MediaItem
{
    final Feed feed;

    FeedItem(Feed feed)
    {
        this.feed = feed;
    }

    @Override
    public final String getAttribute(int width)
    {
        return "";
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
        return this.feed.getScreenName();
    }

    @Override
    public final String getSubtitle()
    {
        return this.feed.getText();
    }

    @Override
    public final String getDetails()
    {
        return "";
    }

    @Override
    public final String getUrl()
    {
        return this.feed.getImageUrl();
    }

    /**
     * The feed author's user id, narrowed with an int cast, serves as the object id, so two feeds
     * from the same user report the same id.
     */
    @Override
    public final int getObjectId()
    {
        return (int) this.feed.getUserId();
    }

    @Override
    public final String getLabel()
    {
        return null;
    }

    @Override
    public final String getCategory()
    {
        return null;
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
        return MediaItem.MediaType.FEED;
    }

    @Override
    public final boolean requiresSubscription()
    {
        return false;
    }

    @Override
    public final Object getExtra()
    {
        return this.feed;
    }

    @Override
    public final String toString()
    {
        return "MediaItem@Feed=" + this.feed;
    }
}
