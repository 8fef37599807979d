/*
 * Turns content-engine objects into the MediaItem and MediaContainer adapters used by the home
 * screen, choosing the adapter class from the runtime type of the content. createItem is the
 * general entry point, and createWideMediaItem covers a smaller set of types with the wide image.
 * createPlaylistItem builds playlist containers with initializeContentsNow set to false. Adapters
 * call back into getProperty to answer getAttribute, while getClipItems and createSeasonItems
 * expand a playlist or show into child items. Unsupported types throw
 * UnsupportedOperationException instead of returning null.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Advertisement;
import fi.eldelin.ce.Application;
import fi.eldelin.ce.AvContent;
import fi.eldelin.ce.Clip;
import fi.eldelin.ce.Content;
import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.Movie;
import fi.eldelin.ce.Playlist;
import fi.eldelin.ce.Program;
import fi.eldelin.ce.Related;
import fi.eldelin.ce.Resource;
import fi.eldelin.ce.Search;
import fi.eldelin.ce.Show;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.ce.VectorClip;
import fi.eldelin.ce.VectorPlaylist;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;
import fi.eldelin.fuugo.utils.social.Feed;

import java.util.Vector;

/**
 * MediaItem Factory
 */
public class MediaItemFactory {

    /**
     * Separator entry that carries only a title. Its other getters return null, 0 or false, and it
     * reports the PROGRAM media type.
     */
    public static class DaySeparator implements MediaItem {
        private final String title;

        public DaySeparator(String title) {
            this.title = title;
        }

        @Override
        public final String getAttribute(int width) {
            return null;
        }

        @Override
        public final void setNeedsLoading(boolean selected) {
        }

        @Override
        public final boolean needsLoading() {
            return false;
        }

        @Override
        public final String getTitle() {
            return title;
        }

        @Override
        public final String getSubtitle() {
            return null;
        }

        @Override
        public final String getDetails() {
            return null;
        }

        @Override
        public final String getUrl() {
            return null;
        }

        @Override
        public final int getObjectId() {
            return 0;
        }

        @Override
        public final String getLabel() {
            return null;
        }

        @Override
        public final String getCategory() {
            return null;
        }

        @Override
        public final int getCount() {
            return 0;
        }

        @Override
        public final boolean isVideo() {
            return false;
        }

        @Override
        public final MediaItem.MediaType getMediaType() {
            return MediaItem.MediaType.PROGRAM;
        }

        @Override
        public final boolean requiresSubscription() {
            return false;
        }

        @Override
        public final Object getExtra() {
            return null;
        }
    }

    /**
     * Private constructor, since the class holds only static factory methods.
     */
    private MediaItemFactory() {
    }

    /**
     * Promo container with the small preview image; createWideMediaItem(Playlist) is the same with
     * the wide image.
     */
    static MediaContainer createMediaItem(Playlist playlist) {
        return createPromoContainer(playlist, false);
    }

    /**
     * Each container gets its own new Vector, which the container later clears and refills in
     * place.
     */
    private static MediaContainer createPromoContainer(Playlist playlist, boolean largeImage) {
        Vector items = new Vector();
        return new PromoPlaylistContainer(playlist, largeImage, items);
    }

    /**
     * initializeContentsNow is passed through unchanged: createItem and createWideMediaItem(Content) pass
     * true, createPlaylistItem passes false.
     */
    private static MediaContainer createFlaggedPlaylistItem(Playlist p, boolean largeImage,
                                                            boolean initializeContentsNow) {
        Vector items = new Vector();

        return new PlaylistContainer(p, items, largeImage, initializeContentsNow);
    }

    private static MediaItem createApplicationItem(Application app, boolean largeImage) {
        return new ApplicationItem(app, largeImage);
    }

    public static MediaItem createClipItem(Clip clip) {
        return new ClipItem(clip);
    }

    /**
     * Dispatches on the runtime type in a fixed order, and the first matching instanceof branch
     * wins, so reordering the branches changes the result for content that is an instance of more
     * than one of these types. Playlists get the narrow image with contents initialized now. Null
     * content fails every instanceof check and reaches the final throw.
     */
    public static MediaItem createItem(Content content) {
        MediaItem mediaItem;

        if (content instanceof Playlist) {
            Playlist playlist = (Playlist) content;
            mediaItem = createFlaggedPlaylistItem(playlist, false, true);
        } else if (content instanceof Clip) {
            Clip clip = (Clip) content;
            mediaItem = createClipItem(clip);
        } else if (content instanceof LiveStream) {
            LiveStream stream = (LiveStream) content;
            Vector items = new Vector();
            mediaItem = new LiveStreamContainer(stream, items);
        } else if (content instanceof Movie) {
            Movie movie = (Movie) content;
            mediaItem = new MovieItem(movie);
        } else if (content instanceof Application) {
            Application app = (Application) content;
            mediaItem = createApplicationItem(app, false);
        } else if (content instanceof Search) {
            Search search = (Search) content;
            // Only FILL and LINK searches are supported; any other search type throws even though
            // the content is a Search.
            if (search.getSearchType() == Search.SearchType.FILL) {
                Vector items = new Vector();
                mediaItem = new SearchFillContainer(search, items);
            } else if (search.getSearchType() == Search.SearchType.LINK) {
                Vector items = new Vector();
                mediaItem = new SearchLinkContainer(search, items);
            } else {
                throw new UnsupportedOperationException("Unsupported content: " + content);
            }
        } else if (content instanceof Show) {
            Show show = (Show) content;
            Vector items = new Vector();
            mediaItem = new ShowContainer(show, items);
        } else if (content instanceof Advertisement) {
            Advertisement advertisement = (Advertisement) content;
            mediaItem = new AdvertisementPropertyItem(advertisement);
        } else if (content instanceof Related) {
            Related related = (Related) content;
            mediaItem = new RelatedItem(related);
        } else {
            throw new UnsupportedOperationException("Unsupported content: " + content);
        }

        return mediaItem;
    }

    public static MediaItem createFeedItem(Feed feed) {
        return new FeedItem(feed);
    }

    public static ProgramItem createEmptyProgramItem() {
        return new PlaceholderProgramItem();
    }

    public static ProgramItem createProgramItem(Program program) {
        return new ScheduledProgramItem(program);
    }

    /**
     * Seasons are playlists, so createItem turns each one into a playlist container with contents
     * initialized now. A show with no seasons yields an empty Vector.
     */
    static Vector createSeasonItems(Show show) {
        Vector seasonItems = new Vector();
        VectorPlaylist seasons = show.getSeasons();
        for (int i = 0; i < seasons.size(); ++i) {
            seasonItems.add(createItem(seasons.get(i)));
        }
        return seasonItems;
    }

    /**
     * Works from the item's extra object. Only items whose extra is Content get past the first
     * check, and getClipItems then also requires that content to be a Playlist.
     */
    public static Vector getContentItems(MediaItem item) {
        Object extra = item.getExtra();
        if (extra instanceof Content) {
            Content content = (Content) extra;
            return getClipItems(content);
        } else {
            throw new UnsupportedOperationException("Unsupported type: " + item);
        }
    }

    /**
     * A missing property is read with an empty-string default, so the comparison never sees null.
     */
    private static boolean propertyEquals(Content content, String property, String value) {
        return content.propertyGet(property, "").equals(value);
    }

    static MediaContainer createWideMediaItem(Playlist playlist) {
        return createPromoContainer(playlist, true);
    }

    /**
     * Accepts only Playlist, Application and Advertisement; every other type, including Clip and
     * LiveStream, throws. Advertisements become AdvertisementItem here, not the
     * AdvertisementPropertyItem that createItem builds.
     */
    public static MediaItem createWideMediaItem(Content content) {
        MediaItem mediaItem;

        if (content instanceof Playlist) {
            Playlist playlist = (Playlist) content;
            mediaItem = createFlaggedPlaylistItem(playlist, true, true);
        } else if (content instanceof Application) {
            Application app = (Application) content;
            mediaItem = createApplicationItem(app, true);
        } else if (content instanceof Advertisement) {
            Advertisement advertisement = (Advertisement) content;
            mediaItem = new AdvertisementItem(advertisement, true);
        } else {
            throw new UnsupportedOperationException("Unsupported content: " + content);
        }

        return mediaItem;
    }

    /**
     * Maps a numeric property index to a string; the adapters pass their getAttribute argument as
     * this index. Valid indexes are 0 to 14, and anything else throws IllegalArgumentException. A
     * missing string property, poster or authentication gives the empty string, as does a source
     * that is not AvContent. The int properties at indexes 3 and 14 become decimal text, so a
     * season of 2 gives "2".
     */
    static String getProperty(Content content, int property) {
        String value;
        switch (property) {
            case 0:
                value = content.getDescription();
                break;
            case 1:
                value = content.propertyGet(SwigContentEngineConstants.propertyFirstReleased, "");
                break;
            case 2:
                Resource poster = content.getResource(Resource.POSTER);
                value = (poster != null) ? poster.getUrl() : "";
                break;
            case 3:
                value = String.valueOf(content.getIntProperty(SwigContentEngineConstants.propertySeasonInt));
                break;
            case 4:
                value = content.propertyGet(SwigContentEngineConstants.propertyLink, "");
                break;
            case 5:
                value = content.propertyGet(SwigContentEngineConstants.propertyContentProvider, "");
                break;
            case 6:
                if (content instanceof AvContent) {
                    value = ((AvContent) content).getStringId();
                } else {
                    value = "";
                }

                break;
            case 7:
                if (content instanceof AvContent) {
                    value = ((AvContent) content).getUrl(AvContent.UrlType.HLS);
                } else {
                    value = "";
                }
                break;
            case 8:
                // Index 8 is built by recursion from other indexes. A provider matching the first
                // constant gets a fixed watch-page prefix plus the string id from index 6. A
                // provider matching the second constant gets the HLS URL from index 7, and any
                // other provider gives the empty string.
                if (propertyEquals(content, SwigContentEngineConstants.propertyContentProvider,
                        SwigContentEngineConstants.contentProviderYoutube)) {
                    value = "https://www.youtube.com/watch?v=" + getProperty(content, 6);
                } else if (propertyEquals(content, SwigContentEngineConstants.propertyContentProvider,
                        SwigContentEngineConstants.contentProviderPrirono)) {
                    value = getProperty(content, 7);
                } else {
                    value = "";
                }
                break;
            case 9:
                value = content.propertyGet(SwigContentEngineConstants.propertyPlatform, "");
                break;
            case 10:
                // Index 10 ignores the content and always returns the Android platform constant.
                value = SwigContentEngineConstants.propertyPlatformAndroid;
                break;
            case 11:
                value = content.propertyGet(SwigContentEngineConstants.propertyAdvertisementType, "");
                break;
            case 12:
                value = content.propertyGet(SwigContentEngineConstants.propertyId, "");
                break;
            case 13:
                value = (content.getAuthentication() != null) ?
                        content.getAuthentication().getLoginUrl() : "";
                break;
            case 14:
                value = "" + content.getIntProperty(SwigContentEngineConstants.propertyEpgDaysInt);
                break;
            default:
                throw new IllegalArgumentException("Unknown property: " + property);
        }

        return value;
    }

    /**
     * Builds the same kind of playlist container as createItem, but with initializeContentsNow
     * false; non-playlists throw.
     */
    public static MediaItem createPlaylistItem(Content content) {
        if (content instanceof Playlist) {
            Playlist playlist = (Playlist) content;
            return createFlaggedPlaylistItem(playlist, false, false);
        } else {
            throw new UnsupportedOperationException("Unsupported content: " + content);
        }
    }

    /**
     * Asks the playlist for clips from index 0 up to its reported size and wraps each one as a
     * ClipItem, in order. An empty playlist gives an empty Vector, and each call builds a new
     * Vector.
     */
    public static Vector getClipItems(Content content) {
        Vector clipItems = new Vector();
        if (content instanceof Playlist) {
            Playlist playlist = (Playlist) content;
            VectorClip clips = playlist.getClips2(0, playlist.getSize());
            for (int i = 0; i < clips.size(); ++i) {
                clipItems.add(createClipItem(clips.get(i)));
            }
        } else {
            throw new UnsupportedOperationException("Unsupported content type: " + content);
        }

        return clipItems;
    }
}
