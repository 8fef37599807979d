/*
 * Presents a content-engine Application as a MediaItem, forwarding title, object id, subscription
 * flag and properties to the wrapped application. The wide flag given to the constructor is kept
 * in largeArtwork, and it decides in getUrl whether the wide or the normal thumbnail URL is
 * returned. It reports APPLICATION as its media type, is never a video and never needs loading.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Application;
import fi.eldelin.ce.Resource;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

final class ApplicationItem implements MediaItem {
    final Application application;
    /**
     * Fixed at construction: true selects THUMBNAIL_WIDE in getUrl, and false selects THUMBNAIL.
     */
    final boolean largeArtwork;

    ApplicationItem(Application app, boolean wide) {
        application = app;
        largeArtwork = wide;
    }

    @Override
    public final Object getExtra() {
        return application;
    }

    @Override
    public final String getAttribute(final int index) {
        return MediaItemFactory.getProperty(application, index);
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final int getObjectId() {
        return application.getObjectId();
    }

    @Override
    public final String getDetails() {
        return "";
    }

    @Override
    public final String getLabel() {
        return application.getTitle();
    }

    @Override
    public final String getCategory() {
        return application.getTitle();
    }

    @Override
    public final String getUrl() {
        // Starts empty so that a missing resource of the chosen kind yields an empty URL instead
        // of a call on null.
        String ret = "";
        if (largeArtwork) {
            Resource r = application.getResource(Resource.THUMBNAIL_WIDE);
            if (r != null) {
                ret = r.getUrl();
            }
        } else {
            Resource r = application.getResource(Resource.THUMBNAIL);
            if (r != null) {
                ret = r.getUrl();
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
        return MediaType.APPLICATION;
    }

    @Override
    public final boolean requiresSubscription() {
        return application.requiresSubscription();
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return application.getTitle();
    }

    @Override
    public final boolean needsLoading() {
        return false;
    }

    /**
     * Does nothing, because needsLoading is always false for applications.
     */
    @Override
    public final void setNeedsLoading(boolean needsLoading) {
    }

    @Override
    public final String toString() {
        return "MediaItem@Application=" + application.getName();
    }
}
