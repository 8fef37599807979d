package fi.eldelin.ce;

import static fi.eldelin.ce.NativeEngine.*;

/**
 * Stand-in for the absent native content engine library (libcontentengine, loaded with axel,
 * axel_player, curl and tinyxml): the JNI class of its SWIG binding, in plain Java. The SWIG
 * wrappers of this package call these static methods with the handle ("address") of an engine
 * object; NativeEngine keeps the objects. Methods the app reaches work on that state; the rest of
 * what the wrappers declare throws UnsupportedOperationException (last group below).
 *
 * ContentEngine.loadNativeLibraries accepts the five library names above and records them (any
 * other name throws UnsatisfiedLinkError, as a missing library would); nothing calls
 * System.loadLibrary.
 *
 * Homescreen document (SectionManager.parseHomescreen(a, b): the argument starting with '<' is the
 * document, the other the base URL that relative url_*, uri_*, image_* and *_url attributes
 * resolve against). XML, read with the JDK's DOM parser; whitespace between elements is ignored:
 *
 *   <homescreen generated="2014-03-07T10:00:00+01:00" refresh="300">
 *     <plugin id="LocalPlugin" name="Local" type="streaming"><provider name="Local media"/></plugin>
 *     <authentication id="a1" login_url="login.html"/>
 *     <page name="Home" type="PAGETYPE_GENERIC" version="1">
 *       <section id="s1" name="Latest" type="SMALL_3_TO_1_L1" content="PLAYLIST" maxrows="2" width="3" height="1">
 *         <playlist id="p1" title="News" pagesize="10">
 *           <clip id="c1" title="Opening" description="..." url_hls="media/c1.m3u8" image_thumbnail="img/c1.jpg" duration="120"/>
 *         </playlist>
 *       </section>
 *       <section id="s2" name="Channels" type="LIVE" content="LIVESTREAM" epg="true">
 *         <livestream id="l1" title="One" url_hls="live/one.m3u8" epg_days="1">
 *           <program title="Morning" start_time="2014-03-07T06:00:00+01:00" end_time="2014-03-07T09:00:00+01:00"/>
 *         </livestream>
 *       </section>
 *       <section id="s3" name="Series" type="SMALL_SQUARE_L1" content="SHOW">
 *         <show id="sh1" title="Ski school" image_poster="img/ski.jpg"><season id="se1" title="Season 1"><clip .../></season></show>
 *       </section>
 *       <section id="s4" name="Find" type="SMALL_3_TO_1_L4" content="SEARCH">
 *         <search id="q1" title="Skiing" keywords="ski" type="FILL" result="CLIP" pagesize="20"/>
 *       </section>
 *       (content="MOVIE": <movie/>, "APPLICATION": <application/>, an advertisement kind: <advertisement/>;
 *        <related/> in any section)
 *     </page>
 *   </homescreen>
 *
 * - page type, section type and content, search type and result, plugin type: the Java constant
 *   names of SectionPage.PageType, Section.SectionType, AvContent.AvType, Search.SearchType and
 *   Plugin.PluginType. An unknown name reads as the enum's undefined/unknown value.
 * - Section attributes: id, name, description, type, content, maxrows, width, height, epg,
 *   imagescale, imagex, imagey, image_mask.
 * - Content attributes are the engine's properties, keyed by the SwigContentEngineConstants values
 *   (title, description, keywords, duration, name, stringid, link, content_provider (youtube,
 *   prirono), platform, first_released, season, epg_days, advertisement_type, subscription (the
 *   plan it requires), authentication_id, url_hls / url_flv / url_rtsp / url_<UrlType>,
 *   image_thumbnail, image_thumbnail_wide, image_preview, image_preview_wide, image_poster, ...).
 *   Any other attribute is a property too (Content.propertyGet, getIntProperty).
 * - Content with the same element name and id is one object, also across reloaded documents, so
 *   its object id and handle stay the same.
 * - Plugins are offline until init(), which makes them active and tells their listeners before it
 *   returns. Playlists are empty until loaded: loadMore loads the next pagesize clips (all when
 *   absent); checkNew reports clips a reloaded document changed, releaseClips then takes them.
 *   loadPrograms(day) loads the programs whose start_time falls on that day (yyyy-MM-dd) in the
 *   device's time zone. A show's seasons appear once loadData ran. A search matches the
 *   document's content of its result type whose title, description or keywords contain every word
 *   of its keywords, pagesize at a time.
 *   Loads and searches answer on the engine's own thread.
 * - The app joins the lines of the fetched body without newlines, so a tag's attributes must
 *   stay on one line.
 */
public class SwigContentEngineJNI {

  // ---- library, engine, plugins ----

  public static void ContentEngine_loadNativeLibraries(String jarg1, String[] jarg2) { loadLibraries(jarg1, jarg2); }
  public static long ContentEngine_getInstance__SWIG_0(String jarg1, String jarg2) { return instance(jarg1, jarg2); }
  public static long ContentEngine_getInstance__SWIG_1() { Node e = engine; return (e == null) ? 0 : e.handle; }
  public static String ContentEngine_getVersionString() { return "ContentEngine " + CE_VERSION_get() + " (" + CE_VARIANT_get() + ")"; }
  public static void ContentEngine_setProperty(long jarg1, ContentEngine jarg1_, String jarg2, String jarg3) { node(jarg1).set(jarg2, jarg3); }
  public static long ContentEngine_getPlugins(long jarg1, ContentEngine jarg1_) { return pluginsVector(); }
  public static void ContentEngine_close(long jarg1, ContentEngine jarg1_) { close(); }

  public static Object downcastedPluginFactory(long jarg1) { return downcast(jarg1); }
  public static void Plugin_addListener(long jarg1, Plugin jarg1_, long jarg2, PluginListener jarg2_) { addListener(jarg1, jarg2); }
  public static void Plugin_removeListener(long jarg1, Plugin jarg1_, long jarg2, PluginListener jarg2_) { removeListener(jarg1, jarg2); }
  public static String Plugin_getId(long jarg1, Plugin jarg1_) { return node(jarg1).str("id"); }
  public static String Plugin_getName(long jarg1, Plugin jarg1_) { return node(jarg1).str("name"); }
  public static String Plugin_getTitle(long jarg1, Plugin jarg1_) { return node(jarg1).str(PROPERTY_TITLE_get()); }
  public static long Plugin_getProviders(long jarg1, Plugin jarg1_) { return newVector(node(jarg1).children("provider")); }
  public static int Plugin_getState(long jarg1, Plugin jarg1_) { return node(jarg1).state; }
  public static int Plugin_getType(long jarg1, Plugin jarg1_) { return node(jarg1).avType; }
  public static int StreamingPlugin_getType(long jarg1, StreamingPlugin jarg1_) { return node(jarg1).avType; }
  public static boolean Plugin_init__SWIG_0(long jarg1, Plugin jarg1_) { return initPlugin(jarg1); }
  public static boolean Plugin_init__SWIG_1(long jarg1, Plugin jarg1_, String jarg2, String jarg3) {
    node(jarg1).set("path", jarg2);
    node(jarg1).set("resume", jarg3);
    return initPlugin(jarg1);
  }
  public static String Provider_getName(long jarg1, Provider jarg1_) { return node(jarg1).str("name"); }
  public static void Provider_setName(long jarg1, Provider jarg1_, String jarg2) { node(jarg1).set("name", jarg2); }

  public static long User_getUser() { Node u = user; return (u == null) ? 0 : u.handle; }
  public static String User_getUsername(long jarg1, User jarg1_) { return node(jarg1).str("username"); }
  public static long User_getSubscriptions(long jarg1, User jarg1_) { return newVector(node(jarg1).children("subscription")); }
  public static long User_getValidSubscriptions(long jarg1, User jarg1_, long jarg2, Content jarg2_) { return validSubscriptions(jarg1, jarg2); }
  public static boolean User_hasValidSubscription(long jarg1, User jarg1_, long jarg2, Content jarg2_) {
    long valid = validSubscriptions(jarg1, jarg2);
    boolean any = !vector(valid).isEmpty();
    drop(valid);
    return any;
  }
  public static String Subscription_getId(long jarg1, Subscription jarg1_) { return node(jarg1).str("id"); }
  public static String Subscription_getTitle(long jarg1, Subscription jarg1_) { return node(jarg1).str(PROPERTY_TITLE_get()); }
  public static String Subscription_getAuthInfo(long jarg1, Subscription jarg1_) { return node(jarg1).str("auth_info"); }
  public static String Subscription_getHash(long jarg1, Subscription jarg1_) { return node(jarg1).str("hash"); }

  // ---- homescreen: section manager, pages, sections ----

  public static long new_SectionManager() { return new Node("sectionmanager", 0).handle; }
  public static boolean SectionManager_parseHomescreen(long jarg1, SectionManager jarg1_, String jarg2, String jarg3) { return parseHomescreen(jarg1, jarg2, jarg3); }
  public static long SectionManager_getSectionPages(long jarg1, SectionManager jarg1_) { return pages(jarg1); }
  public static String SectionManager_getGenerated(long jarg1, SectionManager jarg1_) { return node(jarg1).str("generated"); }
  public static void SectionManager_setGenerated(long jarg1, SectionManager jarg1_, String jarg2) { node(jarg1).set("generated", jarg2); }
  public static int SectionManager_getRefreshInterval(long jarg1, SectionManager jarg1_) { return node(jarg1).integer("refresh"); }
  public static void SectionManager_setRefreshInterval(long jarg1, SectionManager jarg1_, int jarg2) { node(jarg1).set("refresh", String.valueOf(jarg2)); }
  public static boolean SectionManager_isCacheExpired(long jarg1, SectionManager jarg1_) { return node(jarg1).cacheExpired; }
  public static void SectionManager_setCacheExpired(long jarg1, SectionManager jarg1_, boolean jarg2) { node(jarg1).cacheExpired = jarg2; }

  public static String SectionPage_getName(long jarg1, SectionPage jarg1_) { return node(jarg1).str("name"); }
  public static int SectionPage_getType(long jarg1, SectionPage jarg1_) {
    return enumValue(SectionPage.PageType.class, node(jarg1).str("type"), SectionPage.PageType.PAGETYPE_UNDEFINED.swigValue());
  }
  public static String SectionPage_getVersion(long jarg1, SectionPage jarg1_) { return node(jarg1).str("version"); }
  public static long SectionPage_getSections(long jarg1, SectionPage jarg1_) { return newVector(node(jarg1).children("section")); }

  public static String Section_getId(long jarg1, Section jarg1_) { return node(jarg1).str("id"); }
  public static String Section_getName(long jarg1, Section jarg1_) { return node(jarg1).str("name"); }
  public static String Section_getDescription(long jarg1, Section jarg1_) { return node(jarg1).str(PROPERTY_DESCRIPTION_get()); }
  public static void Section_setDescription(long jarg1, Section jarg1_, String jarg2) { node(jarg1).set(PROPERTY_DESCRIPTION_get(), jarg2); }
  public static int Section_getType(long jarg1, Section jarg1_) {
    return enumValue(Section.SectionType.class, node(jarg1).str("type"), Section.SectionType.UNDEFINED.swigValue());
  }
  public static int Section_getContentType(long jarg1, Section jarg1_) {
    return enumValue(AvContent.AvType.class, node(jarg1).str("content"), AvContent.AvType.UNKNOWN.swigValue());
  }
  public static String Section_getContentTypeStr(long jarg1, Section jarg1_) { return node(jarg1).str("content"); }
  public static int Section_getMaxRows(long jarg1, Section jarg1_) { return node(jarg1).integer("maxrows"); }
  public static void Section_setMaxRows(long jarg1, Section jarg1_, int jarg2) { node(jarg1).set("maxrows", String.valueOf(jarg2)); }
  public static int Section_getWidth(long jarg1, Section jarg1_) { return node(jarg1).integer("width"); }
  public static int Section_getHeight(long jarg1, Section jarg1_) { return node(jarg1).integer("height"); }
  public static int Section_getImageScale(long jarg1, Section jarg1_) { return node(jarg1).integer("imagescale"); }
  public static int Section_getImageX(long jarg1, Section jarg1_) { return node(jarg1).integer("imagex"); }
  public static int Section_getImageY(long jarg1, Section jarg1_) { return node(jarg1).integer("imagey"); }
  public static boolean Section_hasEpg(long jarg1, Section jarg1_) { return PROPERTY_VALUE_TRUE_get().equals(node(jarg1).str("epg")); }
  public static long Section_getResource(long jarg1, Section jarg1_, int jarg2) { return resource(jarg1, jarg2); }
  public static boolean Section_hasResource(long jarg1, Section jarg1_, int jarg2) { return resource(jarg1, jarg2) != 0; }
  public static String Section_propertyGet(long jarg1, Section jarg1_, String jarg2, String jarg3) { return node(jarg1).props.getOrDefault(jarg2, jarg3); }
  public static void Section_propertyAdd(long jarg1, Section jarg1_, String jarg2, String jarg3) { node(jarg1).set(jarg2, jarg3); }
  public static long Section_getPlaylists(long jarg1, Section jarg1_) { return sectionContent(jarg1, "playlist"); }
  public static long Section_getLiveStreams(long jarg1, Section jarg1_) { return sectionContent(jarg1, "livestream"); }
  public static long Section_getMovies(long jarg1, Section jarg1_) { return sectionContent(jarg1, "movie"); }
  public static long Section_getShows(long jarg1, Section jarg1_) { return sectionContent(jarg1, "show"); }
  public static long Section_getSearches(long jarg1, Section jarg1_) { return sectionContent(jarg1, "search"); }
  public static long Section_getApplications(long jarg1, Section jarg1_) { return sectionContent(jarg1, "application"); }
  public static long Section_getAdvertisements(long jarg1, Section jarg1_) { return sectionContent(jarg1, "advertisement"); }
  public static long Section_getRelated(long jarg1, Section jarg1_) { return sectionContent(jarg1, "related"); }

  // ---- content ----

  public static int Content_getObjectId(long jarg1, Content jarg1_) { return node(jarg1).objectId; }
  public static String Content_getTitle(long jarg1, Content jarg1_) { return node(jarg1).str(PROPERTY_TITLE_get()); }
  public static void Content_setTitle(long jarg1, Content jarg1_, String jarg2) { node(jarg1).set(PROPERTY_TITLE_get(), jarg2); }
  public static String Content_getDescription(long jarg1, Content jarg1_) { return node(jarg1).str(PROPERTY_DESCRIPTION_get()); }
  public static void Content_setDescription(long jarg1, Content jarg1_, String jarg2) { node(jarg1).set(PROPERTY_DESCRIPTION_get(), jarg2); }
  public static String Content_getLink(long jarg1, Content jarg1_) { return node(jarg1).str(PROPERTY_LINK_get()); }
  public static String Content_propertyGet(long jarg1, Content jarg1_, String jarg2, String jarg3) { return node(jarg1).props.getOrDefault(jarg2, jarg3); }
  public static void Content_propertyAdd(long jarg1, Content jarg1_, String jarg2, String jarg3) { node(jarg1).set(jarg2, jarg3); }
  public static int Content_getIntProperty(long jarg1, Content jarg1_, String jarg2) { return node(jarg1).integer(jarg2); }
  public static void Content_setIntProperty(long jarg1, Content jarg1_, String jarg2, int jarg3) { node(jarg1).set(jarg2, String.valueOf(jarg3)); }
  public static boolean Content_getBoolProperty(long jarg1, Content jarg1_, String jarg2) { return PROPERTY_VALUE_TRUE_get().equals(node(jarg1).str(jarg2)); }
  public static void Content_setBoolProperty(long jarg1, Content jarg1_, String jarg2, boolean jarg3) { node(jarg1).set(jarg2, String.valueOf(jarg3)); }
  public static long Content_getResource(long jarg1, Content jarg1_, int jarg2) { return resource(jarg1, jarg2); }
  public static boolean Content_hasResource(long jarg1, Content jarg1_, int jarg2) { return resource(jarg1, jarg2) != 0; }
  public static boolean Content_hasData(long jarg1, Content jarg1_) { return node(jarg1).hasData; }
  public static void Content_setHasData(long jarg1, Content jarg1_, boolean jarg2) { node(jarg1).hasData = jarg2; }
  public static boolean Content_loadData(long jarg1, Content jarg1_) { return loadData(jarg1); }
  public static boolean Content_requiresSubscription(long jarg1, Content jarg1_) { return node(jarg1).str(PROPERTY_SUBSCRIPTION_get()).length() > 0; }
  public static long Content_getAuthentication(long jarg1, Content jarg1_) { return authentication(jarg1); }
  public static void Content_addListener(long jarg1, Content jarg1_, long jarg2, ContentListener jarg2_) { addListener(jarg1, jarg2); }
  public static void Content_removeListener(long jarg1, Content jarg1_, long jarg2, ContentListener jarg2_) { removeListener(jarg1, jarg2); }
  public static String Authentication_getId(long jarg1, Authentication jarg1_) { return node(jarg1).str("id"); }
  public static String Authentication_getLoginUrl(long jarg1, Authentication jarg1_) { return node(jarg1).str("login_url"); }

  public static int AvContent_getAvType(long jarg1, AvContent jarg1_) { return node(jarg1).avType; }
  public static String AvContent_getName(long jarg1, AvContent jarg1_) { return node(jarg1).str("name"); }
  public static void AvContent_setName(long jarg1, AvContent jarg1_, String jarg2) { node(jarg1).set("name", jarg2); }
  public static String AvContent_getStringId(long jarg1, AvContent jarg1_) { return node(jarg1).str(PROPERTY_STRINGID_get()); }
  public static long AvContent_getDuration(long jarg1, AvContent jarg1_) { return node(jarg1).integer(PROPERTY_DURATION_get()); }
  public static void AvContent_setDuration(long jarg1, AvContent jarg1_, long jarg2) { node(jarg1).set(PROPERTY_DURATION_get(), String.valueOf(jarg2)); }
  public static String AvContent_getUrl__SWIG_0(long jarg1, AvContent jarg1_, int jarg2) { return url(jarg1, jarg2); }
  public static String Clip_getStringId(long jarg1, Clip jarg1_) { return node(jarg1).str(PROPERTY_STRINGID_get()); }
  public static String Resource_getUrl(long jarg1, Resource jarg1_) { return node(jarg1).str("url"); }
  public static int Resource_getType(long jarg1, Resource jarg1_) { return node(jarg1).integer("type"); }
  public static void Resource_setWorkingDirectory(String jarg1) { workingDirectory = jarg1; }

  // ---- playlists ----

  public static int Playlist_getSize(long jarg1, Playlist jarg1_) { return node(jarg1).loaded.size(); }
  public static long Playlist_getClips(long jarg1, Playlist jarg1_) { return clips(jarg1, 0, Integer.MAX_VALUE); }
  public static long Playlist_getClips2(long jarg1, Playlist jarg1_, int jarg2, int jarg3) { return clips(jarg1, jarg2, jarg3); }
  public static boolean Playlist_hasMore(long jarg1, Playlist jarg1_) { return hasMore(jarg1); }
  public static boolean Playlist_hasNew(long jarg1, Playlist jarg1_) { return node(jarg1).hasNew; }
  public static void Playlist_loadMore(long jarg1, Playlist jarg1_) { loadMore(jarg1); }
  public static boolean Playlist_checkNew(long jarg1, Playlist jarg1_) { return checkNew(jarg1); }
  public static void Playlist_releaseClips(long jarg1, Playlist jarg1_) { releaseClips(jarg1); }
  public static void Playlist_notifyPlaylistUpdated(long jarg1, Playlist jarg1_) { notifyPlaylistUpdated(jarg1); }
  public static void Playlist_addListener(long jarg1, Playlist jarg1_, long jarg2, PlaylistListener jarg2_, String jarg3) { addListener(jarg1, jarg2); }
  public static void Playlist_removeListener(long jarg1, Playlist jarg1_, long jarg2, PlaylistListener jarg2_) { removeListener(jarg1, jarg2); }

  // ---- live streams and programs ----

  public static long new_LiveStream(long jarg1, long jarg2, Plugin jarg2_, int jarg3) {
    Node n = new Node("livestream", (int) jarg1);
    n.avType = jarg3;
    return n.handle;
  }
  public static String LiveStream_getStringId(long jarg1, LiveStream jarg1_) { return node(jarg1).str(PROPERTY_STRINGID_get()); }
  public static void LiveStream_loadPrograms(long jarg1, LiveStream jarg1_, long jarg2, LiveStreamListener jarg2_, String jarg3) { loadPrograms(jarg1, jarg2, jarg3); }
  public static void LiveStream_cancelLoad(long jarg1, LiveStream jarg1_, long jarg2, LiveStreamListener jarg2_, String jarg3) { cancelLoad(jarg1, jarg2, jarg3); }
  public static void LiveStream_addListener(long jarg1, LiveStream jarg1_, long jarg2, LiveStreamListener jarg2_) { addListener(jarg1, jarg2); }
  public static void LiveStream_removeListener(long jarg1, LiveStream jarg1_, long jarg2, LiveStreamListener jarg2_) { removeListener(jarg1, jarg2); }
  public static long LiveStream_getPrograms__SWIG_0(long jarg1, LiveStream jarg1_) { return programs(jarg1, null); }
  public static long LiveStream_getPrograms__SWIG_1(long jarg1, LiveStream jarg1_, String jarg2) { return programs(jarg1, jarg2); }
  public static long LiveStream_getPrograms__SWIG_3(long jarg1, LiveStream jarg1_, int jarg2, int jarg3) { return programs(jarg1, (long) jarg2, (long) jarg3); }
  public static String Program_getStartTime(long jarg1, Program jarg1_) { return node(jarg1).str(PROPERTY_START_TIME_get()); }
  public static void Program_setStartTime(long jarg1, Program jarg1_, String jarg2) { node(jarg1).set(PROPERTY_START_TIME_get(), jarg2); }
  public static String Program_getEndTime(long jarg1, Program jarg1_) { return node(jarg1).str(PROPERTY_END_TIME_get()); }
  public static void Program_setEndTime(long jarg1, Program jarg1_, String jarg2) { node(jarg1).set(PROPERTY_END_TIME_get(), jarg2); }

  // ---- shows ----

  public static long Show_getSeasons(long jarg1, Show jarg1_) { return seasons(jarg1); }
  public static boolean Show_loadData(long jarg1, Show jarg1_) { return loadData(jarg1); }

  // ---- searches ----

  public static boolean Search_execute(long jarg1, Search jarg1_, long jarg2, SearchListener jarg2_) { return execute(jarg1, jarg2, false); }
  public static boolean Search_loadMore(long jarg1, Search jarg1_, long jarg2, SearchListener jarg2_) { return execute(jarg1, jarg2, true); }
  public static boolean Search_hasMore(long jarg1, Search jarg1_) { return searchHasMore(jarg1); }
  public static int Search_getResultType(long jarg1, Search jarg1_) {
    return enumValue(AvContent.AvType.class, node(jarg1).str("result"), AvContent.AvType.UNKNOWN.swigValue());
  }
  public static int Search_getSearchType(long jarg1, Search jarg1_) {
    return enumValue(Search.SearchType.class, node(jarg1).str("type"), Search.SearchType.UNDEFINED.swigValue());
  }
  public static String Search_getKeywords(long jarg1, Search jarg1_) { return node(jarg1).str(PROPERTY_KEYWORDS_get()); }
  public static void Search_setKeywords(long jarg1, Search jarg1_, String jarg2) { node(jarg1).set(PROPERTY_KEYWORDS_get(), jarg2); }
  public static long Search_getClipResult(long jarg1, Search jarg1_) { return results(jarg1, AvContent.AvType.CLIP); }
  public static long Search_getPlaylistResult(long jarg1, Search jarg1_) { return results(jarg1, AvContent.AvType.PLAYLIST); }
  public static long Search_getMovieResult(long jarg1, Search jarg1_) { return results(jarg1, AvContent.AvType.MOVIE); }
  public static long Search_getShowResult(long jarg1, Search jarg1_) { return results(jarg1, AvContent.AvType.SHOW); }
  public static long Search_getLiveStreamResult(long jarg1, Search jarg1_) { return results(jarg1, AvContent.AvType.LIVESTREAM); }

  // ---- directors: the engine calls the Java listeners through these, as native code calls the
  // SwigDirector_* upcalls of a SWIG JNI class ----

  public static void SwigDirector_PluginListener_pluginStateChanged(PluginListener self, long pl, int state, int newState) {
    self.pluginStateChanged((Plugin) downcastedPluginFactory(pl), Plugin.PluginState.swigToEnum(state), Plugin.PluginState.swigToEnum(newState));
  }
  public static void SwigDirector_PlaylistListener_notifyPlaylistUpdated(PlaylistListener self, long playlist) {
    self.notifyPlaylistUpdated((playlist == 0) ? null : new Playlist(playlist, false));
  }
  public static void SwigDirector_LiveStreamListener_notifyProgramsLoaded(LiveStreamListener self, long stream, String date, boolean ok) {
    self.notifyProgramsLoaded((stream == 0) ? null : new LiveStream(stream, false), date, ok);
  }
  public static void SwigDirector_SearchListener_notifySearchFinished(SearchListener self, long search, boolean ok) {
    self.notifySearchFinished((search == 0) ? null : new Search(search, false), ok);
  }
  public static void SwigDirector_ContentListener_eventReceived(ContentListener self, long source, boolean ok, String message) {
    self.eventReceived((source == 0) ? null : new Content(source, false), ok, message);
  }

  // ---- Constants and enum bases. Property keys are the document's attribute names; resource types index NativeEngine.RESOURCE_KEYS. ----

  public static long AccountManager_ACCOUNT_CREATE_get() { return 4L; }
  public static long AccountManager_ACCOUNT_DELETE_get() { return 8L; }
  public static long AccountManager_CHANGE_PASSWORD_get() { return 16L; }
  public static long AccountManager_LOGIN_AUTHORIZATION_get() { return 2L; }
  public static long AccountManager_LOGIN_PASSWD_get() { return 1L; }
  public static long AccountManager_REMING_PASSWORD_get() { return 64L; }
  public static long AccountManager_RESET_PASSWORD_get() { return 32L; }
  public static int AmEvent_BROWSE_get() { return 0; }
  public static int AvContent_AV_TYPE_UNKNOWN_get() { return -1; }
  public static int AvContent_STREAM_TYPE_UNKNOWN_get() { return 0; }
  public static int AvContent_URL_ANY_get() { return 0; }
  public static String CE_BUILD_DATE_get() { return ""; }
  public static String CE_ESG_LANGUAGE_get() { return "ce_esg_language"; }
  public static String CE_OS_get() { return System.getProperty("os.name"); }
  public static String CE_PLAYLIST_DOWNLOADS_get() { return "ce_playlist_downloads"; }
  public static String CE_PLAYLIST_FAVORITE_get() { return "ce_playlist_favorite"; }
  public static String CE_PLAYLIST_PREVIEW_get() { return "ce_playlist_preview"; }
  public static String CE_PLAYLIST_RECOMMENDED_get() { return "ce_playlist_recommended"; }
  public static int CE_STREAM_FORMAT_H263_get() { return 1; }
  public static int CE_STREAM_FORMAT_MPEG4_get() { return 2; }
  public static int CE_STREAM_FORMAT_NONE_get() { return 0; }
  public static int CE_STREAM_TRANSPORT_HTTP_get() { return 1; }
  public static int CE_STREAM_TRANSPORT_NONE_get() { return 0; }
  public static int CE_STREAM_TRANSPORT_RTSP_get() { return 2; }
  public static String CE_SYSTEM_DATA_DIRECTORY_get() { return "ce_system_data_directory"; }
  public static String CE_SYSTEM_LAST_SHOWN_CLIP_get() { return "ce_system_last_shown_clip"; }
  public static String CE_SYSTEM_LAST_SHOWN_PLAYLIST_get() { return "ce_system_last_shown_playlist"; }
  public static String CE_SYSTEM_LAST_SHOWN_SERVICE_get() { return "ce_system_last_shown_service"; }
  public static String CE_SYSTEM_LIBRARY_DIRECTORY_get() { return "ce_system_library_directory"; }
  public static String CE_SYSTEM_LOCATION_get() { return "ce_system_location"; }
  public static String CE_SYSTEM_PLAYER_MUTE_get() { return "ce_system_player_mute"; }
  public static String CE_SYSTEM_PLAYER_VOLUME_get() { return "ce_system_player_volume"; }
  public static String CE_SYSTEM_RECEIVER_ADDRESS_get() { return "ce_system_receiver_address"; }
  public static String CE_SYSTEM_REMINDER_NOTIFICATION_TIME_get() { return "ce_system_reminder_notification_time"; }
  public static String CE_TAGS_CATALOG_get() { return "ce_tags_catalog"; }
  public static String CE_TAGS_PROVIDER_get() { return "ce_tags_provider"; }
  public static String CE_USER_JSON_get() { return "ce_user_json"; }
  public static String CE_VARIANT_get() { return "java stand-in"; }
  public static int CE_VERSION_CODE_get() { return 1; }
  public static String CE_VERSION_get() { return "1.0"; }
  public static String CONTENT_PROVIDER_PRIRONO_get() { return "prirono"; }
  public static String CONTENT_PROVIDER_VERIMATRIX_get() { return "verimatrix"; }
  public static String CONTENT_PROVIDER_YOUTUBE_get() { return "youtube"; }
  public static int Clip_CLIP_URI_FRIENDLY_get() { return 0; }
  public static int Content_CONTENT_TYPE_UNKNOWN_get() { return 0; }
  public static int ENCRYPTION_NONE_get() { return 0; }
  public static String HOMESCREEN_DEFAULT_URL_get() { return "homescreen_default_url"; }
  public static String HOMESCREEN_INITIAL_ID_get() { return "homescreen_initial_id"; }
  public static String MESSAGE_STATUS_DUPLICATE_get() { return "message_status_duplicate"; }
  public static String PROPERTY_ADVERTISEMENT_TYPE_get() { return "advertisement_type"; }
  public static String PROPERTY_AUTHENTICATION_ID_get() { return "authentication_id"; }
  public static String PROPERTY_BUNDLE_ID_get() { return "bundle_id"; }
  public static String PROPERTY_CHANNEL_NUMBER_get() { return "channel_number"; }
  public static String PROPERTY_CONTENT_PROVIDER_get() { return "content_provider"; }
  public static String PROPERTY_DATE_PUBLISHED_get() { return "date_published"; }
  public static String PROPERTY_DATE_UPDATED_get() { return "date_updated"; }
  public static String PROPERTY_DESCRIPTION_get() { return "description"; }
  public static String PROPERTY_DOWNLOAD_TIME_get() { return "download_time"; }
  public static String PROPERTY_DURATION_INT_get() { return "duration_int"; }
  public static String PROPERTY_DURATION_get() { return "duration"; }
  public static String PROPERTY_ENDTIME_INT_get() { return "endtime"; }
  public static String PROPERTY_END_TIME_get() { return "end_time"; }
  public static String PROPERTY_EPG_DAYS_INT_get() { return "epg_days"; }
  public static String PROPERTY_EPG_DAYS_PAST_INT_get() { return "epg_days_past"; }
  public static String PROPERTY_EPG_URL_get() { return "epg_url"; }
  public static String PROPERTY_EPISODE_INT_get() { return "episode"; }
  public static String PROPERTY_FAVORITED_DATE_get() { return "favorited_date"; }
  public static String PROPERTY_FIRST_RELEASED_get() { return "first_released"; }
  public static String PROPERTY_HAS_DETAILS_get() { return "has_details"; }
  public static String PROPERTY_ID_get() { return "id"; }
  public static String PROPERTY_IMAGE_BACKGROUND_get() { return "image_background"; }
  public static String PROPERTY_IMAGE_CATEGORY_get() { return "image_category"; }
  public static String PROPERTY_IMAGE_FOREGROUND_get() { return "image_foreground"; }
  public static String PROPERTY_IMAGE_ICON_get() { return "image_icon"; }
  public static String PROPERTY_IMAGE_POSTER_get() { return "image_poster"; }
  public static String PROPERTY_IMAGE_PREVIEW_LARGE_get() { return "image_preview_large"; }
  public static String PROPERTY_IMAGE_PREVIEW_WIDE_get() { return "image_preview_wide"; }
  public static String PROPERTY_IMAGE_PREVIEW_get() { return "image_preview"; }
  public static String PROPERTY_IMAGE_THUMBNAIL_WIDE_get() { return "image_thumbnail_wide"; }
  public static String PROPERTY_IMAGE_THUMBNAIL_get() { return "image_thumbnail"; }
  public static String PROPERTY_IS_FAVORITE_get() { return "is_favorite"; }
  public static String PROPERTY_IS_PLAYABLE_get() { return "is_playable"; }
  public static String PROPERTY_IS_PLAYING_get() { return "is_playing"; }
  public static String PROPERTY_IS_PROTECTED_get() { return "is_protected"; }
  public static String PROPERTY_IS_UPDATED_get() { return "is_updated"; }
  public static String PROPERTY_KEYWORDS_get() { return "keywords"; }
  public static String PROPERTY_LANGUAGE_get() { return "language"; }
  public static String PROPERTY_LINK_get() { return "link"; }
  public static String PROPERTY_LOGICAL_NUMBER_get() { return "logical_number"; }
  public static String PROPERTY_PERSISTENCE_get() { return "persistence"; }
  public static String PROPERTY_PLATFORM_ANDROID_get() { return "android"; }
  public static String PROPERTY_PLATFORM_IOS_get() { return "ios"; }
  public static String PROPERTY_PLATFORM_WEB_get() { return "web"; }
  public static String PROPERTY_PLATFORM_get() { return "platform"; }
  public static String PROPERTY_PUBLISHED_DATE_get() { return "published_date"; }
  public static String PROPERTY_RATING_get() { return "rating"; }
  public static String PROPERTY_RELATED_TYPE_WEB_get() { return "web"; }
  public static String PROPERTY_RELATED_TYPE_get() { return "related_type"; }
  public static String PROPERTY_RELATED_URL_get() { return "related_url"; }
  public static String PROPERTY_SEASON_INT_get() { return "season"; }
  public static String PROPERTY_STARTTIME_INT_get() { return "starttime"; }
  public static String PROPERTY_START_TIME_get() { return "start_time"; }
  public static String PROPERTY_STRINGID_get() { return "stringid"; }
  public static String PROPERTY_SUBSCRIPTION_get() { return "subscription"; }
  public static String PROPERTY_TITLE_get() { return "title"; }
  public static String PROPERTY_UPLOADER_URI_get() { return "uploader_uri"; }
  public static String PROPERTY_UPLOADER_get() { return "uploader"; }
  public static String PROPERTY_URI_FRIENDLY_get() { return "uri_friendly"; }
  public static String PROPERTY_URI_H263_get() { return "uri_h263"; }
  public static String PROPERTY_URI_HTTP_get() { return "uri_http"; }
  public static String PROPERTY_URI_MPEG4_get() { return "uri_mpeg4"; }
  public static String PROPERTY_URL_FLV_get() { return "url_flv"; }
  public static String PROPERTY_URL_HLS_get() { return "url_hls"; }
  public static String PROPERTY_URL_RTSP_get() { return "url_rtsp"; }
  public static String PROPERTY_VALUE_TRUE_get() { return "true"; }
  public static String PROPERTY_VIEW_COUNT_get() { return "view_count"; }
  public static int PROTOCOL_TYPE_UNDEFINED_get() { return 0; }
  public static int Player_PLAYER_TYPE_CANVAS_get() { return 0; }
  public static int Plugin_PLUGIN_ERROR_get() { return -1; }
  public static int Plugin_PLUGIN_TYPE_UNKNOWN_get() { return -1; }
  public static int Plugin_PLUGIN_UNKNOWN_get() { return -2; }
  public static int RECEIVER_TYPE_UNKNOWN_get() { return 0; }
  public static int Resource_BACKGROUND_get() { return 10; }
  public static int Resource_CACHE_POLICY_DISK_get() { return 1; }
  public static int Resource_CACHE_POLICY_MEMORY_get() { return 0; }
  public static int Resource_CACHE_POLICY_PERSISTENT_get() { return 2; }
  public static int Resource_CATEGORY_get() { return 6; }
  public static int Resource_FOREGROUND_get() { return 11; }
  public static int Resource_ICON_get() { return 5; }
  public static int Resource_MASK_get() { return 12; }
  public static int Resource_OTHER_get() { return 3; }
  public static int Resource_POSTER_get() { return 4; }
  public static int Resource_PREVIEW_LARGE_get() { return 9; }
  public static int Resource_PREVIEW_WIDE_get() { return 8; }
  public static int Resource_PREVIEW_get() { return 1; }
  public static int Resource_RC_DOWNLOADED_get() { return 2; }
  public static int Resource_RC_DOWNLOADING_get() { return 1; }
  public static int Resource_RC_NOT_DOWNLOADED_get() { return 0; }
  public static int Resource_THUMBNAIL_WIDE_get() { return 7; }
  public static int Resource_THUMBNAIL_get() { return 0; }
  public static int Resource_VIDEO_get() { return 2; }
  public static String SETTINGS_HOMESCREEN_SET_ACTIVE_get() { return "settings_homescreen_set_active"; }
  public static String SPECIAL_DOWNLOADED_LOGO_FILE_get() { return "special_downloaded_logo_file"; }
  public static String SPECIAL_FAVORITES_LOGO_FILE_get() { return "special_favorites_logo_file"; }
  public static String SPECIAL_RECOMMENDED_LOGO_FILE_get() { return "special_recommended_logo_file"; }
  public static int SectionManagerListener_OK_get() { return 0; }

  // ---- Objects made and freed by the wrappers; an upcast keeps the handle. ----

  public static long SWIGAdvertisementUpcast(long jarg1) { return jarg1; }
  public static long SWIGApplicationUpcast(long jarg1) { return jarg1; }
  public static long SWIGAvContentUpcast(long jarg1) { return jarg1; }
  public static long SWIGBroadcastPluginUpcast(long jarg1) { return jarg1; }
  public static long SWIGClipUpcast(long jarg1) { return jarg1; }
  public static long SWIGLiveStreamUpcast(long jarg1) { return jarg1; }
  public static long SWIGMessagePostStatusUpcast(long jarg1) { return jarg1; }
  public static long SWIGMovieUpcast(long jarg1) { return jarg1; }
  public static long SWIGPlaylistUpcast(long jarg1) { return jarg1; }
  public static long SWIGProgramUpcast(long jarg1) { return jarg1; }
  public static long SWIGRecommenderUpcast(long jarg1) { return jarg1; }
  public static long SWIGRelatedUpcast(long jarg1) { return jarg1; }
  public static long SWIGSearchUpcast(long jarg1) { return jarg1; }
  public static long SWIGServiceUpcast(long jarg1) { return jarg1; }
  public static long SWIGShowUpcast(long jarg1) { return jarg1; }
  public static long SWIGSocialMediaPluginListenerUpcast(long jarg1) { return jarg1; }
  public static long SWIGSocialMediaPluginUpcast(long jarg1) { return jarg1; }
  public static long SWIGStreamingPluginListenerUpcast(long jarg1) { return jarg1; }
  public static long SWIGStreamingPluginUpcast(long jarg1) { return jarg1; }
  public static void delete_AccountManagerListener(long jarg1) { drop(jarg1); }
  public static void delete_AccountSession(long jarg1) { drop(jarg1); }
  public static void delete_Advertisement(long jarg1) { drop(jarg1); }
  public static void delete_AmEvent(long jarg1) { drop(jarg1); }
  public static void delete_Application(long jarg1) { drop(jarg1); }
  public static void delete_AudienceMonitor(long jarg1) { drop(jarg1); }
  public static void delete_Authentication(long jarg1) { drop(jarg1); }
  public static void delete_AvContent(long jarg1) { drop(jarg1); }
  public static void delete_BroadcastPlugin(long jarg1) { drop(jarg1); }
  public static void delete_BuildVersion(long jarg1) { drop(jarg1); }
  public static void delete_Canvas(long jarg1) { drop(jarg1); }
  public static void delete_Clip(long jarg1) { drop(jarg1); }
  public static void delete_Content(long jarg1) { drop(jarg1); }
  public static void delete_ContentListener(long jarg1) { drop(jarg1); }
  public static void delete_LiveStream(long jarg1) { drop(jarg1); }
  public static void delete_LiveStreamListener(long jarg1) { drop(jarg1); }
  public static void delete_LogoDatabase(long jarg1) { drop(jarg1); }
  public static void delete_LogoUpdater(long jarg1) { drop(jarg1); }
  public static void delete_MapStringString(long jarg1) { drop(jarg1); }
  public static void delete_Message(long jarg1) { drop(jarg1); }
  public static void delete_MessagePostStatus(long jarg1) { drop(jarg1); }
  public static void delete_Movie(long jarg1) { drop(jarg1); }
  public static void delete_Player(long jarg1) { drop(jarg1); }
  public static void delete_PlayerListener(long jarg1) { drop(jarg1); }
  public static void delete_Playlist(long jarg1) { drop(jarg1); }
  public static void delete_PlaylistListener(long jarg1) { drop(jarg1); }
  public static void delete_Plugin(long jarg1) { drop(jarg1); }
  public static void delete_PluginListener(long jarg1) { drop(jarg1); }
  public static void delete_Program(long jarg1) { drop(jarg1); }
  public static void delete_Provider(long jarg1) { drop(jarg1); }
  public static void delete_ReceiverControl(long jarg1) { drop(jarg1); }
  public static void delete_ReceiverControlListener(long jarg1) { drop(jarg1); }
  public static void delete_ReceiverInfo(long jarg1) { drop(jarg1); }
  public static void delete_Recommender(long jarg1) { drop(jarg1); }
  public static void delete_Related(long jarg1) { drop(jarg1); }
  public static void delete_ResourceListener(long jarg1) { drop(jarg1); }
  public static void delete_Search(long jarg1) { drop(jarg1); }
  public static void delete_SearchListener(long jarg1) { drop(jarg1); }
  public static void delete_Section(long jarg1) { drop(jarg1); }
  public static void delete_SectionManager(long jarg1) { drop(jarg1); }
  public static void delete_SectionManagerListener(long jarg1) { drop(jarg1); }
  public static void delete_SectionPage(long jarg1) { drop(jarg1); }
  public static void delete_Service(long jarg1) { drop(jarg1); }
  public static void delete_Show(long jarg1) { drop(jarg1); }
  public static void delete_SocialMediaMessageHandler(long jarg1) { drop(jarg1); }
  public static void delete_SocialMediaPlugin(long jarg1) { drop(jarg1); }
  public static void delete_SocialMediaPluginListener(long jarg1) { drop(jarg1); }
  public static void delete_StreamingPlugin(long jarg1) { drop(jarg1); }
  public static void delete_StreamingPluginListener(long jarg1) { drop(jarg1); }
  public static void delete_Subscription(long jarg1) { drop(jarg1); }
  public static void delete_Tag(long jarg1) { drop(jarg1); }
  public static void delete_User(long jarg1) { drop(jarg1); }
  public static void delete_VectorAdvertisement(long jarg1) { drop(jarg1); }
  public static void delete_VectorApplication(long jarg1) { drop(jarg1); }
  public static void delete_VectorAvContent(long jarg1) { drop(jarg1); }
  public static void delete_VectorClip(long jarg1) { drop(jarg1); }
  public static void delete_VectorContent(long jarg1) { drop(jarg1); }
  public static void delete_VectorDevice(long jarg1) { drop(jarg1); }
  public static void delete_VectorLiveStream(long jarg1) { drop(jarg1); }
  public static void delete_VectorMessage(long jarg1) { drop(jarg1); }
  public static void delete_VectorMovie(long jarg1) { drop(jarg1); }
  public static void delete_VectorOption(long jarg1) { drop(jarg1); }
  public static void delete_VectorOptionGroup(long jarg1) { drop(jarg1); }
  public static void delete_VectorPlaylist(long jarg1) { drop(jarg1); }
  public static void delete_VectorPlugin(long jarg1) { drop(jarg1); }
  public static void delete_VectorProgram(long jarg1) { drop(jarg1); }
  public static void delete_VectorProvider(long jarg1) { drop(jarg1); }
  public static void delete_VectorRecommender(long jarg1) { drop(jarg1); }
  public static void delete_VectorRelated(long jarg1) { drop(jarg1); }
  public static void delete_VectorSearch(long jarg1) { drop(jarg1); }
  public static void delete_VectorSection(long jarg1) { drop(jarg1); }
  public static void delete_VectorSectionPage(long jarg1) { drop(jarg1); }
  public static void delete_VectorService(long jarg1) { drop(jarg1); }
  public static void delete_VectorShow(long jarg1) { drop(jarg1); }
  public static void delete_VectorStr(long jarg1) { drop(jarg1); }
  public static void delete_VectorSubscription(long jarg1) { drop(jarg1); }
  public static void delete_VectorTag(long jarg1) { drop(jarg1); }
  public static void delete_VectorWifiApInfo(long jarg1) { drop(jarg1); }
  public static void delete_WifiApInfo(long jarg1) { drop(jarg1); }
  public static long new_Advertisement(long jarg1, long jarg2, Plugin jarg2_, int jarg3) { return newContent("advertisement", jarg1, jarg3); }
  public static long new_Application(long jarg1, long jarg2, Plugin jarg2_, int jarg3) { return newContent("application", jarg1, jarg3); }
  public static long new_AvContent__SWIG_0(long jarg1, long jarg2, Plugin jarg2_, int jarg3) { return newContent("content", jarg1, jarg3); }
  public static long new_AvContent__SWIG_1(long jarg1, long jarg2, Plugin jarg2_) { return newContent("content", jarg1, AvContent.AvType.UNKNOWN.swigValue()); }
  public static long new_Clip__SWIG_0(long jarg1, long jarg2, Plugin jarg2_, int jarg3) { return newContent("clip", jarg1, jarg3); }
  public static long new_Clip__SWIG_1(long jarg1, long jarg2, Plugin jarg2_) { return newContent("clip", jarg1, AvContent.AvType.CLIP.swigValue()); }
  public static long new_Content(long jarg1, long jarg2, Plugin jarg2_) { return newContent("content", jarg1, AvContent.AvType.UNKNOWN.swigValue()); }
  public static long new_Movie(long jarg1, long jarg2, Plugin jarg2_, int jarg3) { return newContent("movie", jarg1, jarg3); }
  public static long new_Playlist__SWIG_0(long jarg1, long jarg2, Plugin jarg2_, long jarg3) { return newContent("playlist", jarg1, AvContent.AvType.PLAYLIST.swigValue()); }
  public static long new_Playlist__SWIG_1(long jarg1, long jarg2, Plugin jarg2_) { return newContent("playlist", jarg1, AvContent.AvType.PLAYLIST.swigValue()); }
  public static long new_Program(long jarg1, long jarg2, Plugin jarg2_) { return newContent("program", jarg1, AvContent.AvType.PROGRAM.swigValue()); }
  public static long new_Related(long jarg1, long jarg2, Plugin jarg2_, int jarg3) { return newContent("related", jarg1, jarg3); }
  public static long new_Show(long jarg1, long jarg2, Plugin jarg2_) { return newContent("show", jarg1, AvContent.AvType.SHOW.swigValue()); }

  // ---- Director bookkeeping; the base implementations of the listeners' callbacks do nothing. ----

  public static void AccountManagerListener_authorizeClient(long jarg1, AccountManagerListener jarg1_, boolean jarg2, String jarg3) { }
  public static void AccountManagerListener_authorizeClientSwigExplicitAccountManagerListener(long jarg1, AccountManagerListener jarg1_, boolean jarg2, String jarg3) { }
  public static void AccountManagerListener_changePasswordFinished(long jarg1, AccountManagerListener jarg1_, boolean jarg2, String jarg3) { }
  public static void AccountManagerListener_changePasswordFinishedSwigExplicitAccountManagerListener(long jarg1, AccountManagerListener jarg1_, boolean jarg2, String jarg3) { }
  public static void AccountManagerListener_change_ownership(AccountManagerListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void AccountManagerListener_createAccountFinished(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_, String jarg4) { }
  public static void AccountManagerListener_createAccountFinishedSwigExplicitAccountManagerListener(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_, String jarg4) { }
  public static void AccountManagerListener_deleteAccountFinished(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_, String jarg4) { }
  public static void AccountManagerListener_deleteAccountFinishedSwigExplicitAccountManagerListener(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_, String jarg4) { }
  public static void AccountManagerListener_director_connect(AccountManagerListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void AccountManagerListener_loginFinished(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_) { }
  public static void AccountManagerListener_loginFinishedSwigExplicitAccountManagerListener(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_) { }
  public static void AccountManagerListener_logoutFinished(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_) { }
  public static void AccountManagerListener_logoutFinishedSwigExplicitAccountManagerListener(long jarg1, AccountManagerListener jarg1_, boolean jarg2, long jarg3, AccountSession jarg3_) { }
  public static void ContentListener_director_connect(ContentListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void ContentListener_eventReceived(long jarg1, ContentListener jarg1_, long jarg2, Content jarg2_, boolean jarg3, String jarg4) { }
  public static void LiveStreamListener_change_ownership(LiveStreamListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void LiveStreamListener_director_connect(LiveStreamListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void LiveStreamListener_notifyLiveStreamUpdated(long jarg1, LiveStreamListener jarg1_, long jarg2, LiveStream jarg2_, boolean jarg3) { }
  public static void LiveStreamListener_notifyProgramsLoaded(long jarg1, LiveStreamListener jarg1_, long jarg2, LiveStream jarg2_, String jarg3, boolean jarg4) { }
  public static void PlayerListener_change_ownership(PlayerListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void PlayerListener_director_connect(PlayerListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void PlayerListener_pictureReceived(long jarg1, PlayerListener jarg1_, long jarg2, FFPic jarg2_) { }
  public static void PlayerListener_pictureReceivedSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_, long jarg2, FFPic jarg2_) { }
  public static void PlayerListener_playerBlocked(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerBlockedSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerBuffering(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerBufferingSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerError(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerErrorSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerPlaying(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerPlayingSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerStarted(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerStartedSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerStopped(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerStoppedSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerUnblocked(long jarg1, PlayerListener jarg1_) { }
  public static void PlayerListener_playerUnblockedSwigExplicitPlayerListener(long jarg1, PlayerListener jarg1_) { }
  public static void PlaylistListener_change_ownership(PlaylistListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void PlaylistListener_director_connect(PlaylistListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void PlaylistListener_notifyPlaylistError(long jarg1, PlaylistListener jarg1_, long jarg2, Playlist jarg2_, String jarg3, int jarg4) { }
  public static void PlaylistListener_notifyPlaylistUpdated(long jarg1, PlaylistListener jarg1_, long jarg2, Playlist jarg2_) { }
  public static void PluginListener_change_ownership(PluginListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void PluginListener_director_connect(PluginListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void PluginListener_notifyCurrentProgram(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, Program jarg4_) { }
  public static void PluginListener_notifyCurrentProgramSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, Program jarg4_) { }
  public static void PluginListener_notifyDiscover(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, boolean jarg3, boolean jarg4, long jarg5, long jarg6, long jarg7, long jarg8, VectorStr jarg8_) { }
  public static void PluginListener_notifyDiscoverSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, boolean jarg3, boolean jarg4, long jarg5, long jarg6, long jarg7, long jarg8, VectorStr jarg8_) { }
  public static void PluginListener_notifyPlayer(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, boolean jarg3, boolean jarg4) { }
  public static void PluginListener_notifyPlayerSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, boolean jarg3, boolean jarg4) { }
  public static void PluginListener_notifyProgramEnded(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, Program jarg4_) { }
  public static void PluginListener_notifyProgramEndedSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, Program jarg4_) { }
  public static void PluginListener_notifyProgramStarted(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, Program jarg4_) { }
  public static void PluginListener_notifyProgramStartedSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, Program jarg4_) { }
  public static void PluginListener_notifyProgramUpdate(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, VectorProgram jarg4_) { }
  public static void PluginListener_notifyProgramUpdateSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Service jarg3_, long jarg4, VectorProgram jarg4_) { }
  public static void PluginListener_notifyReminder(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, AvContent jarg3_) { }
  public static void PluginListener_notifyReminderSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, AvContent jarg3_) { }
  public static void PluginListener_notifySearch(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorAvContent jarg3_) { }
  public static void PluginListener_notifySearchSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorAvContent jarg3_) { }
  public static void PluginListener_notifyServiceUpdate(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorService jarg3_) { }
  public static void PluginListener_notifyServiceUpdateSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorService jarg3_) { }
  public static void PluginListener_notifyStatistics(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, long jarg4, boolean jarg5, short jarg6, short jarg7) { }
  public static void PluginListener_notifyStatisticsSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, long jarg4, boolean jarg5, short jarg6, short jarg7) { }
  public static void PluginListener_pluginStateChanged(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, int jarg3, int jarg4) { }
  public static void PluginListener_pluginStateChangedSwigExplicitPluginListener(long jarg1, PluginListener jarg1_, long jarg2, Plugin jarg2_, int jarg3, int jarg4) { }
  public static void ReceiverControlListener_notifyReceiverDefaultsSet(long jarg1, ReceiverControlListener jarg1_, boolean jarg2) { }
  public static void ReceiverControlListener_notifyReceiverSelected(long jarg1, ReceiverControlListener jarg1_, boolean jarg2, boolean jarg3) { }
  public static void ReceiverControlListener_notifyReceiversList(long jarg1, ReceiverControlListener jarg1_, long jarg2) { }
  public static void ReceiverControlListener_notifySelectedReceiversList(long jarg1, ReceiverControlListener jarg1_, long jarg2) { }
  public static void ResourceListener_change_ownership(ResourceListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void ResourceListener_director_connect(ResourceListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void ResourceListener_notifyResourceLoaded(long jarg1, ResourceListener jarg1_, int jarg2, long jarg3, Resource jarg3_, boolean jarg4) { }
  public static void ResourceListener_notifyResourceLoadedSwigExplicitResourceListener(long jarg1, ResourceListener jarg1_, int jarg2, long jarg3, Resource jarg3_, boolean jarg4) { }
  public static void ResourceListener_notifyResourceProgress(long jarg1, ResourceListener jarg1_, int jarg2, long jarg3, Resource jarg3_, int jarg4, int jarg5, int jarg6) { }
  public static void ResourceListener_notifyResourceProgressSwigExplicitResourceListener(long jarg1, ResourceListener jarg1_, int jarg2, long jarg3, Resource jarg3_, int jarg4, int jarg5, int jarg6) { }
  public static void SearchListener_change_ownership(SearchListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void SearchListener_director_connect(SearchListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void SearchListener_notifySearchFinished(long jarg1, SearchListener jarg1_, long jarg2, Search jarg2_, boolean jarg3) { }
  public static void SectionManagerListener_change_ownership(SectionManagerListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void SectionManagerListener_director_connect(SectionManagerListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void SectionManagerListener_notifySectionsLoaded(long jarg1, SectionManagerListener jarg1_, int jarg2) { }
  public static void SocialMediaPluginListener_change_ownership(SocialMediaPluginListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void SocialMediaPluginListener_director_connect(SocialMediaPluginListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void SocialMediaPluginListener_notifyLoginFirstStepCompleted(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, String jarg3, boolean jarg4) { }
  public static void SocialMediaPluginListener_notifyLoginFirstStepCompletedSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, String jarg3, boolean jarg4) { }
  public static void SocialMediaPluginListener_notifyMessagesReceived(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorMessage jarg3_) { }
  public static void SocialMediaPluginListener_notifyMessagesReceivedSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorMessage jarg3_) { }
  public static void SocialMediaPluginListener_notifyRecommendationsFetched(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorRecommender jarg3_) { }
  public static void SocialMediaPluginListener_notifyRecommendationsFetchedSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, VectorRecommender jarg3_) { }
  public static void SocialMediaPluginListener_notifyStatusUpdated(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, MessagePostStatus jarg3_) { }
  public static void SocialMediaPluginListener_notifyStatusUpdatedSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, MessagePostStatus jarg3_) { }
  public static void SocialMediaPluginListener_notifyUserLoggedIn(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, String jarg3, String jarg4) { }
  public static void SocialMediaPluginListener_notifyUserLoggedInSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, String jarg3, String jarg4) { }
  public static void SocialMediaPluginListener_notifyUserLoggedOut(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, String jarg3) { }
  public static void SocialMediaPluginListener_notifyUserLoggedOutSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, long jarg2, Plugin jarg2_, String jarg3) { }
  public static void SocialMediaPluginListener_setAvType(long jarg1, SocialMediaPluginListener jarg1_, int jarg2) { }
  public static void SocialMediaPluginListener_setAvTypeSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, int jarg2) { }
  public static void StreamingPluginListener_change_ownership(StreamingPluginListener jarg1, long jarg2, boolean jarg3) { ownership(jarg1, jarg2, jarg3); }
  public static void StreamingPluginListener_director_connect(StreamingPluginListener jarg1, long jarg2, boolean jarg3, boolean jarg4) { connect(jarg1, jarg2); }
  public static void StreamingPluginListener_notifyClipCreated(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Clip jarg3_, String jarg4, boolean jarg5) { }
  public static void StreamingPluginListener_notifyClipCreatedSwigExplicitStreamingPluginListener(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Clip jarg3_, String jarg4, boolean jarg5) { }
  public static void StreamingPluginListener_notifyClipPlayingEnded(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Clip jarg3_) { }
  public static void StreamingPluginListener_notifyClipPlayingEndedSwigExplicitStreamingPluginListener(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Clip jarg3_) { }
  public static void StreamingPluginListener_notifyImageLoaded(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Clip jarg3_) { }
  public static void StreamingPluginListener_notifyImageLoadedSwigExplicitStreamingPluginListener(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Clip jarg3_) { }
  public static void StreamingPluginListener_notifyPlaylistError(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Playlist jarg3_, String jarg4, int jarg5) { }
  public static void StreamingPluginListener_notifyPlaylistErrorSwigExplicitStreamingPluginListener(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Playlist jarg3_, String jarg4, int jarg5) { }
  public static void StreamingPluginListener_notifyPlaylistUpdate(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Playlist jarg3_, int jarg4, int jarg5, long jarg6, VectorClip jarg6_) { }
  public static void StreamingPluginListener_notifyPlaylistUpdateSwigExplicitStreamingPluginListener(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Playlist jarg3_, int jarg4, int jarg5, long jarg6, VectorClip jarg6_) { }
  public static void StreamingPluginListener_notifySearchClips(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Playlist jarg3_) { }
  public static void StreamingPluginListener_notifySearchClipsSwigExplicitStreamingPluginListener(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, long jarg3, Playlist jarg3_) { }
  public static void StreamingPluginListener_notifySearchPlaylists(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, int jarg3, int jarg4, long jarg5, VectorPlaylist jarg5_) { }
  public static void StreamingPluginListener_notifySearchPlaylistsSwigExplicitStreamingPluginListener(long jarg1, StreamingPluginListener jarg1_, long jarg2, Plugin jarg2_, int jarg3, int jarg4, long jarg5, VectorPlaylist jarg5_) { }
  public static long new_AccountManagerListener() { return newListener(); }
  public static long new_ContentListener() { return newListener(); }
  public static long new_LiveStreamListener() { return newListener(); }
  public static long new_PlayerListener() { return newListener(); }
  public static long new_PlaylistListener() { return newListener(); }
  public static long new_PluginListener() { return newListener(); }
  public static long new_ReceiverControlListener() { return newListener(); }
  public static long new_ResourceListener() { return newListener(); }
  public static long new_SearchListener() { return newListener(); }
  public static long new_SectionManagerListener() { return newListener(); }
  public static long new_SocialMediaPluginListener__SWIG_0(int jarg1) { return newListener(); }
  public static long new_SocialMediaPluginListener__SWIG_1() { return newListener(); }
  public static long new_StreamingPluginListener() { return newListener(); }

  // ---- std::vector and std::map wrappers. ----

  public static void MapStringString_clear(long jarg1, MapStringString jarg1_) { map(jarg1).clear(); }
  public static void MapStringString_del(long jarg1, MapStringString jarg1_, String jarg2) { if (map(jarg1).remove(jarg2) == null) throw new IndexOutOfBoundsException("key not found"); }
  public static boolean MapStringString_empty(long jarg1, MapStringString jarg1_) { return map(jarg1).isEmpty(); }
  public static String MapStringString_get(long jarg1, MapStringString jarg1_, String jarg2) { if (!map(jarg1).containsKey(jarg2)) throw new IndexOutOfBoundsException("key not found"); return map(jarg1).get(jarg2); }
  public static long MapStringString_getKeys(long jarg1, MapStringString jarg1_) { synchronized (map(jarg1)) { return newVector(new java.util.ArrayList<String>(map(jarg1).keySet())); } }
  public static boolean MapStringString_has_key(long jarg1, MapStringString jarg1_, String jarg2) { return map(jarg1).containsKey(jarg2); }
  public static void MapStringString_set(long jarg1, MapStringString jarg1_, String jarg2, String jarg3) { map(jarg1).put(jarg2, jarg3); }
  public static long MapStringString_size(long jarg1, MapStringString jarg1_) { return map(jarg1).size(); }
  public static void VectorAdvertisement_add(long jarg1, VectorAdvertisement jarg1_, long jarg2, Advertisement jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorAdvertisement_capacity(long jarg1, VectorAdvertisement jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorAdvertisement_clear(long jarg1, VectorAdvertisement jarg1_) { vec(jarg1).clear(); }
  public static long VectorAdvertisement_get(long jarg1, VectorAdvertisement jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorAdvertisement_isEmpty(long jarg1, VectorAdvertisement jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorAdvertisement_reserve(long jarg1, VectorAdvertisement jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorAdvertisement_set(long jarg1, VectorAdvertisement jarg1_, int jarg2, long jarg3, Advertisement jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorAdvertisement_size(long jarg1, VectorAdvertisement jarg1_) { return vec(jarg1).size(); }
  public static void VectorApplication_add(long jarg1, VectorApplication jarg1_, long jarg2, Application jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorApplication_capacity(long jarg1, VectorApplication jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorApplication_clear(long jarg1, VectorApplication jarg1_) { vec(jarg1).clear(); }
  public static long VectorApplication_get(long jarg1, VectorApplication jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorApplication_isEmpty(long jarg1, VectorApplication jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorApplication_reserve(long jarg1, VectorApplication jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorApplication_set(long jarg1, VectorApplication jarg1_, int jarg2, long jarg3, Application jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorApplication_size(long jarg1, VectorApplication jarg1_) { return vec(jarg1).size(); }
  public static void VectorAvContent_add(long jarg1, VectorAvContent jarg1_, long jarg2, AvContent jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorAvContent_capacity(long jarg1, VectorAvContent jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorAvContent_clear(long jarg1, VectorAvContent jarg1_) { vec(jarg1).clear(); }
  public static long VectorAvContent_get(long jarg1, VectorAvContent jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorAvContent_isEmpty(long jarg1, VectorAvContent jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorAvContent_reserve(long jarg1, VectorAvContent jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorAvContent_set(long jarg1, VectorAvContent jarg1_, int jarg2, long jarg3, AvContent jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorAvContent_size(long jarg1, VectorAvContent jarg1_) { return vec(jarg1).size(); }
  public static void VectorClip_add(long jarg1, VectorClip jarg1_, long jarg2, Clip jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorClip_capacity(long jarg1, VectorClip jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorClip_clear(long jarg1, VectorClip jarg1_) { vec(jarg1).clear(); }
  public static long VectorClip_get(long jarg1, VectorClip jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorClip_isEmpty(long jarg1, VectorClip jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorClip_reserve(long jarg1, VectorClip jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorClip_set(long jarg1, VectorClip jarg1_, int jarg2, long jarg3, Clip jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorClip_size(long jarg1, VectorClip jarg1_) { return vec(jarg1).size(); }
  public static void VectorContent_add(long jarg1, VectorContent jarg1_, long jarg2, Content jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorContent_capacity(long jarg1, VectorContent jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorContent_clear(long jarg1, VectorContent jarg1_) { vec(jarg1).clear(); }
  public static long VectorContent_get(long jarg1, VectorContent jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorContent_isEmpty(long jarg1, VectorContent jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorContent_reserve(long jarg1, VectorContent jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorContent_set(long jarg1, VectorContent jarg1_, int jarg2, long jarg3, Content jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorContent_size(long jarg1, VectorContent jarg1_) { return vec(jarg1).size(); }
  public static void VectorDevice_add(long jarg1, VectorDevice jarg1_, long jarg2, Device jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorDevice_capacity(long jarg1, VectorDevice jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorDevice_clear(long jarg1, VectorDevice jarg1_) { vec(jarg1).clear(); }
  public static long VectorDevice_get(long jarg1, VectorDevice jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorDevice_isEmpty(long jarg1, VectorDevice jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorDevice_reserve(long jarg1, VectorDevice jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorDevice_set(long jarg1, VectorDevice jarg1_, int jarg2, long jarg3, Device jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorDevice_size(long jarg1, VectorDevice jarg1_) { return vec(jarg1).size(); }
  public static void VectorLiveStream_add(long jarg1, VectorLiveStream jarg1_, long jarg2, LiveStream jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorLiveStream_capacity(long jarg1, VectorLiveStream jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorLiveStream_clear(long jarg1, VectorLiveStream jarg1_) { vec(jarg1).clear(); }
  public static long VectorLiveStream_get(long jarg1, VectorLiveStream jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorLiveStream_isEmpty(long jarg1, VectorLiveStream jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorLiveStream_reserve(long jarg1, VectorLiveStream jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorLiveStream_set(long jarg1, VectorLiveStream jarg1_, int jarg2, long jarg3, LiveStream jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorLiveStream_size(long jarg1, VectorLiveStream jarg1_) { return vec(jarg1).size(); }
  public static void VectorMessage_add(long jarg1, VectorMessage jarg1_, long jarg2, Message jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorMessage_capacity(long jarg1, VectorMessage jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorMessage_clear(long jarg1, VectorMessage jarg1_) { vec(jarg1).clear(); }
  public static long VectorMessage_get(long jarg1, VectorMessage jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorMessage_isEmpty(long jarg1, VectorMessage jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorMessage_reserve(long jarg1, VectorMessage jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorMessage_set(long jarg1, VectorMessage jarg1_, int jarg2, long jarg3, Message jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorMessage_size(long jarg1, VectorMessage jarg1_) { return vec(jarg1).size(); }
  public static void VectorMovie_add(long jarg1, VectorMovie jarg1_, long jarg2, Movie jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorMovie_capacity(long jarg1, VectorMovie jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorMovie_clear(long jarg1, VectorMovie jarg1_) { vec(jarg1).clear(); }
  public static long VectorMovie_get(long jarg1, VectorMovie jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorMovie_isEmpty(long jarg1, VectorMovie jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorMovie_reserve(long jarg1, VectorMovie jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorMovie_set(long jarg1, VectorMovie jarg1_, int jarg2, long jarg3, Movie jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorMovie_size(long jarg1, VectorMovie jarg1_) { return vec(jarg1).size(); }
  public static void VectorOptionGroup_add(long jarg1, VectorOptionGroup jarg1_, long jarg2, OptionGroup jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorOptionGroup_capacity(long jarg1, VectorOptionGroup jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorOptionGroup_clear(long jarg1, VectorOptionGroup jarg1_) { vec(jarg1).clear(); }
  public static long VectorOptionGroup_get(long jarg1, VectorOptionGroup jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorOptionGroup_isEmpty(long jarg1, VectorOptionGroup jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorOptionGroup_reserve(long jarg1, VectorOptionGroup jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorOptionGroup_set(long jarg1, VectorOptionGroup jarg1_, int jarg2, long jarg3, OptionGroup jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorOptionGroup_size(long jarg1, VectorOptionGroup jarg1_) { return vec(jarg1).size(); }
  public static void VectorOption_add(long jarg1, VectorOption jarg1_, long jarg2, Option jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorOption_capacity(long jarg1, VectorOption jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorOption_clear(long jarg1, VectorOption jarg1_) { vec(jarg1).clear(); }
  public static long VectorOption_get(long jarg1, VectorOption jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorOption_isEmpty(long jarg1, VectorOption jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorOption_reserve(long jarg1, VectorOption jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorOption_set(long jarg1, VectorOption jarg1_, int jarg2, long jarg3, Option jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorOption_size(long jarg1, VectorOption jarg1_) { return vec(jarg1).size(); }
  public static void VectorPlaylist_add(long jarg1, VectorPlaylist jarg1_, long jarg2, Playlist jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorPlaylist_capacity(long jarg1, VectorPlaylist jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorPlaylist_clear(long jarg1, VectorPlaylist jarg1_) { vec(jarg1).clear(); }
  public static long VectorPlaylist_get(long jarg1, VectorPlaylist jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorPlaylist_isEmpty(long jarg1, VectorPlaylist jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorPlaylist_reserve(long jarg1, VectorPlaylist jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorPlaylist_set(long jarg1, VectorPlaylist jarg1_, int jarg2, long jarg3, Playlist jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorPlaylist_size(long jarg1, VectorPlaylist jarg1_) { return vec(jarg1).size(); }
  public static void VectorPlugin_add(long jarg1, VectorPlugin jarg1_, long jarg2, Plugin jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorPlugin_capacity(long jarg1, VectorPlugin jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorPlugin_clear(long jarg1, VectorPlugin jarg1_) { vec(jarg1).clear(); }
  public static long VectorPlugin_get(long jarg1, VectorPlugin jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorPlugin_isEmpty(long jarg1, VectorPlugin jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorPlugin_reserve(long jarg1, VectorPlugin jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorPlugin_set(long jarg1, VectorPlugin jarg1_, int jarg2, long jarg3, Plugin jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorPlugin_size(long jarg1, VectorPlugin jarg1_) { return vec(jarg1).size(); }
  public static void VectorProgram_add(long jarg1, VectorProgram jarg1_, long jarg2, Program jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorProgram_capacity(long jarg1, VectorProgram jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorProgram_clear(long jarg1, VectorProgram jarg1_) { vec(jarg1).clear(); }
  public static long VectorProgram_get(long jarg1, VectorProgram jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorProgram_isEmpty(long jarg1, VectorProgram jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorProgram_reserve(long jarg1, VectorProgram jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorProgram_set(long jarg1, VectorProgram jarg1_, int jarg2, long jarg3, Program jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorProgram_size(long jarg1, VectorProgram jarg1_) { return vec(jarg1).size(); }
  public static void VectorProvider_add(long jarg1, VectorProvider jarg1_, long jarg2, Provider jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorProvider_capacity(long jarg1, VectorProvider jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorProvider_clear(long jarg1, VectorProvider jarg1_) { vec(jarg1).clear(); }
  public static long VectorProvider_get(long jarg1, VectorProvider jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorProvider_isEmpty(long jarg1, VectorProvider jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorProvider_reserve(long jarg1, VectorProvider jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorProvider_set(long jarg1, VectorProvider jarg1_, int jarg2, long jarg3, Provider jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorProvider_size(long jarg1, VectorProvider jarg1_) { return vec(jarg1).size(); }
  public static void VectorRecommender_add(long jarg1, VectorRecommender jarg1_, long jarg2, Recommender jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorRecommender_capacity(long jarg1, VectorRecommender jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorRecommender_clear(long jarg1, VectorRecommender jarg1_) { vec(jarg1).clear(); }
  public static long VectorRecommender_get(long jarg1, VectorRecommender jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorRecommender_isEmpty(long jarg1, VectorRecommender jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorRecommender_reserve(long jarg1, VectorRecommender jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorRecommender_set(long jarg1, VectorRecommender jarg1_, int jarg2, long jarg3, Recommender jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorRecommender_size(long jarg1, VectorRecommender jarg1_) { return vec(jarg1).size(); }
  public static void VectorRelated_add(long jarg1, VectorRelated jarg1_, long jarg2, Related jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorRelated_capacity(long jarg1, VectorRelated jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorRelated_clear(long jarg1, VectorRelated jarg1_) { vec(jarg1).clear(); }
  public static long VectorRelated_get(long jarg1, VectorRelated jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorRelated_isEmpty(long jarg1, VectorRelated jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorRelated_reserve(long jarg1, VectorRelated jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorRelated_set(long jarg1, VectorRelated jarg1_, int jarg2, long jarg3, Related jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorRelated_size(long jarg1, VectorRelated jarg1_) { return vec(jarg1).size(); }
  public static void VectorSearch_add(long jarg1, VectorSearch jarg1_, long jarg2, Search jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorSearch_capacity(long jarg1, VectorSearch jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorSearch_clear(long jarg1, VectorSearch jarg1_) { vec(jarg1).clear(); }
  public static long VectorSearch_get(long jarg1, VectorSearch jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorSearch_isEmpty(long jarg1, VectorSearch jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorSearch_reserve(long jarg1, VectorSearch jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorSearch_set(long jarg1, VectorSearch jarg1_, int jarg2, long jarg3, Search jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorSearch_size(long jarg1, VectorSearch jarg1_) { return vec(jarg1).size(); }
  public static void VectorSectionPage_add(long jarg1, VectorSectionPage jarg1_, long jarg2, SectionPage jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorSectionPage_capacity(long jarg1, VectorSectionPage jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorSectionPage_clear(long jarg1, VectorSectionPage jarg1_) { vec(jarg1).clear(); }
  public static long VectorSectionPage_get(long jarg1, VectorSectionPage jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorSectionPage_isEmpty(long jarg1, VectorSectionPage jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorSectionPage_reserve(long jarg1, VectorSectionPage jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorSectionPage_set(long jarg1, VectorSectionPage jarg1_, int jarg2, long jarg3, SectionPage jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorSectionPage_size(long jarg1, VectorSectionPage jarg1_) { return vec(jarg1).size(); }
  public static void VectorSection_add(long jarg1, VectorSection jarg1_, long jarg2, Section jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorSection_capacity(long jarg1, VectorSection jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorSection_clear(long jarg1, VectorSection jarg1_) { vec(jarg1).clear(); }
  public static long VectorSection_get(long jarg1, VectorSection jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorSection_isEmpty(long jarg1, VectorSection jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorSection_reserve(long jarg1, VectorSection jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorSection_set(long jarg1, VectorSection jarg1_, int jarg2, long jarg3, Section jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorSection_size(long jarg1, VectorSection jarg1_) { return vec(jarg1).size(); }
  public static void VectorService_add(long jarg1, VectorService jarg1_, long jarg2, Service jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorService_capacity(long jarg1, VectorService jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorService_clear(long jarg1, VectorService jarg1_) { vec(jarg1).clear(); }
  public static long VectorService_get(long jarg1, VectorService jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorService_isEmpty(long jarg1, VectorService jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorService_reserve(long jarg1, VectorService jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorService_set(long jarg1, VectorService jarg1_, int jarg2, long jarg3, Service jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorService_size(long jarg1, VectorService jarg1_) { return vec(jarg1).size(); }
  public static void VectorShow_add(long jarg1, VectorShow jarg1_, long jarg2, Show jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorShow_capacity(long jarg1, VectorShow jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorShow_clear(long jarg1, VectorShow jarg1_) { vec(jarg1).clear(); }
  public static long VectorShow_get(long jarg1, VectorShow jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorShow_isEmpty(long jarg1, VectorShow jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorShow_reserve(long jarg1, VectorShow jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorShow_set(long jarg1, VectorShow jarg1_, int jarg2, long jarg3, Show jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorShow_size(long jarg1, VectorShow jarg1_) { return vec(jarg1).size(); }
  public static void VectorStr_add(long jarg1, VectorStr jarg1_, String jarg2) { vec(jarg1).add(jarg2); }
  public static long VectorStr_capacity(long jarg1, VectorStr jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorStr_clear(long jarg1, VectorStr jarg1_) { vec(jarg1).clear(); }
  public static String VectorStr_get(long jarg1, VectorStr jarg1_, int jarg2) { return (String) vec(jarg1).get(jarg2); }
  public static boolean VectorStr_isEmpty(long jarg1, VectorStr jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorStr_reserve(long jarg1, VectorStr jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorStr_set(long jarg1, VectorStr jarg1_, int jarg2, String jarg3) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorStr_size(long jarg1, VectorStr jarg1_) { return vec(jarg1).size(); }
  public static void VectorSubscription_add(long jarg1, VectorSubscription jarg1_, long jarg2, Subscription jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorSubscription_capacity(long jarg1, VectorSubscription jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorSubscription_clear(long jarg1, VectorSubscription jarg1_) { vec(jarg1).clear(); }
  public static long VectorSubscription_get(long jarg1, VectorSubscription jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorSubscription_isEmpty(long jarg1, VectorSubscription jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorSubscription_reserve(long jarg1, VectorSubscription jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorSubscription_set(long jarg1, VectorSubscription jarg1_, int jarg2, long jarg3, Subscription jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorSubscription_size(long jarg1, VectorSubscription jarg1_) { return vec(jarg1).size(); }
  public static void VectorTag_add(long jarg1, VectorTag jarg1_, long jarg2, Tag jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorTag_capacity(long jarg1, VectorTag jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorTag_clear(long jarg1, VectorTag jarg1_) { vec(jarg1).clear(); }
  public static long VectorTag_get(long jarg1, VectorTag jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorTag_isEmpty(long jarg1, VectorTag jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorTag_reserve(long jarg1, VectorTag jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorTag_set(long jarg1, VectorTag jarg1_, int jarg2, long jarg3, Tag jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorTag_size(long jarg1, VectorTag jarg1_) { return vec(jarg1).size(); }
  public static void VectorWifiApInfo_add(long jarg1, VectorWifiApInfo jarg1_, long jarg2, WifiApInfo jarg2_) { vec(jarg1).add(jarg2); }
  public static long VectorWifiApInfo_capacity(long jarg1, VectorWifiApInfo jarg1_) { return Math.max(vec(jarg1).capacity, vec(jarg1).size()); }
  public static void VectorWifiApInfo_clear(long jarg1, VectorWifiApInfo jarg1_) { vec(jarg1).clear(); }
  public static long VectorWifiApInfo_get(long jarg1, VectorWifiApInfo jarg1_, int jarg2) { return (Long) vec(jarg1).get(jarg2); }
  public static boolean VectorWifiApInfo_isEmpty(long jarg1, VectorWifiApInfo jarg1_) { return vec(jarg1).isEmpty(); }
  public static void VectorWifiApInfo_reserve(long jarg1, VectorWifiApInfo jarg1_, long jarg2) { vec(jarg1).capacity = Math.max(vec(jarg1).capacity, jarg2); }
  public static void VectorWifiApInfo_set(long jarg1, VectorWifiApInfo jarg1_, int jarg2, long jarg3, WifiApInfo jarg3_) { vec(jarg1).set(jarg2, jarg3); }
  public static long VectorWifiApInfo_size(long jarg1, VectorWifiApInfo jarg1_) { return vec(jarg1).size(); }
  public static long new_MapStringString__SWIG_0() { return newMap(java.util.Collections.<String, String>emptyMap()); }
  public static long new_MapStringString__SWIG_1(long jarg1, MapStringString jarg1_) { return newMap(map(jarg1)); }
  public static long new_VectorAdvertisement__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorAdvertisement__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorApplication__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorApplication__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorAvContent__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorAvContent__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorClip__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorClip__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorContent__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorContent__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorDevice__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorDevice__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorLiveStream__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorLiveStream__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorMessage__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorMessage__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorMovie__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorMovie__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorOptionGroup__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorOptionGroup__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorOption__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorOption__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorPlaylist__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorPlaylist__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorPlugin__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorPlugin__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorProgram__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorProgram__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorProvider__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorProvider__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorRecommender__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorRecommender__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorRelated__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorRelated__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorSearch__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorSearch__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorSectionPage__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorSectionPage__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorSection__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorSection__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorService__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorService__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorShow__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorShow__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorStr__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorStr__SWIG_1(long jarg1) { return newVector(jarg1, ""); }
  public static long new_VectorSubscription__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorSubscription__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorTag__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorTag__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }
  public static long new_VectorWifiApInfo__SWIG_0() { return newVector(java.util.Collections.emptyList()); }
  public static long new_VectorWifiApInfo__SWIG_1(long jarg1) { return newVector(jarg1, 0L); }

  // ---- Declared by the wrappers, reached by nothing in the app: the stand-in does not provide them. ----

  public static boolean AccountManager_changePassword(long jarg1, AccountManager jarg1_, long jarg2, AccountSession jarg2_, String jarg3, String jarg4) { throw unsupported(); }
  public static boolean AccountManager_createAccount(long jarg1, AccountManager jarg1_, String jarg2) { throw unsupported(); }
  public static boolean AccountManager_deleteAccount(long jarg1, AccountManager jarg1_, long jarg2, AccountSession jarg2_) { throw unsupported(); }
  public static String AccountManager_getAccountAttributes(long jarg1, AccountManager jarg1_) { throw unsupported(); }
  public static long AccountManager_getCurrentSession(long jarg1, AccountManager jarg1_) { throw unsupported(); }
  public static long AccountManager_getSupportedFeatures(long jarg1, AccountManager jarg1_) { throw unsupported(); }
  public static void AccountManager_loginWithAuthorize(long jarg1, AccountManager jarg1_) { throw unsupported(); }
  public static void AccountManager_loginWithPassword(long jarg1, AccountManager jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static void AccountManager_loginWithSavedSession(long jarg1, AccountManager jarg1_, long jarg2, AccountSession jarg2_) { throw unsupported(); }
  public static void AccountManager_logout(long jarg1, AccountManager jarg1_, long jarg2, AccountSession jarg2_) { throw unsupported(); }
  public static long AccountManager_readSavedSession(long jarg1, AccountManager jarg1_) { throw unsupported(); }
  public static void AccountManager_saveSession(long jarg1, AccountManager jarg1_, long jarg2, AccountSession jarg2_) { throw unsupported(); }
  public static void AccountManager_setListener(long jarg1, AccountManager jarg1_, long jarg2, AccountManagerListener jarg2_) { throw unsupported(); }
  public static void AccountManager_verifyClient(long jarg1, AccountManager jarg1_, String jarg2) { throw unsupported(); }
  public static String AccountSession_getUserId(long jarg1, AccountSession jarg1_) { throw unsupported(); }
  public static String AccountSession_getUserImage(long jarg1, AccountSession jarg1_) { throw unsupported(); }
  public static String AccountSession_getUserName(long jarg1, AccountSession jarg1_) { throw unsupported(); }
  public static String AmEvent_getName(long jarg1, AmEvent jarg1_) { throw unsupported(); }
  public static int AmEvent_getType(long jarg1, AmEvent jarg1_) { throw unsupported(); }
  public static long AudienceMonitor_evBROWSE_get(long jarg1, AudienceMonitor jarg1_) { throw unsupported(); }
  public static void AudienceMonitor_evBROWSE_set(long jarg1, AudienceMonitor jarg1_, long jarg2, AmEvent jarg2_) { throw unsupported(); }
  public static long AudienceMonitor_evPLAY_START_get(long jarg1, AudienceMonitor jarg1_) { throw unsupported(); }
  public static void AudienceMonitor_evPLAY_START_set(long jarg1, AudienceMonitor jarg1_, long jarg2, AmEvent jarg2_) { throw unsupported(); }
  public static long AudienceMonitor_evPLAY_STOP_get(long jarg1, AudienceMonitor jarg1_) { throw unsupported(); }
  public static void AudienceMonitor_evPLAY_STOP_set(long jarg1, AudienceMonitor jarg1_, long jarg2, AmEvent jarg2_) { throw unsupported(); }
  public static long AudienceMonitor_evSEARCH_get(long jarg1, AudienceMonitor jarg1_) { throw unsupported(); }
  public static void AudienceMonitor_evSEARCH_set(long jarg1, AudienceMonitor jarg1_, long jarg2, AmEvent jarg2_) { throw unsupported(); }
  public static String AudienceMonitor_getParameter(long jarg1, AudienceMonitor jarg1_, String jarg2) { throw unsupported(); }
  public static void AudienceMonitor_notifyAmEvent__SWIG_0(long jarg1, AudienceMonitor jarg1_, long jarg2, AvContent jarg2_, long jarg3, AmEvent jarg3_) { throw unsupported(); }
  public static void AudienceMonitor_notifyAmEvent__SWIG_1(long jarg1, AudienceMonitor jarg1_, long jarg2, AmEvent jarg2_) { throw unsupported(); }
  public static void AudienceMonitor_registerAmListener(long jarg1, AudienceMonitor jarg1_, long jarg2) { throw unsupported(); }
  public static void AudienceMonitor_setParameter(long jarg1, AudienceMonitor jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static void AudienceMonitor_unregisterAmListener(long jarg1, AudienceMonitor jarg1_, long jarg2) { throw unsupported(); }
  public static String Authentication_getFailureUrl(long jarg1, Authentication jarg1_) { throw unsupported(); }
  public static String Authentication_getProtocol(long jarg1, Authentication jarg1_) { throw unsupported(); }
  public static String Authentication_getSuccessUrl(long jarg1, Authentication jarg1_) { throw unsupported(); }
  public static String Authentication_getTicketUrl(long jarg1, Authentication jarg1_) { throw unsupported(); }
  public static boolean AvContent___eq__(long jarg1, AvContent jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static boolean AvContent___lt__(long jarg1, AvContent jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static int AvContent__avType_get(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static void AvContent__avType_set(long jarg1, AvContent jarg1_, int jarg2) { throw unsupported(); }
  public static int AvContent__streamType_get(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static void AvContent__streamType_set(long jarg1, AvContent jarg1_, int jarg2) { throw unsupported(); }
  public static void AvContent_addTag(long jarg1, AvContent jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static void AvContent_addTags(long jarg1, AvContent jarg1_, long jarg2, VectorTag jarg2_) { throw unsupported(); }
  public static long AvContent_getChannelNumber(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static String AvContent_getDate(long jarg1, AvContent jarg1_, int jarg2) { throw unsupported(); }
  public static long AvContent_getDownloadedTime(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static long AvContent_getFavoritedTime(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static long AvContent_getGenres(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static long AvContent_getLogicalNumber(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static String AvContent_getLogoUri(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static long AvContent_getParentalRating(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static boolean AvContent_getPersistence(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static long AvContent_getProvider(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static int AvContent_getRecommendationsCount(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static int AvContent_getStreamType(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static long AvContent_getTags(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static String AvContent_getUrl__SWIG_1(long jarg1, AvContent jarg1_, int jarg2, int jarg3) { throw unsupported(); }
  public static boolean AvContent_hasTag__SWIG_0(long jarg1, AvContent jarg1_, String jarg2) { throw unsupported(); }
  public static boolean AvContent_hasTag__SWIG_1(long jarg1, AvContent jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static boolean AvContent_isBlockedByParentalControl(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static boolean AvContent_isFavorite(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static boolean AvContent_isPlayable(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static boolean AvContent_isPlaying(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static boolean AvContent_isProtected(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static boolean AvContent_isStateUpdated(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static void AvContent_removeTag(long jarg1, AvContent jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static void AvContent_setDownloadedTime(long jarg1, AvContent jarg1_, long jarg2) { throw unsupported(); }
  public static void AvContent_setFavorite__SWIG_0(long jarg1, AvContent jarg1_, boolean jarg2, long jarg3) { throw unsupported(); }
  public static void AvContent_setFavorite__SWIG_1(long jarg1, AvContent jarg1_, boolean jarg2) { throw unsupported(); }
  public static void AvContent_setLogoUri(long jarg1, AvContent jarg1_, String jarg2) { throw unsupported(); }
  public static void AvContent_setPersistence(long jarg1, AvContent jarg1_, boolean jarg2) { throw unsupported(); }
  public static void AvContent_setPlayable(long jarg1, AvContent jarg1_, boolean jarg2) { throw unsupported(); }
  public static void AvContent_setPlaying(long jarg1, AvContent jarg1_, boolean jarg2) { throw unsupported(); }
  public static void AvContent_setProvider(long jarg1, AvContent jarg1_, long jarg2, Provider jarg2_) { throw unsupported(); }
  public static void AvContent_setRecommendationsCount(long jarg1, AvContent jarg1_, int jarg2) { throw unsupported(); }
  public static void AvContent_setStateUpdated(long jarg1, AvContent jarg1_, boolean jarg2) { throw unsupported(); }
  public static void BroadcastPlugin_allowUpdates(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static void BroadcastPlugin_close(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static void BroadcastPlugin_closeEsgDataFeeds(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static long BroadcastPlugin_createPlayer(long jarg1, BroadcastPlugin jarg1_, long jarg2, AvContent jarg2_, long jarg3, long jarg4, PlayerListener jarg4_) { throw unsupported(); }
  public static long BroadcastPlugin_createSecondaryPlayer(long jarg1, BroadcastPlugin jarg1_, long jarg2, AvContent jarg2_, long jarg3, long jarg4, PlayerListener jarg4_) { throw unsupported(); }
  public static long BroadcastPlugin_createTeletextPlayer(long jarg1, BroadcastPlugin jarg1_, long jarg2, AvContent jarg2_, long jarg3, long jarg4, PlayerListener jarg4_) { throw unsupported(); }
  public static boolean BroadcastPlugin_destroySecondaryPlayer(long jarg1, BroadcastPlugin jarg1_, long jarg2, Player jarg2_) { throw unsupported(); }
  public static boolean BroadcastPlugin_discover__SWIG_0(long jarg1, BroadcastPlugin jarg1_, String jarg2, int jarg3, int jarg4, boolean jarg5) { throw unsupported(); }
  public static boolean BroadcastPlugin_discover__SWIG_1(long jarg1, BroadcastPlugin jarg1_, String jarg2, int jarg3, int jarg4) { throw unsupported(); }
  public static boolean BroadcastPlugin_discover_cancel(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static void BroadcastPlugin_esgUpdateEnable(long jarg1, BroadcastPlugin jarg1_, boolean jarg2) { throw unsupported(); }
  public static void BroadcastPlugin_flush(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static long BroadcastPlugin_getCountriesAndFlags(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static long BroadcastPlugin_getDevices(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static String BroadcastPlugin_getPreferredAudioLanguage(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static String BroadcastPlugin_getPreferredSubtitleLanguage(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static long BroadcastPlugin_getProgram(long jarg1, BroadcastPlugin jarg1_, int jarg2) { throw unsupported(); }
  public static long BroadcastPlugin_getPrograms(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static long BroadcastPlugin_getProgramsWithTitles(long jarg1, BroadcastPlugin jarg1_, long jarg2, VectorStr jarg2_) { throw unsupported(); }
  public static long BroadcastPlugin_getRecorder(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static long BroadcastPlugin_getServices(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static int BroadcastPlugin_getTimeshiftDuration(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static int BroadcastPlugin_getType(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static boolean BroadcastPlugin_init__SWIG_0(long jarg1, BroadcastPlugin jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static boolean BroadcastPlugin_init__SWIG_1(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static boolean BroadcastPlugin_isPreferredAudioTypeMultiChannel(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static void BroadcastPlugin_openEsgDataFeeds(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static boolean BroadcastPlugin_requestDiscover__SWIG_0(long jarg1, BroadcastPlugin jarg1_, String jarg2, boolean jarg3) { throw unsupported(); }
  public static boolean BroadcastPlugin_requestDiscover__SWIG_1(long jarg1, BroadcastPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static long BroadcastPlugin_search__SWIG_0(long jarg1, BroadcastPlugin jarg1_, long jarg2, VectorStr jarg2_) { throw unsupported(); }
  public static void BroadcastPlugin_search__SWIG_1(long jarg1, BroadcastPlugin jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static void BroadcastPlugin_setPlayableStatus(long jarg1, BroadcastPlugin jarg1_, long jarg2, VectorService jarg2_) { throw unsupported(); }
  public static void BroadcastPlugin_setRecordingsPath(long jarg1, BroadcastPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static void BroadcastPlugin_setServiceOrder(long jarg1, BroadcastPlugin jarg1_, long jarg2, VectorService jarg2_) { throw unsupported(); }
  public static void BroadcastPlugin_update(long jarg1, BroadcastPlugin jarg1_) { throw unsupported(); }
  public static void BroadcastPlugin_updateFavoritePlaylist(long jarg1, BroadcastPlugin jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static String BuildVersion_buildDate_get(long jarg1, BuildVersion jarg1_) { throw unsupported(); }
  public static void BuildVersion_buildDate_set(long jarg1, BuildVersion jarg1_, String jarg2) { throw unsupported(); }
  public static String BuildVersion_os_get(long jarg1, BuildVersion jarg1_) { throw unsupported(); }
  public static void BuildVersion_os_set(long jarg1, BuildVersion jarg1_, String jarg2) { throw unsupported(); }
  public static String BuildVersion_variant_get(long jarg1, BuildVersion jarg1_) { throw unsupported(); }
  public static void BuildVersion_variant_set(long jarg1, BuildVersion jarg1_, String jarg2) { throw unsupported(); }
  public static String BuildVersion_version_get(long jarg1, BuildVersion jarg1_) { throw unsupported(); }
  public static void BuildVersion_version_set(long jarg1, BuildVersion jarg1_, String jarg2) { throw unsupported(); }
  public static long Canvas_getHeight(long jarg1, Canvas jarg1_) { throw unsupported(); }
  public static long Canvas_getWidth(long jarg1, Canvas jarg1_) { throw unsupported(); }
  public static long Canvas_getWindowId(long jarg1, Canvas jarg1_) { throw unsupported(); }
  public static void Canvas_setHeight(long jarg1, Canvas jarg1_, long jarg2) { throw unsupported(); }
  public static void Canvas_setWidth(long jarg1, Canvas jarg1_, long jarg2) { throw unsupported(); }
  public static boolean Clip___eq__(long jarg1, Clip jarg1_, long jarg2, Clip jarg2_) { throw unsupported(); }
  public static boolean Clip___lt__(long jarg1, Clip jarg1_, long jarg2, Clip jarg2_) { throw unsupported(); }
  public static long Clip_download(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static String Clip_getDate(long jarg1, Clip jarg1_, int jarg2) { throw unsupported(); }
  public static long Clip_getDownloadedTime(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static long Clip_getFavoritedTime(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static long Clip_getOriginalPlaylist(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static double Clip_getRating(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static int Clip_getReferenceCount(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static String Clip_getStreamingUrlH263(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static String Clip_getStreamingUrlHttp(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static String Clip_getStreamingUrlMpeg4(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static String Clip_getUploader(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static String Clip_getUploaderUri(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static String Clip_getUri(long jarg1, Clip jarg1_, int jarg2) { throw unsupported(); }
  public static long Clip_getViewCount(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static boolean Clip_isDownloadable(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static boolean Clip_isFavorite(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static void Clip_referenceAdd(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static boolean Clip_referenceRemove__SWIG_0(long jarg1, Clip jarg1_, long jarg2, VectorPlaylist jarg2_) { throw unsupported(); }
  public static boolean Clip_referenceRemove__SWIG_1(long jarg1, Clip jarg1_) { throw unsupported(); }
  public static void Clip_setDownloadedTime(long jarg1, Clip jarg1_, long jarg2) { throw unsupported(); }
  public static void Clip_setFavorite__SWIG_0(long jarg1, Clip jarg1_, boolean jarg2, long jarg3) { throw unsupported(); }
  public static void Clip_setFavorite__SWIG_1(long jarg1, Clip jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Clip_setOriginalPlaylist(long jarg1, Clip jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static void Content_addProperties(long jarg1, Content jarg1_, long jarg2) { throw unsupported(); }
  public static long Content_getHash(long jarg1, Content jarg1_) { throw unsupported(); }
  public static long Content_getId(long jarg1, Content jarg1_) { throw unsupported(); }
  public static long Content_getPlugin(long jarg1, Content jarg1_) { throw unsupported(); }
  public static long Content_getShow(long jarg1, Content jarg1_) { throw unsupported(); }
  public static int Content_getType(long jarg1, Content jarg1_) { throw unsupported(); }
  public static void Content_notifyListeners(long jarg1, Content jarg1_, boolean jarg2, String jarg3) { throw unsupported(); }
  public static void Content_printData() { throw unsupported(); }
  public static void Content_setAuthentication(long jarg1, Content jarg1_, long jarg2, Authentication jarg2_) { throw unsupported(); }
  public static void Content_setShow(long jarg1, Content jarg1_, long jarg2, Show jarg2_) { throw unsupported(); }
  public static void LiveStream_cancelFetchDetails(long jarg1, LiveStream jarg1_) { throw unsupported(); }
  public static void LiveStream_clearPrograms(long jarg1, LiveStream jarg1_) { throw unsupported(); }
  public static boolean LiveStream_fetchDetails(long jarg1, LiveStream jarg1_, long jarg2, LiveStreamListener jarg2_) { throw unsupported(); }
  public static String LiveStream_getDetailsUrl(long jarg1, LiveStream jarg1_) { throw unsupported(); }
  public static long LiveStream_getPrograms__SWIG_2(long jarg1, LiveStream jarg1_, int jarg2, int jarg3, boolean jarg4) { throw unsupported(); }
  public static boolean LiveStream_hasDetails(long jarg1, LiveStream jarg1_) { throw unsupported(); }
  public static void LiveStream_notifyProgramsLoaded(long jarg1, LiveStream jarg1_, long jarg2, boolean jarg3) { throw unsupported(); }
  public static boolean LiveStream_parsePrograms(long jarg1, LiveStream jarg1_, String jarg2, long jarg3) { throw unsupported(); }
  public static void LiveStream_setDetails(long jarg1, LiveStream jarg1_, boolean jarg2) { throw unsupported(); }
  public static String LogoDatabase_getFilename__SWIG_0(long jarg1, LogoDatabase jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static String LogoDatabase_getFilename__SWIG_1(long jarg1, LogoDatabase jarg1_, String jarg2, long jarg3) { throw unsupported(); }
  public static String LogoDatabase_getFilename__SWIG_2(long jarg1, LogoDatabase jarg1_, String jarg2) { throw unsupported(); }
  public static void LogoDatabase_setPath(long jarg1, LogoDatabase jarg1_, String jarg2) { throw unsupported(); }
  public static void LogoDatabase_setReportingActive(long jarg1, LogoDatabase jarg1_, boolean jarg2) { throw unsupported(); }
  public static void LogoUpdater_cancel(long jarg1, LogoUpdater jarg1_) { throw unsupported(); }
  public static void LogoUpdater_notifyLogosUpdated(long jarg1, LogoUpdater jarg1_, boolean jarg2, boolean jarg3) { throw unsupported(); }
  public static void LogoUpdater_updateLogos(long jarg1, LogoUpdater jarg1_, String jarg2, long jarg3, VectorService jarg3_, String jarg4) { throw unsupported(); }
  public static long MessagePostStatus_getAvContent(long jarg1, MessagePostStatus jarg1_) { throw unsupported(); }
  public static void MessagePostStatus_setAvContent(long jarg1, MessagePostStatus jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static String Message_getMessage(long jarg1, Message jarg1_) { throw unsupported(); }
  public static String Message_getResponse(long jarg1, Message jarg1_) { throw unsupported(); }
  public static void Message_setMessage(long jarg1, Message jarg1_, String jarg2) { throw unsupported(); }
  public static void Message_setResponse(long jarg1, Message jarg1_, String jarg2) { throw unsupported(); }
  public static long Player_bytesLoaded(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_bytesStart(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_bytesTotal(long jarg1, Player jarg1_) { throw unsupported(); }
  public static void Player_changeAudioLanguage(long jarg1, Player jarg1_, String jarg2) { throw unsupported(); }
  public static void Player_changeSubtitleLanguage(long jarg1, Player jarg1_, String jarg2) { throw unsupported(); }
  public static boolean Player_changeTeletextPage(long jarg1, Player jarg1_, int jarg2) { throw unsupported(); }
  public static long Player_createPlayer(long jarg1, AvContent jarg1_, long jarg2, long jarg3, PlayerListener jarg3_) { throw unsupported(); }
  public static long Player_createSecondaryPlayer(long jarg1, AvContent jarg1_, long jarg2, long jarg3, PlayerListener jarg3_) { throw unsupported(); }
  public static long Player_createTeletextPlayer(long jarg1, AvContent jarg1_, long jarg2, long jarg3, PlayerListener jarg3_) { throw unsupported(); }
  public static boolean Player_destroySecondaryPlayer(long jarg1, Player jarg1_) { throw unsupported(); }
  public static void Player_drag(long jarg1, Player jarg1_, long jarg2) { throw unsupported(); }
  public static long Player_getAudioLanguages(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_getBufferBegin(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_getBufferEnd(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_getCanvas(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_getContent(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_getCurrentPos(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_getDuration(long jarg1, Player jarg1_) { throw unsupported(); }
  public static int Player_getPlayerType(long jarg1, AvContent jarg1_) { throw unsupported(); }
  public static double Player_getProgressRatio(long jarg1, Player jarg1_) { throw unsupported(); }
  public static String Player_getSelectedAudioLanguage(long jarg1, Player jarg1_) { throw unsupported(); }
  public static String Player_getSelectedSubtitleLanguage(long jarg1, Player jarg1_) { throw unsupported(); }
  public static long Player_getStreamingFormatSupport() { throw unsupported(); }
  public static long Player_getStreamingTransportSupport() { throw unsupported(); }
  public static long Player_getSubtitleLanguages(long jarg1, Player jarg1_) { throw unsupported(); }
  public static int Player_getType(long jarg1, Player jarg1_) { throw unsupported(); }
  public static short Player_getVolume(long jarg1, Player jarg1_) { throw unsupported(); }
  public static boolean Player_isMuted(long jarg1, Player jarg1_) { throw unsupported(); }
  public static boolean Player_pause(long jarg1, Player jarg1_, boolean jarg2) { throw unsupported(); }
  public static boolean Player_play(long jarg1, Player jarg1_) { throw unsupported(); }
  public static void Player_seek(long jarg1, Player jarg1_, long jarg2) { throw unsupported(); }
  public static void Player_setCanvas(long jarg1, Player jarg1_, long jarg2, Canvas jarg2_) { throw unsupported(); }
  public static boolean Player_setMute(long jarg1, Player jarg1_, boolean jarg2) { throw unsupported(); }
  public static boolean Player_setSize(long jarg1, Player jarg1_, long jarg2, long jarg3) { throw unsupported(); }
  public static boolean Player_setTeletextPage(long jarg1, Player jarg1_, long jarg2, long jarg3) { throw unsupported(); }
  public static boolean Player_setVolume(long jarg1, Player jarg1_, short jarg2) { throw unsupported(); }
  public static boolean Player_start(long jarg1, Player jarg1_, boolean jarg2) { throw unsupported(); }
  public static boolean Player_stop(long jarg1, Player jarg1_) { throw unsupported(); }
  public static boolean Playlist___eq__(long jarg1, Playlist jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static boolean Playlist___lt__(long jarg1, Playlist jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static boolean Playlist_addClip(long jarg1, Playlist jarg1_, long jarg2, Clip jarg2_) { throw unsupported(); }
  public static boolean Playlist_addClipToFront(long jarg1, Playlist jarg1_, long jarg2, Clip jarg2_) { throw unsupported(); }
  public static void Playlist_addClips(long jarg1, Playlist jarg1_, long jarg2, VectorClip jarg2_) { throw unsupported(); }
  public static void Playlist_cancelAll(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static void Playlist_cancelAllGetClips(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static boolean Playlist_comparePlaylists(long jarg1, Playlist jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static void Playlist_freeClips(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static long Playlist_getExclusionKeywords(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static long Playlist_getKeywords(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static void Playlist_halt(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static int Playlist_indexOf(long jarg1, Playlist jarg1_, long jarg2, Clip jarg2_) { throw unsupported(); }
  public static boolean Playlist_isCustom(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static boolean Playlist_isFavorite(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static void Playlist_notifyPlaylistError(long jarg1, Playlist jarg1_, String jarg2, int jarg3) { throw unsupported(); }
  public static void Playlist_release(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static void Playlist_removeClip(long jarg1, Playlist jarg1_, long jarg2, Clip jarg2_) { throw unsupported(); }
  public static void Playlist_save(long jarg1, Playlist jarg1_) { throw unsupported(); }
  public static void Playlist_setCustom(long jarg1, Playlist jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Playlist_setExclusionKeywords(long jarg1, Playlist jarg1_, long jarg2, VectorStr jarg2_) { throw unsupported(); }
  public static void Playlist_setFavorite__SWIG_0(long jarg1, Playlist jarg1_, boolean jarg2, long jarg3) { throw unsupported(); }
  public static void Playlist_setFavorite__SWIG_1(long jarg1, Playlist jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Playlist_setHasMore(long jarg1, Playlist jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Playlist_setKeywords(long jarg1, Playlist jarg1_, long jarg2, VectorStr jarg2_) { throw unsupported(); }
  public static void Playlist_sortClips(long jarg1, Playlist jarg1_, int jarg2) { throw unsupported(); }
  public static long Playlist_sortPlaylists(long jarg1, VectorPlaylist jarg1_) { throw unsupported(); }
  public static void Plugin_addProvider(long jarg1, Plugin jarg1_, long jarg2, Provider jarg2_) { throw unsupported(); }
  public static void Plugin_cancel(long jarg1, Plugin jarg1_, long jarg2, Search jarg2_) { throw unsupported(); }
  public static void Plugin_cancelAll(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static boolean Plugin_cancelQuery(long jarg1, Plugin jarg1_, long jarg2) { throw unsupported(); }
  public static void Plugin_clear(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static void Plugin_close(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static void Plugin_closeAccountManager(long jarg1, Plugin jarg1_, long jarg2, AccountManager jarg2_) { throw unsupported(); }
  public static boolean Plugin_configure(long jarg1, Plugin jarg1_, long jarg2) { throw unsupported(); }
  public static long Plugin_createPlayer(long jarg1, Plugin jarg1_, long jarg2, AvContent jarg2_, long jarg3, long jarg4, PlayerListener jarg4_) { throw unsupported(); }
  public static long Plugin_createSecondaryPlayer(long jarg1, Plugin jarg1_, long jarg2, AvContent jarg2_, long jarg3, long jarg4, PlayerListener jarg4_) { throw unsupported(); }
  public static long Plugin_createTeletextPlayer(long jarg1, Plugin jarg1_, long jarg2, AvContent jarg2_, long jarg3, long jarg4, PlayerListener jarg4_) { throw unsupported(); }
  public static boolean Plugin_destroySecondaryPlayer(long jarg1, Plugin jarg1_, long jarg2, Player jarg2_) { throw unsupported(); }
  public static boolean Plugin_executeQuery(long jarg1, Plugin jarg1_, long jarg2, long jarg3) { throw unsupported(); }
  public static void Plugin_flush(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static long Plugin_getAccountManager(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static long Plugin_getConfiguration(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static long Plugin_getOptions(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static int Plugin_getPlayerType(long jarg1, Plugin jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static void Plugin_halt(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static boolean Plugin_loadData(long jarg1, Plugin jarg1_, long jarg2, Content jarg2_) { throw unsupported(); }
  public static void Plugin_loadMore(long jarg1, Plugin jarg1_, long jarg2, Search jarg2_) { throw unsupported(); }
  public static void Plugin_load__SWIG_0(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static void Plugin_load__SWIG_1(long jarg1, Plugin jarg1_, String jarg2) { throw unsupported(); }
  public static void Plugin_notifyReminder(long jarg1, Plugin jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static void Plugin_search(long jarg1, Plugin jarg1_, long jarg2, Search jarg2_) { throw unsupported(); }
  public static void Plugin_update(long jarg1, Plugin jarg1_) { throw unsupported(); }
  public static boolean Program___eq__(long jarg1, Program jarg1_, long jarg2, Program jarg2_) { throw unsupported(); }
  public static boolean Program___lt__(long jarg1, Program jarg1_, long jarg2, Program jarg2_) { throw unsupported(); }
  public static boolean Program_addReminder(long jarg1, Program jarg1_) { throw unsupported(); }
  public static long Program_getEndTimeT(long jarg1, Program jarg1_) { throw unsupported(); }
  public static long Program_getEndTimeUtc(long jarg1, Program jarg1_) { throw unsupported(); }
  public static long Program_getGenres(long jarg1, Program jarg1_) { throw unsupported(); }
  public static long Program_getService(long jarg1, Program jarg1_) { throw unsupported(); }
  public static long Program_getStartTimeT(long jarg1, Program jarg1_) { throw unsupported(); }
  public static long Program_getStartTimeUtc(long jarg1, Program jarg1_) { throw unsupported(); }
  public static int Program_getStreamType(long jarg1, Program jarg1_) { throw unsupported(); }
  public static boolean Program_hasReminder(long jarg1, Program jarg1_) { throw unsupported(); }
  public static boolean Program_isFavorite(long jarg1, Program jarg1_) { throw unsupported(); }
  public static boolean Program_isScheduledForRecording(long jarg1, Program jarg1_) { throw unsupported(); }
  public static void Program_remind(long jarg1, Program jarg1_) { throw unsupported(); }
  public static void Program_setEndTimeT(long jarg1, Program jarg1_, long jarg2) { throw unsupported(); }
  public static void Program_setFavorite__SWIG_0(long jarg1, Program jarg1_, boolean jarg2, long jarg3) { throw unsupported(); }
  public static void Program_setFavorite__SWIG_1(long jarg1, Program jarg1_, boolean jarg2) { throw unsupported(); }
  public static boolean Program_setReminder(long jarg1, Program jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Program_setScheduledForRecording(long jarg1, Program jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Program_setStartTimeT(long jarg1, Program jarg1_, long jarg2) { throw unsupported(); }
  public static String Provider_getLogoUri(long jarg1, Provider jarg1_) { throw unsupported(); }
  public static long Provider_getTag(long jarg1, Provider jarg1_) { throw unsupported(); }
  public static boolean Provider_isSearchable(long jarg1, Provider jarg1_) { throw unsupported(); }
  public static long Provider_search(long jarg1, Provider jarg1_, String jarg2, long jarg3, VectorStr jarg3_) { throw unsupported(); }
  public static void Provider_setLogoUri(long jarg1, Provider jarg1_, String jarg2) { throw unsupported(); }
  public static void Provider_setTag(long jarg1, Provider jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static boolean ReceiverControl_listReceivers(long jarg1, ReceiverControl jarg1_) { throw unsupported(); }
  public static boolean ReceiverControl_listSelectedReceivers(long jarg1, ReceiverControl jarg1_) { throw unsupported(); }
  public static boolean ReceiverControl_resetReceiversToDefaults(long jarg1, ReceiverControl jarg1_) { throw unsupported(); }
  public static boolean ReceiverControl_selectReceiver(long jarg1, ReceiverControl jarg1_, int jarg2, String jarg3, String jarg4) { throw unsupported(); }
  public static boolean ReceiverControl_setAddress(long jarg1, ReceiverControl jarg1_, String jarg2, int jarg3) { throw unsupported(); }
  public static String ReceiverInfo_id_get(long jarg1, ReceiverInfo jarg1_) { throw unsupported(); }
  public static void ReceiverInfo_id_set(long jarg1, ReceiverInfo jarg1_, String jarg2) { throw unsupported(); }
  public static boolean ReceiverInfo_isSelected_get(long jarg1, ReceiverInfo jarg1_) { throw unsupported(); }
  public static void ReceiverInfo_isSelected_set(long jarg1, ReceiverInfo jarg1_, boolean jarg2) { throw unsupported(); }
  public static String ReceiverInfo_name_get(long jarg1, ReceiverInfo jarg1_) { throw unsupported(); }
  public static void ReceiverInfo_name_set(long jarg1, ReceiverInfo jarg1_, String jarg2) { throw unsupported(); }
  public static int ReceiverInfo_type_get(long jarg1, ReceiverInfo jarg1_) { throw unsupported(); }
  public static void ReceiverInfo_type_set(long jarg1, ReceiverInfo jarg1_, int jarg2) { throw unsupported(); }
  public static long Recommender_getResource(long jarg1, Recommender jarg1_, int jarg2) { throw unsupported(); }
  public static boolean Recommender_hasResource(long jarg1, Recommender jarg1_, int jarg2) { throw unsupported(); }
  public static String Recommender_recommendationTime_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_recommendationTime_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static String Recommender_recommendedChannel_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_recommendedChannel_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static String Recommender_recommendedProgram_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_recommendedProgram_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static String Recommender_recommendedUrl_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_recommendedUrl_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static String Recommender_userId_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_userId_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static String Recommender_userImage_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_userImage_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static String Recommender_userName_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_userName_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static String Recommender_userProfileUrl_get(long jarg1, Recommender jarg1_) { throw unsupported(); }
  public static void Recommender_userProfileUrl_set(long jarg1, Recommender jarg1_, String jarg2) { throw unsupported(); }
  public static boolean Reminder_addReminder(long jarg1, Reminder jarg1_, long jarg2, Program jarg2_) { throw unsupported(); }
  public static void Reminder_changeOffset(long jarg1, Reminder jarg1_, int jarg2) { throw unsupported(); }
  public static long Reminder_getInstance() { throw unsupported(); }
  public static boolean Reminder_removeReminder(long jarg1, Reminder jarg1_, long jarg2, Program jarg2_) { throw unsupported(); }
  public static boolean Resource_cancel__SWIG_0(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static boolean Resource_cancel__SWIG_1(long jarg1, Resource jarg1_, long jarg2, ResourceListener jarg2_) { throw unsupported(); }
  public static void Resource_deleteResource__SWIG_0(long jarg1, Resource jarg1_, long jarg2, VectorPlaylist jarg2_) { throw unsupported(); }
  public static void Resource_deleteResource__SWIG_1(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static int Resource_getCachePolicy(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static String Resource_getData(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static int Resource_getDownloadState(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static String Resource_getPath(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static int Resource_getProgress(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static int Resource_getUserInt(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static boolean Resource_isLoaded(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static boolean Resource_isPaused(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static boolean Resource_load__SWIG_0(long jarg1, Resource jarg1_, int jarg2, long jarg3, ResourceListener jarg3_, int jarg4, String jarg5) { throw unsupported(); }
  public static boolean Resource_load__SWIG_1(long jarg1, Resource jarg1_, int jarg2, long jarg3, ResourceListener jarg3_, int jarg4, boolean jarg5, String jarg6) { throw unsupported(); }
  public static void Resource_pause(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static void Resource_resume(long jarg1, Resource jarg1_) { throw unsupported(); }
  public static void Search_addResult__SWIG_0(long jarg1, Search jarg1_, long jarg2, Movie jarg2_) { throw unsupported(); }
  public static void Search_addResult__SWIG_1(long jarg1, Search jarg1_, long jarg2, LiveStream jarg2_) { throw unsupported(); }
  public static void Search_addResult__SWIG_2(long jarg1, Search jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static void Search_addResult__SWIG_3(long jarg1, Search jarg1_, long jarg2, Show jarg2_) { throw unsupported(); }
  public static void Search_addResult__SWIG_4(long jarg1, Search jarg1_, long jarg2, VectorClip jarg2_) { throw unsupported(); }
  public static void Search_cancel(long jarg1, Search jarg1_) { throw unsupported(); }
  public static void Search_clear(long jarg1, Search jarg1_) { throw unsupported(); }
  public static long Search_getResult(long jarg1, Search jarg1_) { throw unsupported(); }
  public static String Search_getUrl(long jarg1, Search jarg1_) { throw unsupported(); }
  public static boolean Search_isSearching(long jarg1, Search jarg1_) { throw unsupported(); }
  public static void Search_notifySearch(long jarg1, Search jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Search_setSearching(long jarg1, Search jarg1_, boolean jarg2) { throw unsupported(); }
  public static void Search_setUrl(long jarg1, Search jarg1_, String jarg2) { throw unsupported(); }
  public static long SectionManager__authentications_get(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager__authentications_set(long jarg1, SectionManager jarg1_, long jarg2) { throw unsupported(); }
  public static long SectionManager__g_authentications_get() { throw unsupported(); }
  public static void SectionManager__g_authentications_set(long jarg1) { throw unsupported(); }
  public static long SectionManager__listener_get(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager__listener_set(long jarg1, SectionManager jarg1_, long jarg2, SectionManagerListener jarg2_) { throw unsupported(); }
  public static boolean SectionManager__loadingSections_get(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager__loadingSections_set(long jarg1, SectionManager jarg1_, boolean jarg2) { throw unsupported(); }
  public static long SectionManager__sectionManagerMutex_get(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager__sectionManagerMutex_set(long jarg1, SectionManager jarg1_, long jarg2) { throw unsupported(); }
  public static long SectionManager__sectionPages_get(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager__sectionPages_set(long jarg1, SectionManager jarg1_, long jarg2, VectorSectionPage jarg2_) { throw unsupported(); }
  public static int SectionManager__status_get(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager__status_set(long jarg1, SectionManager jarg1_, int jarg2) { throw unsupported(); }
  public static void SectionManager_addSectionManagerListener(long jarg1, SectionManager jarg1_, long jarg2, SectionManagerListener jarg2_) { throw unsupported(); }
  public static String SectionManager_fixUrl(String jarg1) { throw unsupported(); }
  public static long SectionManager_getAuthentication(String jarg1) { throw unsupported(); }
  public static String SectionManager_getBaseUrl() { throw unsupported(); }
  public static int SectionManager_getStatus(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager_loadSections__SWIG_0(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager_loadSections__SWIG_1(long jarg1, SectionManager jarg1_, String jarg2) { throw unsupported(); }
  public static void SectionManager_loadSections__SWIG_2(long jarg1, SectionManager jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static void SectionManager_notifySectionsLoaded(long jarg1, SectionManager jarg1_, int jarg2) { throw unsupported(); }
  public static void SectionManager_removeSectionManagerListener(long jarg1, SectionManager jarg1_) { throw unsupported(); }
  public static void SectionManager_setBaseUrl(String jarg1) { throw unsupported(); }
  public static String SectionManager_validateBase(String jarg1) { throw unsupported(); }
  public static void SectionPage_addSection(long jarg1, SectionPage jarg1_, long jarg2, Section jarg2_) { throw unsupported(); }
  public static void Section_addAdvertisement(long jarg1, Section jarg1_, long jarg2, Advertisement jarg2_) { throw unsupported(); }
  public static void Section_addApplication(long jarg1, Section jarg1_, long jarg2, Application jarg2_) { throw unsupported(); }
  public static void Section_addLiveStream(long jarg1, Section jarg1_, long jarg2, LiveStream jarg2_) { throw unsupported(); }
  public static void Section_addMovie(long jarg1, Section jarg1_, long jarg2, Movie jarg2_) { throw unsupported(); }
  public static void Section_addPlaylist(long jarg1, Section jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static void Section_addRelated(long jarg1, Section jarg1_, long jarg2, Related jarg2_) { throw unsupported(); }
  public static void Section_addSearch(long jarg1, Section jarg1_, long jarg2, Search jarg2_) { throw unsupported(); }
  public static void Section_addShow(long jarg1, Section jarg1_, long jarg2, Show jarg2_) { throw unsupported(); }
  public static void Section_addTag(long jarg1, Section jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static long Section_getTags(long jarg1, Section jarg1_) { throw unsupported(); }
  public static boolean Service___eq__(long jarg1, Service jarg1_, long jarg2, Service jarg2_) { throw unsupported(); }
  public static boolean Service___lt__(long jarg1, Service jarg1_, long jarg2, Service jarg2_) { throw unsupported(); }
  public static boolean Service___ne__(long jarg1, Service jarg1_, long jarg2, Service jarg2_) { throw unsupported(); }
  public static boolean Service_equals(long jarg1, Service jarg1_, long jarg2, Service jarg2_) { throw unsupported(); }
  public static long Service_getCurrentProgram(long jarg1, Service jarg1_) { throw unsupported(); }
  public static String Service_getName(long jarg1, Service jarg1_) { throw unsupported(); }
  public static int Service_getOriginalNetwork(long jarg1, Service jarg1_) { throw unsupported(); }
  public static long Service_getPrograms__SWIG_0(long jarg1, Service jarg1_, boolean jarg2) { throw unsupported(); }
  public static long Service_getPrograms__SWIG_1(long jarg1, Service jarg1_, int jarg2, int jarg3) { throw unsupported(); }
  public static String Service_getProtocolType(long jarg1, Service jarg1_) { throw unsupported(); }
  public static long Service_getQuality(long jarg1, Service jarg1_) { throw unsupported(); }
  public static int Service_getServiceId(long jarg1, Service jarg1_) { throw unsupported(); }
  public static long Service_getSourceID(long jarg1, Service jarg1_) { throw unsupported(); }
  public static int Service_getStreamType(long jarg1, Service jarg1_) { throw unsupported(); }
  public static void Service_setChannelNumber(long jarg1, Service jarg1_, long jarg2) { throw unsupported(); }
  public static void Service_setQuality(long jarg1, Service jarg1_, long jarg2) { throw unsupported(); }
  public static void Show_addSeason(long jarg1, Show jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static boolean SocialMediaMessageHandler_NotifyParent(long jarg1, SocialMediaMessageHandler jarg1_) { throw unsupported(); }
  public static boolean SocialMediaMessageHandler_hasParentNotificationData(long jarg1, SocialMediaMessageHandler jarg1_) { throw unsupported(); }
  public static long SocialMediaMessageHandler_parseErrors(long jarg1, SocialMediaMessageHandler jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static long SocialMediaMessageHandler_parseResponse(long jarg1, SocialMediaMessageHandler jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static void SocialMediaMessageHandler_sendMessageToListeners(long jarg1, SocialMediaMessageHandler jarg1_, long jarg2, Message jarg2_, long jarg3) { throw unsupported(); }
  public static int SocialMediaPluginListener_getAvType(long jarg1, SocialMediaPluginListener jarg1_) { throw unsupported(); }
  public static int SocialMediaPluginListener_getAvTypeSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_) { throw unsupported(); }
  public static String SocialMediaPluginListener_obtainUserAuthorization(long jarg1, SocialMediaPluginListener jarg1_, String jarg2) { throw unsupported(); }
  public static String SocialMediaPluginListener_obtainUserAuthorizationSwigExplicitSocialMediaPluginListener(long jarg1, SocialMediaPluginListener jarg1_, String jarg2) { throw unsupported(); }
  public static void SocialMediaPlugin_addSocialMediaPluginListener(long jarg1, SocialMediaPlugin jarg1_, long jarg2, SocialMediaPluginListener jarg2_) { throw unsupported(); }
  public static boolean SocialMediaPlugin_configure(long jarg1, SocialMediaPlugin jarg1_, long jarg2) { throw unsupported(); }
  public static void SocialMediaPlugin_doCurrentUserLogout(long jarg1, SocialMediaPlugin jarg1_, boolean jarg2) { throw unsupported(); }
  public static boolean SocialMediaPlugin_finalizeLogin(long jarg1, SocialMediaPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static int SocialMediaPlugin_getRecommendationsCountForContentType__SWIG_0(long jarg1, SocialMediaPlugin jarg1_, int jarg2, boolean jarg3, String jarg4) { throw unsupported(); }
  public static int SocialMediaPlugin_getRecommendationsCountForContentType__SWIG_1(long jarg1, SocialMediaPlugin jarg1_, int jarg2, boolean jarg3) { throw unsupported(); }
  public static int SocialMediaPlugin_getRecommendationsCountForContentType__SWIG_2(long jarg1, SocialMediaPlugin jarg1_, int jarg2) { throw unsupported(); }
  public static int SocialMediaPlugin_getRecommendationsCountForContent__SWIG_0(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_, boolean jarg3, String jarg4) { throw unsupported(); }
  public static int SocialMediaPlugin_getRecommendationsCountForContent__SWIG_1(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_, boolean jarg3) { throw unsupported(); }
  public static int SocialMediaPlugin_getRecommendationsCountForContent__SWIG_2(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static long SocialMediaPlugin_getRecommendationsForContentType__SWIG_0(long jarg1, SocialMediaPlugin jarg1_, int jarg2, boolean jarg3, String jarg4) { throw unsupported(); }
  public static long SocialMediaPlugin_getRecommendationsForContentType__SWIG_1(long jarg1, SocialMediaPlugin jarg1_, int jarg2, boolean jarg3) { throw unsupported(); }
  public static long SocialMediaPlugin_getRecommendationsForContentType__SWIG_2(long jarg1, SocialMediaPlugin jarg1_, int jarg2) { throw unsupported(); }
  public static long SocialMediaPlugin_getRecommendationsForContent__SWIG_0(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_, boolean jarg3, String jarg4) { throw unsupported(); }
  public static long SocialMediaPlugin_getRecommendationsForContent__SWIG_1(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_, boolean jarg3) { throw unsupported(); }
  public static long SocialMediaPlugin_getRecommendationsForContent__SWIG_2(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static int SocialMediaPlugin_getType(long jarg1, SocialMediaPlugin jarg1_) { throw unsupported(); }
  public static String SocialMediaPlugin_getUserId(long jarg1, SocialMediaPlugin jarg1_) { throw unsupported(); }
  public static String SocialMediaPlugin_getUserImage(long jarg1, SocialMediaPlugin jarg1_) { throw unsupported(); }
  public static String SocialMediaPlugin_getUserName(long jarg1, SocialMediaPlugin jarg1_) { throw unsupported(); }
  public static boolean SocialMediaPlugin_isLoggedIn(long jarg1, SocialMediaPlugin jarg1_) { throw unsupported(); }
  public static long SocialMediaPlugin_receiveMessages(long jarg1, SocialMediaPlugin jarg1_) { throw unsupported(); }
  public static boolean SocialMediaPlugin_receiveRecommendations__SWIG_0(long jarg1, SocialMediaPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static boolean SocialMediaPlugin_receiveRecommendations__SWIG_1(long jarg1, SocialMediaPlugin jarg1_) { throw unsupported(); }
  public static void SocialMediaPlugin_removeSocialMediaPluginListener(long jarg1, SocialMediaPlugin jarg1_, long jarg2, SocialMediaPluginListener jarg2_) { throw unsupported(); }
  public static boolean SocialMediaPlugin_sendComment(long jarg1, SocialMediaPlugin jarg1_, long jarg2, Message jarg2_) { throw unsupported(); }
  public static boolean SocialMediaPlugin_sendRecommendation__SWIG_0(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_, String jarg3) { throw unsupported(); }
  public static boolean SocialMediaPlugin_sendRecommendation__SWIG_1(long jarg1, SocialMediaPlugin jarg1_, long jarg2, AvContent jarg2_) { throw unsupported(); }
  public static boolean SocialMediaPlugin_sendStatus(long jarg1, SocialMediaPlugin jarg1_, long jarg2, Message jarg2_) { throw unsupported(); }
  public static boolean SocialMediaPlugin_startLogin(long jarg1, SocialMediaPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static void StreamingPlugin_addPlaylist(long jarg1, StreamingPlugin jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static void StreamingPlugin_addStreamingPluginListener(long jarg1, StreamingPlugin jarg1_, long jarg2, StreamingPluginListener jarg2_, String jarg3) { throw unsupported(); }
  public static void StreamingPlugin_cancelFetchLiveStreamDetails(long jarg1, StreamingPlugin jarg1_, long jarg2, LiveStream jarg2_) { throw unsupported(); }
  public static long StreamingPlugin_createClip2(long jarg1, StreamingPlugin jarg1_, long jarg2) { throw unsupported(); }
  public static boolean StreamingPlugin_createClip__SWIG_0(long jarg1, StreamingPlugin jarg1_, String jarg2, long jarg3, Playlist jarg3_) { throw unsupported(); }
  public static long StreamingPlugin_createClip__SWIG_1(long jarg1, StreamingPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static String StreamingPlugin_createFriendlyUri(long jarg1, StreamingPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static long StreamingPlugin_createLiveStream(long jarg1, StreamingPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static long StreamingPlugin_createMovie(long jarg1, StreamingPlugin jarg1_, long jarg2) { throw unsupported(); }
  public static long StreamingPlugin_createPlayer(long jarg1, StreamingPlugin jarg1_, long jarg2, AvContent jarg2_, long jarg3, long jarg4, PlayerListener jarg4_) { throw unsupported(); }
  public static long StreamingPlugin_createPlaylist__SWIG_0(long jarg1, StreamingPlugin jarg1_, long jarg2) { throw unsupported(); }
  public static long StreamingPlugin_createPlaylist__SWIG_1(long jarg1, StreamingPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static long StreamingPlugin_createShow(long jarg1, StreamingPlugin jarg1_, long jarg2, String jarg3) { throw unsupported(); }
  public static boolean StreamingPlugin_fetchLiveStreamDetails(long jarg1, StreamingPlugin jarg1_, long jarg2, LiveStream jarg2_, long jarg3, LiveStreamListener jarg3_) { throw unsupported(); }
  public static long StreamingPlugin_getClipFromPool(long jarg1, StreamingPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static long StreamingPlugin_getLiveStreams(long jarg1, StreamingPlugin jarg1_) { throw unsupported(); }
  public static long StreamingPlugin_getPlaylists(long jarg1, StreamingPlugin jarg1_) { throw unsupported(); }
  public static void StreamingPlugin_release(long jarg1, StreamingPlugin jarg1_, long jarg2, Playlist jarg2_) { throw unsupported(); }
  public static void StreamingPlugin_removeClipFromPool(long jarg1, StreamingPlugin jarg1_, String jarg2) { throw unsupported(); }
  public static void StreamingPlugin_removeStreamingPluginListener(long jarg1, StreamingPlugin jarg1_, long jarg2, StreamingPluginListener jarg2_) { throw unsupported(); }
  public static void StreamingPlugin_searchForPlaylists(long jarg1, StreamingPlugin jarg1_, long jarg2, Tag jarg2_, long jarg3, VectorStr jarg3_) { throw unsupported(); }
  public static long StreamingPlugin_search__SWIG_0(long jarg1, StreamingPlugin jarg1_, String jarg2, long jarg3, Clip jarg3_) { throw unsupported(); }
  public static long StreamingPlugin_search__SWIG_1(long jarg1, StreamingPlugin jarg1_, String jarg2, long jarg3, VectorStr jarg3_) { throw unsupported(); }
  public static long StreamingPlugin_search__SWIG_2(long jarg1, StreamingPlugin jarg1_, long jarg2, Playlist jarg2_, long jarg3, VectorStr jarg3_) { throw unsupported(); }
  public static void StreamingPlugin_search__SWIG_3(long jarg1, StreamingPlugin jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static String Subscription_getAndroidSku(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getBundleId(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getDescription(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getDetailsUrl(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getExpirationDate(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getImageUrl(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getIosSku(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getPrice(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static String Subscription_getType(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static boolean Subscription_isAvailable(long jarg1, Subscription jarg1_) { throw unsupported(); }
  public static void Subscription_propertyAdd(long jarg1, Subscription jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static void TagFactory_clearTags(long jarg1, TagFactory jarg1_) { throw unsupported(); }
  public static long TagFactory_getInstance() { throw unsupported(); }
  public static long TagFactory_getTag(long jarg1, TagFactory jarg1_, String jarg2, String jarg3, String jarg4) { throw unsupported(); }
  public static boolean Tag_compareTags(long jarg1, Tag jarg1_, long jarg2, Tag jarg2_) { throw unsupported(); }
  public static String Tag_getId(long jarg1, Tag jarg1_) { throw unsupported(); }
  public static String Tag_getLogoUri(long jarg1, Tag jarg1_) { throw unsupported(); }
  public static String Tag_getName(long jarg1, Tag jarg1_) { throw unsupported(); }
  public static long Tag_getResource(long jarg1, Tag jarg1_, int jarg2) { throw unsupported(); }
  public static boolean Tag_hasResource(long jarg1, Tag jarg1_, int jarg2) { throw unsupported(); }
  public static void Tag_setId(long jarg1, Tag jarg1_, String jarg2) { throw unsupported(); }
  public static void Tag_setLogoUri(long jarg1, Tag jarg1_, String jarg2) { throw unsupported(); }
  public static void Tag_setName(long jarg1, Tag jarg1_, String jarg2) { throw unsupported(); }
  public static long Tag_sortTags(long jarg1, VectorTag jarg1_) { throw unsupported(); }
  public static String User_checkUserResponse(String jarg1) { throw unsupported(); }
  public static long User_createUser(String jarg1) { throw unsupported(); }
  public static String User_getAndroidPublisherLicenseKey(long jarg1, User jarg1_) { throw unsupported(); }
  public static String User_getAuthenticationId(long jarg1, User jarg1_) { throw unsupported(); }
  public static long User_getSubscriptionWithIosSku(long jarg1, User jarg1_, String jarg2) { throw unsupported(); }
  public static long User_getSubscriptionsForContent(long jarg1, User jarg1_, long jarg2, Content jarg2_) { throw unsupported(); }
  public static void User_logOut(long jarg1, User jarg1_) { throw unsupported(); }
  public static void User_propertyAdd(long jarg1, User jarg1_, String jarg2, String jarg3) { throw unsupported(); }
  public static void User_save(long jarg1, User jarg1_) { throw unsupported(); }
  public static void User_setSubscriptions(long jarg1, User jarg1_, long jarg2, VectorSubscription jarg2_) { throw unsupported(); }
  public static int WifiApInfo_channel_get(long jarg1, WifiApInfo jarg1_) { throw unsupported(); }
  public static void WifiApInfo_channel_set(long jarg1, WifiApInfo jarg1_, int jarg2) { throw unsupported(); }
  public static int WifiApInfo_encryptionMethod_get(long jarg1, WifiApInfo jarg1_) { throw unsupported(); }
  public static void WifiApInfo_encryptionMethod_set(long jarg1, WifiApInfo jarg1_, int jarg2) { throw unsupported(); }
  public static int WifiApInfo_mode_get(long jarg1, WifiApInfo jarg1_) { throw unsupported(); }
  public static void WifiApInfo_mode_set(long jarg1, WifiApInfo jarg1_, int jarg2) { throw unsupported(); }
  public static int WifiApInfo_signalLevel_get(long jarg1, WifiApInfo jarg1_) { throw unsupported(); }
  public static void WifiApInfo_signalLevel_set(long jarg1, WifiApInfo jarg1_, int jarg2) { throw unsupported(); }
  public static String WifiApInfo_ssid_get(long jarg1, WifiApInfo jarg1_) { throw unsupported(); }
  public static void WifiApInfo_ssid_set(long jarg1, WifiApInfo jarg1_, String jarg2) { throw unsupported(); }
  public static boolean _compare_services(long jarg1, Service jarg1_, long jarg2, Service jarg2_) { throw unsupported(); }
  public static long new_AccountSession(long jarg1, AccountManager jarg1_) { throw unsupported(); }
  public static long new_AmEvent(int jarg1, String jarg2) { throw unsupported(); }
  public static long new_AudienceMonitor() { throw unsupported(); }
  public static long new_Authentication(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6) { throw unsupported(); }
  public static long new_BuildVersion() { throw unsupported(); }
  public static long new_Canvas(long jarg1) { throw unsupported(); }
  public static long new_LogoDatabase() { throw unsupported(); }
  public static long new_LogoUpdater() { throw unsupported(); }
  public static long new_MessagePostStatus__SWIG_0() { throw unsupported(); }
  public static long new_MessagePostStatus__SWIG_1(String jarg1) { throw unsupported(); }
  public static long new_Message__SWIG_0() { throw unsupported(); }
  public static long new_Message__SWIG_1(String jarg1) { throw unsupported(); }
  public static long new_Provider(long jarg1, StreamingPlugin jarg1_, long jarg2, Tag jarg2_, String jarg3, String jarg4, boolean jarg5) { throw unsupported(); }
  public static long new_ReceiverControl(long jarg1) { throw unsupported(); }
  public static long new_ReceiverInfo() { throw unsupported(); }
  public static long new_Recommender(long jarg1, long jarg2, Plugin jarg2_) { throw unsupported(); }
  public static long new_Search(long jarg1, Plugin jarg1_, String jarg2, String jarg3, String jarg4) { throw unsupported(); }
  public static long new_Section(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5) { throw unsupported(); }
  public static long new_SectionPage(String jarg1, String jarg2, String jarg3) { throw unsupported(); }
  public static long new_Subscription() { throw unsupported(); }
  public static long new_User() { throw unsupported(); }
  public static long new_WifiApInfo() { throw unsupported(); }
  public static long surfaceToNativeWindow(Object jarg1) { throw unsupported(); }

  private static UnsupportedOperationException unsupported() {
    return new UnsupportedOperationException("not provided by the content engine stand-in");
  }
}
