/*
 * Turns the section pages held by the inherited SectionManager into the template API's home screen
 * model. store clears the home screen, walks every section page, and either builds a Page from it
 * or records an error when its type has no index. For each kept page, buildSections turns every
 * valid engine Section into an output section, with its items from buildMediaItems and its extra
 * items from buildRelatedItems, both made through MediaItemFactory. Each output section takes its
 * media type, layout type, layout composition, decoration drawable, player preference, item
 * offset, mask and grid size from the source section's content type and section type. After the
 * pages, the etag and cache duration are copied from the superclass's generation stamp and refresh
 * interval.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.AvContent.AvType;
import fi.eldelin.ce.Content;
import fi.eldelin.ce.Related;
import fi.eldelin.ce.Resource;
import fi.eldelin.ce.Search;
import fi.eldelin.ce.Section;
import fi.eldelin.ce.Section.SectionType;
import fi.eldelin.ce.SectionManager;
import fi.eldelin.ce.SectionPage;
import fi.eldelin.ce.SectionPage.PageType;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.ce.VectorAdvertisement;
import fi.eldelin.ce.VectorApplication;
import fi.eldelin.ce.VectorLiveStream;
import fi.eldelin.ce.VectorMovie;
import fi.eldelin.ce.VectorPlaylist;
import fi.eldelin.ce.VectorRelated;
import fi.eldelin.ce.VectorSearch;
import fi.eldelin.ce.VectorSection;
import fi.eldelin.ce.VectorSectionPage;
import fi.eldelin.ce.VectorShow;
import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ce.player.CeVideoFactory;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenBuilder;
import fi.eldelin.fuugo.template.api.homescreen.LiveSection;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section.LayoutCompositionId;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.utils.PlayerUtils;
import fi.eldelin.fuugo.utils.image.Mask;

import java.util.Vector;

/**
 * getSectionPages, getGenerated, getRefreshInterval, isCacheExpired and parseHomescreen all come
 * from the SectionManager superclass, so store only converts whatever section data the superclass
 * holds at the moment it is called.
 */
public class CeHomeScreenBuilder extends SectionManager implements HomeScreenBuilder {

    @Override
    public final void store(final HomeScreen homeScreen) {
        // Clearing first makes each store call replace the previous pages rather than append to
        // them; any errors added below go onto the same home screen object.
        homeScreen.clearPages();
        VectorSectionPage vectorOfPages = getSectionPages();

        // A page whose type maps to -1 is turned into an error instead of a Page, so one unknown
        // page type does not stop the other pages from loading. pageTypeToIndex is called again
        // when the Page is built; for the same page it returns the same value.
        for (int j = 0; j < vectorOfPages.size(); j++) {
            if (pageTypeToIndex(vectorOfPages.get(j)) != -1) {
                SectionPage sectionPage = vectorOfPages.get(j);
                String message = "buildPage() - page: "
                        + sectionPage.getName() + ", size: "
                        + sectionPage.getSections().size()
                        + ", version: " + sectionPage.getVersion() + ", type: "
                        + sectionPage.getType();

                // The page type index becomes the Page's type slot; for example a PAGETYPE_LIVE
                // page gets index 2 and a PAGETYPE_STB page gets index 4.
                Page page = new Page(sectionPage.getName(), pageTypeToIndex(sectionPage));
                page.setVersion(sectionPage.getVersion());
                // An IllegalArgumentException from buildSections propagates out of store, and the
                // pages added before it stay on the home screen.
                buildSections(page, sectionPage.getSections());
                homeScreen.addPage(page);
            } else {
                // The error carries a problem key, a reason key and the discarded page's name, in
                // that order.
                homeScreen.addError(new fi.eldelin.fuugo.utils.Error(
                        "fi.eldelin.fuugo.homescreenbuilder.error.problem.page.discarded",
                        "fi.eldelin.fuugo.homescreenloader.error.reason.invalid.page.type",
                        vectorOfPages.get(j).getName()));
            }
        }

        // The refresh interval is taken to be in seconds and multiplied by 1000 for the cache
        // duration, so an interval of 300 gives 300000 ms; the int product overflows for intervals
        // above about 2147483 seconds.
        homeScreen.setEtag(getGenerated());
        //Convert into milliseconds
        homeScreen.setCacheDuration(getRefreshInterval() * 1000);
    }


    /**
     * Maps the five known page types to the indexes 0 to 4 and every other type to -1, which store
     * treats as a signal to discard the page. The numbers go straight into the Page constructor,
     * so changing them changes the page type the template sees.
     */
    private static int pageTypeToIndex(final SectionPage page) {
        PageType type = page.getType();
        if (type == PageType.PAGETYPE_GENERIC) {
            return 0;
        } else if (type == PageType.PAGETYPE_CATALOG) {
            return 1;
        } else if (type == PageType.PAGETYPE_LIVE) {
            return 2;
        } else if (type == PageType.PAGETYPE_LIVE2) {
            return 3;
        } else if (type == PageType.PAGETYPE_STB) {
            return 4;
        } else { // unknown
            return -1;
        }
    }


    /**
     * Walks the sections in source order and adds one output section per valid source section. A
     * section that fails the validity check is skipped with no error recorded. A content type or
     * section type missing from the mapping chains below throws IllegalArgumentException, which
     * ends the whole page build.
     */
    private static void buildSections(final Page page, final VectorSection sections) {
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
            Section sectionX = sections.get(sectionIndex);
            // A section is dropped when either its content type is UNKNOWN or its section type is
            // UNDEFINED; both must be known for it to be built.
            if (sectionX.getContentType() == AvType.UNKNOWN
                    ||
                    sectionX.getType() == SectionType.UNDEFINED) {
                String err = "isValid() - WARNING - invalid Section: "
                        + sectionX.getName() + ", content type: "
                        + sectionX.getContentType()
                        + ", type: " + sectionX.getType();

                String skipped = "buildSections() - skipping: Page: " + page.getName()
                        + ", Section: " + sectionX.getName();
                continue;
            }

            AvType contentType = sectionX.getContentType();
            SectionType sectionType = sectionX.getType();
            MediaType mediaType = null;

            String contentTypeDescription = sectionX.getContentType().toString();
            if (sectionX.getContentType() == AvType.SEARCH) {
                VectorSearch searches = sectionX.getSearches();
                if (searches.size() > 0) {
                    Search search = searches.get(0);
                    contentTypeDescription = contentType.toString() + " ("
                            + search.getSearchType().toString()
                            + ", result type: " + search.getResultType() + ")";
                }
            }

            String data = "... name: " + sectionX.getName() + '\n'
                    + "... id: " + sectionX.getId() + '\n'
                    + "... ce-content-type: " + contentTypeDescription + '\n'
                    + "... ce-section-type: " + sectionType;

            // All four advertisement content types collapse into the single ADVERTISEMENT media
            // type, and the original content type is kept in contentType for the layout and item
            // choices later. Any content type not listed here throws.
            if (contentType == AvType.PLAYLIST) {
                mediaType = MediaType.PLAYLIST;
            } else if (contentType == AvType.CLIP) {
                mediaType = MediaType.CLIP;
            } else if (contentType == AvType.MOVIE) {
                mediaType = MediaType.MOVIE;
            } else if (contentType == AvType.SHOW) {
                mediaType = MediaType.SHOW;
            } else if (contentType == AvType.LIVESTREAM) {
                mediaType = MediaType.LIVESTREAM;
            } else if (contentType == AvType.SEARCH) {
                mediaType = MediaType.SEARCH;
            } else if (contentType == AvType.APPLICATION) {
                mediaType = MediaType.APPLICATION;
            } else if (contentType == AvType.CLIP_ADVERTISEMENT
                    || contentType == AvType.MOVIE_ADVERTISEMENT
                    || contentType == AvType.WEB_ADVERTISEMENT
                    || contentType == AvType.BANNER_ADVERTISEMENT) {
                mediaType = MediaType.ADVERTISEMENT;
            } else {
                throw new IllegalArgumentException("Unsupported content type: " + contentType);
            }

            String data2 = "... media-type: " + mediaType;

            // The items are built before the output section because both LiveSection and
            // MediaItemSection take the item list in their constructors.
            Vector mediaItems = buildMediaItems(sectionX);

            String data3 = "... data: " + mediaItems.size();


            fi.eldelin.fuugo.template.api.homescreen.Section outputSection;
            // A section becomes a LiveSection either because its type is LIVE or because it has
            // EPG data, so for example a SMALL_SQUARE_L1 section with hasEpg true is still built
            // as a LiveSection with its EPG flag set.
            if (sectionX.getType() == SectionType.LIVE || sectionX.hasEpg()) {
                LiveSection liveSection = new LiveSection(mediaType, sectionX.getId(),
                        sectionX.getName(), mediaItems);
                liveSection.setHasEpg(sectionX.hasEpg());
                outputSection = liveSection;
            } else {
                outputSection = new MediaItemSection(mediaType, sectionX.getId(), sectionX.getName(),
                        mediaItems);
            }

            // The layout type string is chosen from the section type: the promo types give
            // "gallery_promo", the table, square, grid and LIVE types give "table", VIDEO_WALL
            // gives "video_wall" and both pager types give "pager". Any section type not listed
            // throws.
            String layoutType = null;
            if (sectionType == SectionType.ENORMOUS_PROMO_L8) {
                layoutType = "gallery_promo";
            } else if (sectionType == SectionType.LARGE_16_TO_9_PROMO) {
                layoutType = "gallery_promo";
            } else if (sectionType == SectionType.LARGE_4_TO_3_PROMO) {
                layoutType = "gallery_promo";
            } else if (sectionType == SectionType.SMALL_2_TO_3_PROMO) {
                layoutType = "gallery_promo";
            } else if (sectionType == SectionType.APPLICATION_PROMO) {
                layoutType = "gallery_promo";
            } else if (sectionType == SectionType.ENORMOUS_PROMO_L9) {
                layoutType = "gallery_promo";
            } else if (sectionType == SectionType.SMALL_3_TO_1_L5) {
                layoutType = "table";
            } else if (sectionType == SectionType.SMALL_3_TO_1_L1) {
                layoutType = "table";
            } else if (sectionType == SectionType.MEDIUM_16_TO_9_TABLE) {
                layoutType = "table";
            } else if (sectionType == SectionType.MEDIUM_4_TO_3_TABLE) {
                layoutType = "table";
            } else if (sectionType == SectionType.VERY_SMALL_SQUARE_L1) {
                layoutType = "table";
            } else if (sectionType == SectionType.VERY_SMALL_SQUARE_L5) {
                layoutType = "table";
            } else if (sectionType == SectionType.SMALL_SQUARE_L1) {
                layoutType = "table";
            } else if (sectionType == SectionType.LIVE) {
                layoutType = "table";
            } else if (sectionType == SectionType.MEDIUM_4_TO_3_GRID) {
                layoutType = "table";
            } else if (sectionType == SectionType.SMALL_3_TO_1_L4) {
                layoutType = "table";
            } else if (sectionType == SectionType.ADVERTISEMENT) {
                // Layout of advertisement sections depends on the kind of advertisement
                if (contentType == AvType.CLIP_ADVERTISEMENT) {
                    layoutType = "table";
                } else if (contentType == AvType.MOVIE_ADVERTISEMENT) {
                    layoutType = "table";
                } else if (contentType == AvType.WEB_ADVERTISEMENT) {
                    layoutType = "webview";
                } else if (contentType == AvType.BANNER_ADVERTISEMENT) {
                    layoutType = "gallery_promo";
                } else {
                    throw new IllegalArgumentException("Unsupported content type: " + contentType);
                }
            } else if (sectionType == SectionType.MASKED_PROMO) {
                layoutType = "gallery_promo";
            } else if (sectionType == SectionType.UNDEFINED) {
                layoutType = "table";
            } else if (sectionType == SectionType.VIDEO_WALL) {
                layoutType = "video_wall";
            } else if (sectionType == SectionType.SMALL_PAGER) {
                layoutType = "pager";
            } else if (sectionType == SectionType.MEDIUM_PAGER) {
                layoutType = "pager";
            } else {
                throw new IllegalArgumentException("Unsupported section type: " + sectionType);
            }

            outputSection.setLayoutType(layoutType);

            // The layout composition is chosen from the same section types as the layout type
            // above, mostly to the same-named composition; LIVE reuses VERY_SMALL_SQUARE_L1,
            // MEDIUM_4_TO_3_GRID reuses MEDIUM_4_TO_3_L1 and VIDEO_WALL reuses MEDIUM_16_TO_9_L1.
            // A new section type needs a branch in both chains, or this one throws after the
            // layout type has already been set.
            LayoutCompositionId layoutId = null;
            if (sectionType == SectionType.ENORMOUS_PROMO_L8) {
                layoutId = LayoutCompositionId.ENORMOUS_PROMO_L8;
            } else if (sectionType == SectionType.LARGE_16_TO_9_PROMO) {
                layoutId = LayoutCompositionId.LARGE_16_TO_9_L7;
            } else if (sectionType == SectionType.LARGE_4_TO_3_PROMO) {
                layoutId = LayoutCompositionId.LARGE_4_TO_3_L7;
            } else if (sectionType == SectionType.SMALL_2_TO_3_PROMO) {
                layoutId = LayoutCompositionId.SMALL_2_TO_3_L7;
            } else if (sectionType == SectionType.APPLICATION_PROMO) {
                layoutId = LayoutCompositionId.LARGE_GOOGLE_PLAY_APP_PROMO_L5;
            } else if (sectionType == SectionType.ENORMOUS_PROMO_L9) {
                layoutId = LayoutCompositionId.ENORMOUS_PROMO_L9;
            } else if (sectionType == SectionType.SMALL_3_TO_1_L5) {
                layoutId = LayoutCompositionId.SMALL_3_TO_1_L5;
            } else if (sectionType == SectionType.SMALL_3_TO_1_L1) {
                layoutId = LayoutCompositionId.SMALL_3_TO_1_L1;
            } else if (sectionType == SectionType.MEDIUM_16_TO_9_TABLE) {
                layoutId = LayoutCompositionId.MEDIUM_16_TO_9_L1;
            } else if (sectionType == SectionType.MEDIUM_4_TO_3_TABLE) {
                layoutId = LayoutCompositionId.MEDIUM_4_TO_3_L1;
            } else if (sectionType == SectionType.VERY_SMALL_SQUARE_L1) {
                layoutId = LayoutCompositionId.VERY_SMALL_SQUARE_L1;
            } else if (sectionType == SectionType.VERY_SMALL_SQUARE_L5) {
                layoutId = LayoutCompositionId.VERY_SMALL_SQUARE_L5;
            } else if (sectionType == SectionType.SMALL_SQUARE_L1) {
                layoutId = LayoutCompositionId.SMALL_SQUARE_L1;
            } else if (sectionType == SectionType.LIVE) {
                layoutId = LayoutCompositionId.VERY_SMALL_SQUARE_L1;
            } else if (sectionType == SectionType.MEDIUM_4_TO_3_GRID) {
                layoutId = LayoutCompositionId.MEDIUM_4_TO_3_L1;
            } else if (sectionType == SectionType.SMALL_3_TO_1_L4) {
                layoutId = LayoutCompositionId.SMALL_3_TO_1_L4;
            } else if (sectionType == SectionType.ADVERTISEMENT) {
                // Within advertisement sections only banners get their own large composition. The
                // clip, movie and web kinds, and any other content type reaching this branch, use
                // MEDIUM_4_TO_3_L1 rather than throwing.
                if (contentType == AvType.CLIP_ADVERTISEMENT) {
                    layoutId = LayoutCompositionId.MEDIUM_4_TO_3_L1;
                } else if (contentType == AvType.MOVIE_ADVERTISEMENT) {
                    layoutId = LayoutCompositionId.MEDIUM_4_TO_3_L1;
                } else if (contentType == AvType.WEB_ADVERTISEMENT) {
                    layoutId = LayoutCompositionId.MEDIUM_4_TO_3_L1;
                } else if (contentType == AvType.BANNER_ADVERTISEMENT) {
                    layoutId = LayoutCompositionId.LARGE_ADVERTISEMENT_L10;
                } else {
                    layoutId = LayoutCompositionId.MEDIUM_4_TO_3_L1;
                }
            } else if (sectionType == SectionType.MASKED_PROMO) {
                layoutId = LayoutCompositionId.LARGE_16_TO_9_MASKED;
            } else if (sectionType == SectionType.UNDEFINED) {
                layoutId = LayoutCompositionId.MEDIUM_4_TO_3_L1;
            } else if (sectionType == SectionType.VIDEO_WALL) {
                layoutId = LayoutCompositionId.MEDIUM_16_TO_9_L1;
            } else if (sectionType == SectionType.SMALL_PAGER) {
                layoutId = LayoutCompositionId.SMALL_PAGER_SQUARE_L1;
            } else if (sectionType == SectionType.MEDIUM_PAGER) {
                layoutId = LayoutCompositionId.MEDIUM_PAGER_16_TO_9_L1;
            } else {
                throw new IllegalArgumentException("Unsupported section type: " + sectionType);
            }
            outputSection.setLayoutComposition(layoutId);
            // The composition is read back from the section instead of reusing layoutId, so the
            // decoration chosen below follows whatever value the section actually stores.
            LayoutCompositionId layoutCompositionId = outputSection.getLayoutComposition();


            // The decoration drawable defaults to the plain one. LARGE_16_TO_9_L7 and
            // SMALL_3_TO_1_L4 share the 16:9 L7 variant, and MEDIUM_16_TO_9_L1 uses the 16:9 L1
            // variant. For example, a VIDEO_WALL section maps to MEDIUM_16_TO_9_L1 and therefore
            // gets decoration_16_to_9_l1.
            int backgroundResId = R.drawable.decoration;
            if (layoutCompositionId == LayoutCompositionId.LARGE_16_TO_9_L7
                    || layoutCompositionId == LayoutCompositionId.SMALL_3_TO_1_L4) {
                backgroundResId = R.drawable.decoration_16_to_9_l7;
            } else if (layoutCompositionId == LayoutCompositionId.MEDIUM_16_TO_9_L1) {
                backgroundResId = R.drawable.decoration_16_to_9_l1;
            }
            outputSection.setRank(backgroundResId);

            // CLIP sections read their playlists just as PLAYLIST sections do. Playlist, movie,
            // live stream and search sections ask CeVideoFactory about their first entry and fall
            // back to NOT_PLAYABLE when the list is empty. Show, application and advertisement
            // sections are always NOT_PLAYABLE, and any other content type throws.
            PlayerUtils.PlayerPreference playerPreference;

            // Only the first content of the section decides the player preference.
            if (contentType == AvType.PLAYLIST
                    || contentType == AvType.CLIP) {

                VectorPlaylist playlists = sectionX.getPlaylists();
                if (playlists.size() > 0) {
                    playerPreference = CeVideoFactory.preferenceFor(playlists.get(0));
                } else {
                    String warning =
                            "resolvePlayerPreference() - WARNING - no Playlists: " + sectionX
                                    .getName();
                    playerPreference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;
                }

            } else if (contentType == AvType.MOVIE) {

                VectorMovie movies = sectionX.getMovies();
                if (movies.size() > 0) {
                    playerPreference = CeVideoFactory.preferenceFor(movies.get(0));
                } else {
                    String warning =
                            "resolvePlayerPreference() - WARNING - no Movies: " + sectionX
                                    .getName();
                    playerPreference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;
                }
            } else if (contentType == AvType.SHOW) {

                playerPreference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;
            } else if (contentType == AvType.APPLICATION) {

                playerPreference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;

            } else if (contentType == AvType.LIVESTREAM) {

                VectorLiveStream streams = sectionX.getLiveStreams();
                if (streams.size() > 0) {
                    playerPreference = CeVideoFactory.preferenceFor(streams.get(0));
                } else {
                    String warning =
                            "resolvePlayerPreference() - WARNING - no LiveStreams: " + sectionX
                                    .getName();
                    playerPreference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;
                }
            } else if (contentType == AvType.SEARCH) {

                VectorSearch searches = sectionX.getSearches();
                if (searches.size() > 0) {
                    playerPreference = CeVideoFactory.preferenceFor(searches.get(0));
                } else {
                    String warning =
                            "resolvePlayerPreference() - WARNING - no Searches: " + sectionX
                                    .getName();
                    playerPreference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;
                }
            } else if (contentType == AvType.CLIP_ADVERTISEMENT
                    || contentType == AvType.MOVIE_ADVERTISEMENT
                    || contentType == AvType.WEB_ADVERTISEMENT
                    || contentType == AvType.BANNER_ADVERTISEMENT) {

                playerPreference = PlayerUtils.PlayerPreference.NOT_PLAYABLE;
            } else {
                throw new IllegalArgumentException("Unsupported content type: " + contentType);
            }

            outputSection.setPlayerPreference(playerPreference);

            outputSection.setSubtitle(sectionX.getDescription());

            outputSection.setColumns(sectionX.getMaxRows());

            // Live content in the first section gets an item offset
            int itemOffset = 0;
            // sectionIndex counts raw positions, including skipped sections, so the offset only
            // applies when the very first source section is valid. It is 1 for a LIVESTREAM
            // section or for a SEARCH section whose first search returns live streams, and 0 in
            // every other case.
            if (sectionIndex == 0) {
                if (contentType == AvType.SEARCH) {
                    VectorSearch searches = sectionX.getSearches();
                    if (searches.size() > 0) {
                        Search search = searches.get(0);
                        if (search.getResultType() == AvType.LIVESTREAM) {
                            itemOffset = 1;
                        }
                    }
                } else if (contentType == AvType.LIVESTREAM) {
                    itemOffset = 1;
                }
            }
            outputSection.setItemOffset(itemOffset);

            Mask mask = null;
            // Only MASKED_PROMO sections that have a MASK resource get a mask. The image scale is
            // a percentage, so an imageScale of 75 becomes a mask scale of 0.75, and the image X
            // and Y are copied unchanged. Every other section gets an explicit null mask.
            if (sectionX.getType() == SectionType.MASKED_PROMO) {
                Resource resource = sectionX.getResource(Resource.MASK);
                if (resource != null) {
                    mask = new Mask(resource.getUrl());
                    mask.setScale(sectionX.getImageScale() / 100.0);
                    mask.setX(sectionX.getImageX());
                    mask.setY(sectionX.getImageY());
                }
            }
            outputSection.setMask(mask);

            // The grid size is taken directly from the source section's width and height.
            outputSection.setGridSize(sectionX.getWidth(), sectionX.getHeight());


            // buildRelatedItems returns null when the section has no related content.
            // setExtraItems is therefore only called when related entries exist, and it can
            // receive an empty vector when none of those entries match the platform.
            Vector relatedMediaItems = buildRelatedItems(sectionX);

            if (relatedMediaItems != null) {
                String data5 = "... related items: " + relatedMediaItems.size();

                outputSection.setExtraItems(relatedMediaItems);
            }


            // The section is added only after every property is set, so the page keeps the source
            // order with the skipped sections left out.
            page.addSection(outputSection);

            String debug1 = "... section layout: " + outputSection.getLayoutType();
            String debug1b = "... item layout: " + outputSection.getLayoutComposition();
            String debug2 = "... max rows: " + outputSection.getColumns();
            String debug3 = "... player preference: " + outputSection.getPlayerPreference();
            String debug4 = "... role: "
                    + fi.eldelin.fuugo.template.api.homescreen.Section.describeType(outputSection.getItemOffset());
        }
    }


    /**
     * Returns null for a missing or empty related vector. Otherwise it returns a new vector with
     * one item for each related entry whose platform property equals the Android platform value,
     * and entries for other platforms are left out.
     */
    private static Vector buildRelatedItems(final Section section) {
        Vector relatedMediaItems = null;

        VectorRelated relatedContent = section.getRelated();
        if (relatedContent != null && relatedContent
                .size() > 0L) { // related may be null
            relatedMediaItems = new Vector();

            for (int index2 = 0; index2 < relatedContent.size(); ++index2) {
                Related related = relatedContent
                        .get(index2);
                // When the platform property is absent, propertyGet gives its supplied default, so
                // the comparison below never sees null.
                String capabilityString = related.propertyGet(SwigContentEngineConstants.propertyPlatform, "");
                if (capabilityString.equals(SwigContentEngineConstants.propertyPlatformAndroid)) {
                    relatedMediaItems
                            .add(MediaItemFactory.createItem(related));
                }
            }
        }

        return relatedMediaItems;
    }

    @Override
    public final boolean hasExistingCopy() {
        return isCacheExpired();
    }

    /**
     * Delegates the comparison to the inherited parseHomescreen, passing both version strings in
     * the order they were given.
     */
    @Override
    public final boolean isNewerVersion(final String versionA, final String versionB) {
        return parseHomescreen(versionA, versionB);
    }

    /**
     * Builds the item list for one section according to its content type; the list is never null
     * and may be empty. This method accepts the same content types as the media-type mapping in
     * buildSections, so a new content type needs a branch in both places.
     */
    private static Vector buildMediaItems(final Section section) {
        AvType contentType = section.getContentType();
        Vector mediaItems = new Vector();

        if (contentType == AvType.PLAYLIST) {
            VectorPlaylist playlists = section.getPlaylists();
            SectionType sectionType = section.getType();
            for (int j = 0; j < playlists.size(); j++) {
                // Playlist items are built according to the section type. LARGE_16_TO_9_PROMO
                // gives wide items, the other promo types give createMediaItem items,
                // MEDIUM_16_TO_9_TABLE and MASKED_PROMO give wide items built from the Content
                // view, and every other section type gives plain items.
                if (sectionType == SectionType.LARGE_16_TO_9_PROMO) {
                    mediaItems.add(MediaItemFactory.createWideMediaItem(playlists.get(j)));
                } else {
                    if (sectionType == SectionType.ENORMOUS_PROMO_L8
                            || sectionType == SectionType.LARGE_4_TO_3_PROMO
                            || sectionType == SectionType.SMALL_2_TO_3_PROMO
                            || sectionType == SectionType.APPLICATION_PROMO
                            || sectionType == SectionType.ENORMOUS_PROMO_L9) {

                        mediaItems.add(MediaItemFactory.createMediaItem(playlists.get(j)));
                    } else {
                        if (sectionType == SectionType.MEDIUM_16_TO_9_TABLE
                                || sectionType == SectionType.MASKED_PROMO) {
                            // The cast to Content makes the compiler pick the factory overload for
                            // a Content argument, which can differ from the uncast call used for
                            // LARGE_16_TO_9_PROMO above.
                            mediaItems.add(MediaItemFactory.createWideMediaItem((Content) playlists.get(j)));
                        } else {
                            mediaItems.add(MediaItemFactory.createItem((Content) playlists.get(j)));
                        }
                    }
                }
            }
        } else if (contentType == AvType.CLIP) {

            // A clip section yields at most one item, built from its first playlist with
            // createPlaylistItem; with no playlists the list stays empty.
            VectorPlaylist playlists = section.getPlaylists();
            if (playlists.size() > 0L) {
                mediaItems.add(MediaItemFactory.createPlaylistItem(playlists.get(0)));
            }
        } else if (contentType == AvType.MOVIE) {
            VectorMovie movies = section.getMovies();

            int movieIndex = 0;
            for (movieIndex = 0; movieIndex < movies.size(); ++movieIndex) {
                mediaItems.add(MediaItemFactory.createItem(movies.get(movieIndex)));
            }
        } else if (contentType == AvType.SHOW) {
            VectorShow shows = section.getShows();

            int showIndex = 0;
            for (showIndex = 0; showIndex < shows.size(); ++showIndex) {
                mediaItems.add(MediaItemFactory.createItem(shows.get(showIndex)));
            }
        } else if (contentType == AvType.LIVESTREAM) {
            VectorLiveStream streams = section.getLiveStreams();

            int streamIndex = 0;
            for (streamIndex = 0; streamIndex < streams.size(); ++streamIndex) {
                mediaItems.add(MediaItemFactory.createItem(streams.get(streamIndex)));
            }
        } else if (contentType == AvType.APPLICATION) {
            // Applications are filtered by their platform property, so only Android entries become
            // items. An APPLICATION_PROMO section turns them into wide items, and every other
            // section type turns them into plain items.
            VectorApplication applications = section.getApplications();

            int applicationIndex = 0;
            for (applicationIndex = 0; applicationIndex < applications.size(); ++applicationIndex) {
                Content app = applications.get(applicationIndex);
                SectionType sectionType = section.getType();
                if (app.propertyGet(SwigContentEngineConstants.propertyPlatform, "")
                        .equals(SwigContentEngineConstants.propertyPlatformAndroid)) {
                    if (sectionType == SectionType.APPLICATION_PROMO) {
                        mediaItems.add(MediaItemFactory.createWideMediaItem(applications.get(applicationIndex)));
                    } else {
                        mediaItems.add(MediaItemFactory.createItem(applications.get(applicationIndex)));
                    }
                }
            }
        } else if (contentType == AvType.SEARCH) {

            // Every search entry becomes exactly one item, with no platform filtering, unlike
            // applications, advertisements and related content.
            VectorSearch searches = section.getSearches();

            int searchIndex = 0;
            for (searchIndex = 0; searchIndex < searches.size(); ++searchIndex) {
                mediaItems.add(MediaItemFactory.createItem(searches.get(searchIndex)));
            }
        } else if (contentType == AvType.CLIP_ADVERTISEMENT
                || contentType == AvType.MOVIE_ADVERTISEMENT
                || contentType == AvType.WEB_ADVERTISEMENT
                || contentType == AvType.BANNER_ADVERTISEMENT) {
            // Advertisements are filtered to the Android platform like applications. Banner
            // advertisements become wide items, while clip, movie and web advertisements become
            // plain items.
            VectorAdvertisement advs = section.getAdvertisements();

            int advIndex = 0;
            if (contentType == AvType.BANNER_ADVERTISEMENT) {
                for (advIndex = 0; advIndex < advs.size(); ++advIndex) {
                    Content advertisement = advs.get(advIndex);
                    String capabilityString = advertisement.propertyGet(
                            SwigContentEngineConstants.propertyPlatform, "");
                    if (capabilityString.equals(SwigContentEngineConstants.propertyPlatformAndroid)) {
                        mediaItems.add(MediaItemFactory.createWideMediaItem(advertisement));
                    }
                }
            } else {
                for (advIndex = 0; advIndex < advs.size(); ++advIndex) {
                    String capabilityString =
                            advs.get(advIndex).propertyGet(SwigContentEngineConstants.propertyPlatform, "");
                    if (capabilityString.equals(SwigContentEngineConstants.propertyPlatformAndroid)) {
                        mediaItems.add(MediaItemFactory.createItem(advs.get(advIndex)));
                    }
                }
            }

        } else { // unknown
            throw new IllegalArgumentException("Unsupported content type: " + contentType);
        }
        return mediaItems;
    }

}
