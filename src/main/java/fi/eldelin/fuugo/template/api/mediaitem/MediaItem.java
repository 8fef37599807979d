package fi.eldelin.fuugo.template.api.mediaitem;

import fi.eldelin.fuugo.utils.uitracker.TrackableItem;

/**
 * One item of a section: a clip, movie, show, playlist, live stream, search, program... The
 * content source implements it over its own objects, which getExtra returns.
 */
public interface MediaItem extends TrackableItem {

    /**
     * The kinds of item the screens tell apart.
     */
    public enum MediaType {
        CLIP, PLAYLIST, MOVIE, SHOW, LIVESTREAM, SEARCH, APPLICATION, ADVERTISEMENT, PROGRAM, FEED,
        RELATED
    }

    /**
     * The content source's own object behind this item.
     */
    Object getExtra();

    /**
     * The value of the item's attribute number index (description, year, poster, season...), or
     * "" when absent.
     */
    String getAttribute(int index);

    String getSubtitle();

    /**
     * The numeric id of the item's content object; sections and data addresses find items by it.
     */
    int getObjectId();

    String getTitle();

    String getDetails();

    /**
     * The thumbnail image url, "" when none.
     */
    String getUrl();

    boolean isVideo();

    MediaType getMediaType();

    /**
     * True when playing the item requires a subscription.
     */
    boolean requiresSubscription();

    /**
     * True when the item still needs loading through a MediaItemLoader.
     */
    boolean needsLoading();

    /**
     * Marks whether the item needs loading.
     */
    void setNeedsLoading(boolean needsLoading);
}
