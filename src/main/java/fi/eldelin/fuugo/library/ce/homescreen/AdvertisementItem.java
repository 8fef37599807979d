/*
 * Wraps a content-engine Advertisement as a read-only MediaItem for the home screen. Title, object
 * id, subscription flag and properties pass straight through to the wrapped object. getUrl picks a
 * wide or a normal thumbnail according to largeArtwork, and getAttribute defers to
 * MediaItemFactory.getProperty. Subtitle, details and count are fixed as empty or zero. Loading is
 * never needed, so setNeedsLoading has no effect.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Advertisement;
import fi.eldelin.ce.Resource;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

final class AdvertisementItem implements MediaItem {
    /**
     * The wrapped advertisement, which getExtra returns as is. Every accessor reads it on each
     * call, so nothing is cached in this item.
     */
    final Advertisement advertisement;
    final boolean largeArtwork;

    AdvertisementItem(Advertisement ad, boolean wide) {
        advertisement = ad;
        largeArtwork = true;
    }

    @Override
    public final Object getExtra() {
        return advertisement;
    }

    @Override
    public final String getAttribute(final int index) {
        return MediaItemFactory.getProperty(advertisement, index);
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final int getObjectId() {
        return advertisement.getObjectId();
    }

    @Override
    public final String getDetails() {
        return "";
    }

    @Override
    public final String getLabel() {
        return advertisement.getTitle();
    }

    @Override
    public final String getCategory() {
        return advertisement.getTitle();
    }

    /**
     * Returns the URL of the THUMBNAIL_WIDE resource when largeArtwork is set, and of the
     * THUMBNAIL resource otherwise. When the chosen resource is absent, the empty string set at
     * the start is returned instead of calling getUrl on null.
     */
    @Override
    public final String getUrl() {
        String ret = "";
        if (largeArtwork) {
            Resource r = advertisement.getResource(Resource.THUMBNAIL_WIDE);
            if (r != null) {
                ret = r.getUrl();
            }
        } else {
            Resource r = advertisement.getResource(Resource.THUMBNAIL);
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
        return MediaType.ADVERTISEMENT;
    }

    @Override
    public final boolean requiresSubscription() {
        return advertisement.requiresSubscription();
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return advertisement.getTitle();
    }

    @Override
    public final boolean needsLoading() {
        return false;
    }

    @Override
    public final void setNeedsLoading(boolean needsLoading) {
    }

    @Override
    public final String toString() {
        return "MediaItem@Advertisement=" + advertisement.getName();
    }

}
