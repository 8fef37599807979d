package fi.eldelin.fuugo.template.api.mediaitem;

/**
 * A container whose items are the results of a search.
 */
public interface SearchContainer extends MediaContainer {

    /**
     * The media type of the results.
     */
    MediaItem.MediaType getSearchType();
}
