package fi.eldelin.ce;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for the native content engine library (libcontentengine and the libraries it loads:
 * axel, axel_player, curl, tinyxml), which is absent. It is the "native side" behind the
 * SwigContentEngineJNI stand-in: it keeps every engine object in memory under a stable handle
 * (the address the SWIG wrappers hold), parses the homescreen document, activates plugins,
 * answers playlist, program, show and search loads from the parsed document and calls the Java
 * listeners (directors) back on its own thread, as the native engine did.
 * The homescreen document format is described at the top of SwigContentEngineJNI.
 */
final class NativeEngine {

  private NativeEngine() {
  }

  /** The libraries this stand-in provides; loading any other name fails as a missing library would. */
  static final Set<String> PROVIDED_LIBRARIES = new LinkedHashSet<String>(
      java.util.Arrays.asList("axel", "axel_player", "curl", "tinyxml", "contentengine"));
  static final Set<String> loadedLibraries = Collections.synchronizedSet(new LinkedHashSet<String>());

  private static final AtomicLong nextHandle = new AtomicLong(0x10000);
  private static final AtomicInteger nextObjectId = new AtomicInteger(1);
  private static final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();
  private static final Map<Long, WeakReference<Object>> directors = new ConcurrentHashMap<Long, WeakReference<Object>>();
  private static final Map<Long, Object> ownedDirectors = new ConcurrentHashMap<Long, Object>();

  /** Content met in documents, by element name and id, so a reloaded document keeps its objects. */
  private static final Map<String, Node> byKey = new ConcurrentHashMap<String, Node>();
  /** The content of the last parsed document, in document order; searches run over it. */
  private static volatile List<Node> held = Collections.emptyList();
  /** The plugins of the last parsed document. */
  private static volatile List<Node> plugins = Collections.emptyList();

  static volatile Node engine;
  static volatile Node user;
  static volatile String workingDirectory = "";

  /** Loads, searches and their callbacks run here, one at a time, off the caller's thread. */
  private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "ce-engine");
    t.setDaemon(true);
    return t;
  });

  /** One engine object: its properties (the document's attributes) and the state the engine keeps. */
  static final class Node {
    final long handle;
    final String kind;
    final int objectId;
    volatile Map<String, String> props = new ConcurrentHashMap<String, String>();
    volatile List<Node> children = new CopyOnWriteArrayList<Node>();
    /** Loaded clips of a playlist, or the matches of a search. */
    final List<Node> loaded = new CopyOnWriteArrayList<Node>();
    final Set<Long> listeners = Collections.synchronizedSet(new LinkedHashSet<Long>());
    final Set<String> loadedDays = Collections.synchronizedSet(new LinkedHashSet<String>());
    final Set<String> pendingLoads = Collections.synchronizedSet(new LinkedHashSet<String>());
    final Map<Integer, Node> resources = new ConcurrentHashMap<Integer, Node>();
    /** The AvType of content; the PluginType of a plugin. */
    volatile int avType;
    volatile int state;
    volatile int shown;
    volatile boolean hasData = true;
    volatile boolean hasNew;
    volatile boolean cacheExpired;
    volatile Node document;

    Node(String kind, int objectId) {
      this.kind = kind;
      this.objectId = objectId;
      this.handle = put(this);
    }

    String str(String key) {
      String v = props.get(key);
      return v == null ? "" : v;
    }

    int integer(String key) {
      try {
        return Integer.parseInt(str(key).trim());
      } catch (NumberFormatException e) {
        return 0;
      }
    }

    void set(String key, String value) {
      if (value == null) props.remove(key);
      else props.put(key, value);
    }

    List<Node> children(String childKind) {
      List<Node> list = new ArrayList<Node>();
      for (Node n : children)
        if (n.kind.equals(childKind)) list.add(n);
      return list;
    }
  }

  // ---- handles ----

  static long put(Object o) {
    long h = nextHandle.incrementAndGet();
    objects.put(h, o);
    return h;
  }

  static Node node(long handle) {
    Object o = objects.get(handle);
    if (!(o instanceof Node)) throw new IllegalStateException("no engine object at " + handle);
    return (Node) o;
  }

  @SuppressWarnings("unchecked")
  static List<Object> vector(long handle) {
    Object o = objects.get(handle);
    if (!(o instanceof List)) throw new IllegalStateException("no vector at " + handle);
    return (List<Object>) o;
  }

  @SuppressWarnings("unchecked")
  static Map<String, String> map(long handle) {
    Object o = objects.get(handle);
    if (!(o instanceof Map)) throw new IllegalStateException("no map at " + handle);
    return (Map<String, String>) o;
  }

  static void drop(long handle) {
    objects.remove(handle);
    directors.remove(handle);
    ownedDirectors.remove(handle);
  }

  /** A std::vector: element handles (or strings), and the capacity reserved for it. */
  static final class Vec extends ArrayList<Object> {
    long capacity;
  }

  static long newVector(List<?> items) {
    Vec v = new Vec();
    for (Object o : items) v.add(o instanceof Node ? (Object) ((Node) o).handle : o);
    return put(v);
  }

  /** A std::vector of n default elements: null handles, or empty strings. */
  static long newVector(long n, Object element) {
    return newVector(Collections.nCopies((int) n, element));
  }

  static Vec vec(long handle) {
    return (Vec) vector(handle);
  }

  static long newMap(Map<String, String> from) {
    return put(Collections.synchronizedMap(new TreeMap<String, String>(from)));
  }

  /** A content object made on the Java side (new Clip(...) and the like). */
  static long newContent(String kind, long id, int avType) {
    Node n = new Node(kind, (int) id);
    n.avType = avType;
    n.hasData = !kind.equals("show");
    return n.handle;
  }

  static long newListener() {
    return put(new Object());
  }

  // ---- directors ----

  static void connect(Object self, long handle) {
    directors.put(handle, new WeakReference<Object>(self));
  }

  static Object director(long handle) {
    Object owned = ownedDirectors.get(handle);
    if (owned != null) return owned;
    WeakReference<Object> ref = directors.get(handle);
    return ref == null ? null : ref.get();
  }

  /** Released by Java (take false), the engine keeps the director alive itself; taken back, only weakly. */
  static void ownership(Object self, long handle, boolean take) {
    if (take) ownedDirectors.remove(handle);
    else ownedDirectors.put(handle, self);
  }

  /** Runs a callback on the engine thread, as the native engine called back from its own threads. */
  static void later(Runnable r) {
    worker.execute(r);
  }

  // ---- engine ----

  static void loadLibraries(String directory, String[] names) {
    for (String name : names) {
      if (!PROVIDED_LIBRARIES.contains(name))
        throw new UnsatisfiedLinkError("no " + name + " in the content engine stand-in (" + directory + ")");
      loadedLibraries.add(name);
    }
  }

  static synchronized long instance(String apiUrl, String userName) {
    if (engine == null) {
      Node e = new Node("engine", 0);
      e.set("api_url", apiUrl);
      e.set("user", userName);
      if (userName != null && userName.length() > 0) {
        Node u = new Node("user", 0);
        u.set("username", userName);
        user = u;
      }
      engine = e;
    }
    return engine.handle;
  }

  static long pluginsVector() {
    return newVector(plugins);
  }

  static synchronized void close() {
    for (Node p : plugins) p.state = Plugin.PluginState.offline.swigValue();
    for (long h : new ArrayList<Long>(directors.keySet())) disconnect(director(h));
    directors.clear();
    ownedDirectors.clear();
    engine = null;
    user = null;
    held = Collections.emptyList();
    plugins = Collections.emptyList();
  }

  /** The engine's side of a director going away: the Java object no longer reaches a native object. */
  private static void disconnect(Object d) {
    if (d instanceof PlaylistListener) ((PlaylistListener) d).swigDirectorDisconnect();
    else if (d instanceof LiveStreamListener) ((LiveStreamListener) d).swigDirectorDisconnect();
    else if (d instanceof SearchListener) ((SearchListener) d).swigDirectorDisconnect();
    else if (d instanceof ContentListener) ((ContentListener) d).swigDirectorDisconnect();
    else if (d instanceof StreamingPluginListener) ((StreamingPluginListener) d).swigDirectorDisconnect();
    else if (d instanceof PluginListener) ((PluginListener) d).swigDirectorDisconnect();
    else if (d instanceof SectionManagerListener) ((SectionManagerListener) d).swigDirectorDisconnect();
    else if (d instanceof ResourceListener) ((ResourceListener) d).swigDirectorDisconnect();
    else if (d instanceof PlayerListener) ((PlayerListener) d).swigDirectorDisconnect();
    else if (d instanceof AccountManagerListener) ((AccountManagerListener) d).swigDirectorDisconnect();
    else if (d instanceof SocialMediaPluginListener) ((SocialMediaPluginListener) d).swigDirectorDisconnect();
  }

  // ---- plugins ----

  static Object downcast(long handle) {
    if (handle == 0) return null;
    int type = node(handle).avType;
    if (type == Plugin.PluginType.streaming.swigValue()) return new StreamingPlugin(handle, false);
    if (type == Plugin.PluginType.broadcast.swigValue()) return new BroadcastPlugin(handle, false);
    if (type == Plugin.PluginType.socialMedia.swigValue()) return new SocialMediaPlugin(handle, false);
    return new Plugin(handle, false);
  }

  /** Activates the plugin and tells its listeners, before returning, that it went active. */
  static boolean initPlugin(long handle) {
    Node p = node(handle);
    int old = p.state;
    int active = Plugin.PluginState.active.swigValue();
    if (old != active) {
      p.state = active;
      for (Long l : snapshot(p.listeners)) {
        Object d = director(l);
        if (d instanceof PluginListener)
          SwigContentEngineJNI.SwigDirector_PluginListener_pluginStateChanged((PluginListener) d, handle, old, active);
      }
    }
    return true;
  }

  // ---- homescreen ----

  /**
   * Parses the document (whichever argument starts with '<'; the other is the base relative URLs
   * resolve against) into the manager's pages. False when it is not a homescreen document.
   */
  static boolean parseHomescreen(long managerHandle, String a, String b) {
    String doc = (a != null && a.trim().startsWith("<")) ? a : b;
    String base = (doc == a) ? b : a;
    Element root;
    try {
      DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      parser.setErrorHandler(new DefaultHandler());
      root = parser.parse(new InputSource(new StringReader(doc == null ? "" : doc))).getDocumentElement();
    } catch (Exception e) {
      return false;
    }
    if (!root.getTagName().equals("homescreen")) return false;
    Node manager = node(managerHandle);
    synchronized (NativeEngine.class) {
      List<Node> content = new ArrayList<Node>();
      Node home = build(root, base == null ? "" : base.trim(), null, content);
      manager.cacheExpired = manager.document != null && !manager.str("generated").equals(home.str("generated"));
      manager.document = home;
      manager.set("generated", home.str("generated"));
      manager.set("refresh", home.str("refresh"));
      held = Collections.unmodifiableList(content);
      plugins = Collections.unmodifiableList(home.children("plugin"));
    }
    return true;
  }

  private static final Set<String> CONTENT = new LinkedHashSet<String>(java.util.Arrays.asList(
      "playlist", "season", "clip", "movie", "show", "livestream", "program", "search",
      "application", "advertisement", "related"));

  private static Node build(Element e, String base, Node section, List<Node> content) {
    String kind = e.getTagName();
    Map<String, String> props = new ConcurrentHashMap<String, String>();
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      String key = attrs.item(i).getNodeName();
      String value = attrs.item(i).getNodeValue();
      if (key.startsWith("url_") || key.startsWith("uri_") || key.startsWith("image_") || key.endsWith("_url"))
        value = resolve(base, value);
      props.put(key, value);
    }
    String id = props.get("id");
    boolean isContent = CONTENT.contains(kind);
    Node n = null;
    if (id != null && id.length() > 0 && (isContent || kind.equals("plugin") || kind.equals("authentication")))
      n = byKey.get(kind + "#" + id);
    if (n == null) {
      n = new Node(kind, isContent ? nextObjectId.getAndIncrement() : 0);
      if (id != null && id.length() > 0) byKey.put(kind + "#" + id, n);
      if (kind.equals("show")) n.hasData = false;
      if (kind.equals("plugin")) n.state = Plugin.PluginState.offline.swigValue();
    }
    n.props = props;
    if (isContent) {
      String type = kind.equals("season") ? "PLAYLIST" : kind.toUpperCase();
      if (kind.equals("advertisement"))
        type = props.containsKey("type") ? props.get("type") : (section == null ? "" : section.str("content"));
      n.avType = enumValue(AvContent.AvType.class, type, AvContent.AvType.UNKNOWN.swigValue());
      if (!content.contains(n)) content.add(n);
    } else if (kind.equals("plugin")) {
      n.avType = enumValue(Plugin.PluginType.class, props.containsKey("type") ? props.get("type") : "streaming",
          Plugin.PluginType.unknown.swigValue());
    }
    List<Node> children = new CopyOnWriteArrayList<Node>();
    for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof Element) children.add(build((Element) c, base, kind.equals("section") ? n : section, content));
    n.children = children;
    return n;
  }

  private static String resolve(String base, String value) {
    if (base.length() == 0 || value.length() == 0 || value.contains("://")) return value;
    try {
      return new URI(base).resolve(value).toString();
    } catch (Exception e) {
      return value;
    }
  }

  /** The swigValue of the constant of that name in a wrapper enum class, or otherwise. */
  static int enumValue(Class<?> type, String name, int otherwise) {
    try {
      Object constant = type.getField(name.trim()).get(null);
      return (Integer) type.getMethod("swigValue").invoke(constant);
    } catch (Exception e) {
      return otherwise;
    }
  }

  static long pages(long managerHandle) {
    Node doc = node(managerHandle).document;
    return newVector(doc == null ? Collections.<Node>emptyList() : doc.children("page"));
  }

  // ---- content ----

  /** Property keys of the image resources, indexed by the Resource type constants. */
  static final String[] RESOURCE_KEYS = {
      SwigContentEngineJNI.PROPERTY_IMAGE_THUMBNAIL_get(), SwigContentEngineJNI.PROPERTY_IMAGE_PREVIEW_get(),
      "video", "other", SwigContentEngineJNI.PROPERTY_IMAGE_POSTER_get(),
      SwigContentEngineJNI.PROPERTY_IMAGE_ICON_get(), SwigContentEngineJNI.PROPERTY_IMAGE_CATEGORY_get(),
      SwigContentEngineJNI.PROPERTY_IMAGE_THUMBNAIL_WIDE_get(), SwigContentEngineJNI.PROPERTY_IMAGE_PREVIEW_WIDE_get(),
      SwigContentEngineJNI.PROPERTY_IMAGE_PREVIEW_LARGE_get(), SwigContentEngineJNI.PROPERTY_IMAGE_BACKGROUND_get(),
      SwigContentEngineJNI.PROPERTY_IMAGE_FOREGROUND_get(), "image_mask" };

  /** The resource of that type, one object per content and type, or 0 when the content has none. */
  static long resource(long handle, int type) {
    Node n = node(handle);
    if (type < 0 || type >= RESOURCE_KEYS.length) return 0;
    String url = n.props.get(RESOURCE_KEYS[type]);
    if (url == null || url.length() == 0) return 0;
    Node r = n.resources.computeIfAbsent(type, t -> new Node("resource", 0));
    r.set("url", url);
    r.set("type", String.valueOf(type));
    return r.handle;
  }

  static String url(long handle, int urlType) {
    return node(handle).str("url_" + AvContent.UrlType.swigToEnum(urlType).toString().substring(4).toLowerCase());
  }

  static long authentication(long handle) {
    Node a = byKey.get("authentication#" + node(handle).str(SwigContentEngineJNI.PROPERTY_AUTHENTICATION_ID_get()));
    return a == null ? 0 : a.handle;
  }

  static void addListener(long handle, long listener) {
    node(handle).listeners.add(listener);
  }

  static void removeListener(long handle, long listener) {
    node(handle).listeners.remove(listener);
  }

  private static List<Long> snapshot(Set<Long> set) {
    synchronized (set) {
      return new ArrayList<Long>(set);
    }
  }

  // ---- playlists ----

  private static int pageSize(Node n) {
    int size = n.integer("pagesize");
    return size > 0 ? size : Integer.MAX_VALUE;
  }

  static long clips(long handle, int start, int stop) {
    List<Node> loaded = new ArrayList<Node>(node(handle).loaded);
    int from = Math.max(0, Math.min(start, loaded.size()));
    return newVector(loaded.subList(from, Math.max(from, Math.min(stop, loaded.size()))));
  }

  static boolean hasMore(long handle) {
    Node n = node(handle);
    return n.loaded.size() < n.children("clip").size();
  }

  /** Loads the next page of the playlist's clips, then tells its listeners. */
  static void loadMore(final long handle) {
    later(() -> {
      Node n = node(handle);
      synchronized (n) {
        List<Node> all = n.children("clip");
        int from = n.loaded.size();
        int to = (int) Math.min((long) from + pageSize(n), all.size());
        if (from < to) n.loaded.addAll(all.subList(from, to));
      }
      playlistUpdated(handle);
    });
  }

  /**
   * New data: a reloaded document changed the clips this playlist had loaded. The listeners are
   * told, and releaseClips then swaps the loaded clips for the new ones.
   */
  static boolean checkNew(final long handle) {
    Node n = node(handle);
    List<Node> all = n.children("clip");
    List<Node> loaded = new ArrayList<Node>(n.loaded);
    boolean changed = loaded.size() > all.size() || !all.subList(0, loaded.size()).equals(loaded);
    if (changed) {
      n.hasNew = true;
      notifyPlaylistUpdated(handle);
    }
    return changed;
  }

  static void releaseClips(long handle) {
    Node n = node(handle);
    synchronized (n) {
      if (n.hasNew) {
        List<Node> all = n.children("clip");
        n.loaded.clear();
        n.loaded.addAll(all.subList(0, (int) Math.min((long) pageSize(n), all.size())));
        n.hasNew = false;
      }
    }
  }

  static void notifyPlaylistUpdated(final long handle) {
    later(() -> playlistUpdated(handle));
  }

  private static void playlistUpdated(long handle) {
    for (Long l : snapshot(node(handle).listeners)) {
      Object d = director(l);
      if (d instanceof PlaylistListener)
        SwigContentEngineJNI.SwigDirector_PlaylistListener_notifyPlaylistUpdated((PlaylistListener) d, handle);
    }
  }

  // ---- live streams ----

  /** The day of the program's start on the device's clock, as the app names the day it loads. */
  private static String day(Node program) {
    String start = program.str(SwigContentEngineJNI.PROPERTY_START_TIME_get());
    long s = seconds(start);
    if (s != Long.MIN_VALUE) return LocalDate.ofInstant(Instant.ofEpochSecond(s), ZoneId.systemDefault()).toString();
    return start.length() >= 10 ? start.substring(0, 10) : start;
  }

  private static long seconds(String iso) {
    try {
      return OffsetDateTime.parse(iso.trim()).toEpochSecond();
    } catch (Exception e) {
      return Long.MIN_VALUE;
    }
  }

  /** Programs of the days loaded so far; day null for all of them. */
  static long programs(long handle, String day) {
    Node n = node(handle);
    List<Node> list = new ArrayList<Node>();
    for (Node p : n.children("program"))
      if (n.loadedDays.contains(day(p)) && (day == null || day.equals(day(p)))) list.add(p);
    return newVector(list);
  }

  /** Loaded programs that overlap the time from..to, in seconds since the epoch. */
  static long programs(long handle, long from, long to) {
    Node n = node(handle);
    List<Node> list = new ArrayList<Node>();
    for (Node p : n.children("program")) {
      long start = seconds(p.str(SwigContentEngineJNI.PROPERTY_START_TIME_get()));
      long end = seconds(p.str(SwigContentEngineJNI.PROPERTY_END_TIME_get()));
      if (n.loadedDays.contains(day(p)) && start != Long.MIN_VALUE && start < to && end > from) list.add(p);
    }
    list.sort((x, y) -> Long.compare(seconds(x.str(SwigContentEngineJNI.PROPERTY_START_TIME_get())),
        seconds(y.str(SwigContentEngineJNI.PROPERTY_START_TIME_get()))));
    return newVector(list);
  }

  /** Loads the programs of one day, then tells the listener; a cancelled load tells nobody. */
  static void loadPrograms(final long handle, final long listener, final String day) {
    final String key = listener + " " + day;
    node(handle).pendingLoads.add(key);
    later(() -> {
      Node n = node(handle);
      if (!n.pendingLoads.remove(key)) return;
      n.loadedDays.add(day);
      boolean hasEpg = !n.children("program").isEmpty();
      Object d = director(listener);
      if (d instanceof LiveStreamListener)
        SwigContentEngineJNI.SwigDirector_LiveStreamListener_notifyProgramsLoaded((LiveStreamListener) d, handle, day, hasEpg);
    });
  }

  static void cancelLoad(long handle, long listener, String day) {
    node(handle).pendingLoads.remove(listener + " " + day);
  }

  // ---- shows ----

  static long seasons(long handle) {
    Node n = node(handle);
    return newVector(n.hasData ? n.children("season") : Collections.<Node>emptyList());
  }

  /** Fills the show's seasons, then tells the content listeners. */
  static boolean loadData(final long handle) {
    later(() -> {
      Node n = node(handle);
      n.hasData = true;
      for (Long l : snapshot(n.listeners)) {
        Object d = director(l);
        if (d instanceof ContentListener)
          SwigContentEngineJNI.SwigDirector_ContentListener_eventReceived((ContentListener) d, handle, true, "");
      }
    });
    return true;
  }

  // ---- searches ----

  /** Held content of the search's result type whose title, description or keywords hold every word of the query. */
  private static List<Node> match(Node search) {
    String[] words = search.str(SwigContentEngineJNI.PROPERTY_KEYWORDS_get()).toLowerCase().trim().split("\\s+");
    int type = enumValue(AvContent.AvType.class, search.str("result"), AvContent.AvType.UNKNOWN.swigValue());
    List<Node> found = new ArrayList<Node>();
    for (Node n : held) {
      if (n == search || n.avType != type) continue;
      String text = (n.str(SwigContentEngineJNI.PROPERTY_TITLE_get()) + " " + n.str(SwigContentEngineJNI.PROPERTY_DESCRIPTION_get())
          + " " + n.str(SwigContentEngineJNI.PROPERTY_KEYWORDS_get())).toLowerCase();
      boolean all = true;
      for (String w : words)
        if (!text.contains(w)) all = false;
      if (all) found.add(n);
    }
    return found;
  }

  /** Runs the search (more: shows its next page), then tells the listener. */
  static boolean execute(final long handle, final long listener, final boolean more) {
    later(() -> {
      Node s = node(handle);
      synchronized (s) {
        if (!more) {
          s.loaded.clear();
          s.loaded.addAll(match(s));
          s.shown = 0;
        }
        s.shown = (int) Math.min((long) s.shown + pageSize(s), s.loaded.size());
      }
      Object d = director(listener);
      if (d instanceof SearchListener)
        SwigContentEngineJNI.SwigDirector_SearchListener_notifySearchFinished((SearchListener) d, handle, true);
    });
    return true;
  }

  static boolean searchHasMore(long handle) {
    Node s = node(handle);
    return s.shown < s.loaded.size();
  }

  /** The results shown so far, if they are of that type. */
  static long results(long handle, AvContent.AvType type) {
    Node s = node(handle);
    List<Node> list = new ArrayList<Node>();
    for (Node n : new ArrayList<Node>(s.loaded).subList(0, Math.min(s.shown, s.loaded.size())))
      if (n.avType == type.swigValue()) list.add(n);
    return newVector(list);
  }

  // ---- sections ----

  static long sectionContent(long handle, String kind) {
    return newVector(node(handle).children(kind));
  }

  // ---- user ----

  static long validSubscriptions(long userHandle, long contentHandle) {
    String plan = node(contentHandle).str(SwigContentEngineJNI.PROPERTY_SUBSCRIPTION_get());
    List<Node> valid = new ArrayList<Node>();
    for (Node s : node(userHandle).children("subscription"))
      if (plan.length() > 0 && plan.equals(s.str("id"))) valid.add(s);
    return newVector(valid);
  }
}
