/*
 * Wraps an Advertisement as a MediaItem whose title comes from the advertisement-type property
 * instead of the advertisement's own title, with label and category following that title. It has
 * no artwork URL, an empty subtitle and details, and a zero count. It never needs loading, and
 * attributes are read through MediaItemFactory.getProperty.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Advertisement;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

final class AdvertisementPropertyItem implements MediaItem {
    final Advertisement advertisement;

    AdvertisementPropertyItem(Advertisement ad) {
        advertisement = ad;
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

    /**
     * Name and key both use getTitle, so all three stay the same value.
     */
    @Override
    public final String getLabel() {
        return getTitle();
    }

    @Override
    public final String getCategory() {
        return getTitle();
    }

    /**
     * No artwork is offered for this item, whereas AdvertisementItem looks up a thumbnail resource
     * for the same advertisement.
     */
    @Override
    public final String getUrl() {
        return "";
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

    /**
     * Reads the advertisement-type property with an empty-string default, so an advertisement
     * without that property gives an empty title, and therefore an empty label and category too.
     */
    @Override
    public final String getTitle() {
        return advertisement.propertyGet(SwigContentEngineConstants.propertyAdvertisementType, "");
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
        // Uses getName, not the type-based title, so the text identifies the advertisement itself.
        return "MediaItem@Advertisement=" + advertisement.getName();
    }

}
