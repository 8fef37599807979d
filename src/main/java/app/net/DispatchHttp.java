package app.net;


import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.ObjectCollection;
import app.core.OctoBuffer;
import app.core.DataReader;
import app.operation.HttpHeaderReader;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

/**
 * One dispatcher serves each bind address and maps path prefixes to RequestListeners. The handlers
 * map is guarded by monitor. Lookups of dispatchers in hub.httpPending happen under the
 * httpExecutor lock.
 */
public final class DispatchHttp extends ClosableHandler {
  private final ObjectHashMap handlers = new ObjectHashMap();
  private final TimedWaiter monitor;
  private final StreamManager hub;
  // the system on which we are configured
  private final SocketSystem socketSystem;
  private final Transport bindAddress;
  private static final HttpRequestListener closeListener = new CloseHandler();
  // first two bytes of the HTTP request methods (CO, DE, GE, HE, OP, PA, PO, PU)
  public static final int[] bindPorts = new int[]{
    17231,
    17477,
    18245,
    18501,
    20304,
    20545,
    20559,
    20565,
  };

  private DispatchHttp(SocketSystem system, Transport bind) {
    super(system.settings);
    monitor = TimedWaiter.forObject(this);
    hub = system.system;
    socketSystem = system;
    bindAddress = bind;
    // A wildcard address is only logged; construction and binding still go ahead.
    if(bind.rootAddress().isAnyAddress()) {
      Assert.assertLogged(false, bind.describeSelf()+
                              ": wildcard HTTP baseaddresses are not supported");
    }
    // This runs last because it passes this out, so every field must already be assigned.
    PrefixBinder.bind(system, bind, bindPorts, this);
  }

  /** Figure out which RequestListener (if any) handles the given request.
    * p must reference an array with at least two elements; it receives
    * the bound prefix first and the remaining path second.
    */
  private RequestListener resolvePath(HttpRequestHeader request2,
                                      String[] p)
  {
    Object o;
    String path = request2.getFile();
    int pind = path.indexOf('/');
    synchronized(monitor) {
      // True both for an absolute URI and for a path with no '/' at all (pind == -1). In the
      // second case the prefix loop is skipped.
      if(pind!=0) {
        // not really looking at a path, but rather a URI
        o = handlers.transform(":");
        if(o instanceof RequestListener) {
          // ":" is bound on this dispatch
          p[0] = "";
          p[1] = path;
          return (RequestListener) o;
        }
        int pind1;
        if(path.startsWith("http://") ||
           path.startsWith("https://")) {
          Log.logWithLevel("Converting incoming absoluteURI "+path, 15, "socksys");
          pind1 = path.indexOf('/', pind+2);
          if(pind1>=0) {
            request2.setHeader(HeaderName.host,
                      path.substring(pind+2, pind1));
            path = path.substring(pind1);
          } else {
            request2.setHeader(HeaderName.host, path.substring(pind+2));
            path = "/";
          }
          request2.setFile(path);
          // The rewritten path starts with '/', so the loop below begins with the empty key "".
          pind = 0;
        }
      } 
      // try every prefix that ends just before a '/'
      while(pind>=0) {
        // Keys exclude the slash. For "/a/b" the keys tried are "" and "/a", and the full path is
        // tried after the loop. The shortest bound prefix wins.
        String key = path.substring(0,pind);
        p[0] = key;
        o = handlers.transform(key);
        if(o instanceof RequestListener) {
          p[1] = path.substring(pind);
          return (RequestListener) o;
        }
        pind = path.indexOf('/', pind+1);
      }
      // Check complete url binding case.
      p[0] = path;
      o = handlers.transform(path);
      if(o instanceof RequestListener) {
        // there is a handler bound to the full url
        p[1] = "";
        return (RequestListener) o;
      } else {
        // no path handles this URL; fall back to a configured
        // 404 handler or the "?" binding
        p[0] = "";
        p[1] = path;
        // A configured 404 handler takes precedence over a "?" binding. Both receive p[0]="" and
        // the whole path in p[1].
        o = this.hub.config.getProperty("reconfig404handler");
        if(o==null) {
          o = handlers.transform("?");
        }
        if(o instanceof RequestListener) {
          return (RequestListener) o;
        } else {
          return null;
        }
      }
    }
  }

  static RequestListener resolve(DispatchHttp dispatch,
                                 HttpRequestHeader request,
                                 String[] parts) {
    return dispatch.resolvePath(request, parts);
  }

  /**
   * Finds or creates the dispatcher for the address while holding httpExecutor, so concurrent
   * binds on one address share one dispatcher. A handler is returned even when registration fails;
   * it is then failed with 40106.
   */
  public static RequestListener bind(SocketSystem sys, 
                                     HttpAddress acd,
                                     ItemFilter filter)
  {
    RequestListener handler;
    StreamManager system = sys.system;
    Transport ba = acd.owner.withFilter(Rewriter.NONE_REWRITER);
    synchronized(system.httpExecutor) {
      DispatchHttp disp;
      SocketSystem root = sys.root;
      // Check if the socket system already has a dispatcher bound
      Object boioc = root.system.httpPending.transform(ba);
      if(boioc instanceof DispatchHttp) {
        disp = (DispatchHttp) boioc;
        if(disp.isStillRunning()) {
          // all is well, re-use this one instead of another
        } else {
          Log.logWithLevel("Binding "+ba+
                           ": existing HTTP dispatcher "+disp+
                           " has status "+disp.statusText(), 5, "socksys");
          // A dispatcher that is no longer running is replaced rather than reused.
          disp = new DispatchHttp(root.root, ba);
          root.system.httpPending.put(ba, disp);
        }
      } else {
        disp = new DispatchHttp(root.root, ba);
        root.system.httpPending.put(ba, disp);
      }
      handler = new RequestListener(sys, acd);
      String newPath = disp.registerHandler(acd.path, handler);
      // Null means either a prefix conflict or a dispatcher that is not running.
      if(newPath==null) {
        handler.fail(40106, "HTTP binding conflict for \""+acd.path+"\"");
      } else {
        if(newPath!=acd.path) {
          handler.settings = acd.withPath(newPath);
        }
        handler.addRunnable(new StringDispatch(disp, newPath));
      }
      // register the handler IP filter, if any
      handler.ipFilter = filter;
    }
    return handler;
  }

  static StreamManager hubOf(DispatchHttp dispatch) {
    return dispatch.hub;
  }

  /**
    * Returns a bound key that is what itself or one of its '/'-prefixes,
    * or else a bound key lying below what; null if there is none.
    * Thus: "/bob" does not overlap with "/bobbit"
    */
  private static String findBoundPrefix(ObjectCollection hash,
                                        String what) {
    String s;
    int i;
    // check for anything exact in it!
    for(i=what.length(); i>=0; i--,i=what.lastIndexOf('/', i)) {
      s = what.substring(0, i);
      if(hash.contains(s)) {
        return what.substring(0, i);
      }
    }
    // Neither exact binding nor parent binding:
    // check if we subsume something...
    String sl = what+'/';
    ElementIterator it = hash.iterator();
    Object x;
    for(;it.hasNext();) {
      x = it.next();
      s = String.valueOf(x);
      if(s.startsWith(sl)) {
        return s;
      }
    }
    return null;
  }

  /** Binds newb to the given path; "/*" paths get a fresh random
    * first segment.  Returns the bound path, or null if refused.
    */
  private String registerHandler(String path, RequestListener newb) {
    String useNewPath=null;
    if(isStillRunning()) {
      RandomShortGenerator rsg;
      synchronized(monitor) {
        if(path.equals("/*") || path.startsWith("/*/")) {
          String leftOver = path.substring(2);
          // The retry loop below only exits once it finds a free segment. This cap limits how
          // crowded the map is when that loop runs.
          if(handlers.size()>=21834) {
            Log.logWithLevel("Very many HTTP bindings on "+bindAddress+
                             "; rejecting new dynamic binding request", 10, "socksys");
            return null;
          }
          // A root binding overlaps every segment, so no free one can be found.
          if(handlers.contains("")) {
            Log.logWithLevel("Cannot register "+bindAddress+":"+path+
                             " -- already bound "+bindAddress+":",
                             5, "socksys");
            return null;
          }
          rsg = newb.server.randomGen;
          short rshort = rsg.next();
          do {
            // The segment is the short's decimal value and may be negative, e.g. "/-5".
            String nSeg = "/"+(int) rshort;
            if(findBoundPrefix(handlers, nSeg)==null) {
              useNewPath = nSeg+leftOver;
              break;
            } else {
              rshort = rsg.generate();
            }
          } while(true);
        } else {
          // first check if another name with the same
          // prefix is already bound.
          String rPrefix = findBoundPrefix(handlers, path);
          if(rPrefix!=null) {
            Log.logWithLevel("Cannot register "+bindAddress+":"+path+
                             " -- already bound "+bindAddress+":"+rPrefix,
                             5, "socksys");
            return null;
          } else {
            useNewPath = path;
          }
        }
        // The overlap check and this put happen under the same monitor hold, so two registrations
        // cannot both pass the check.
        handlers.put(useNewPath, newb);
      }
      if(hub.settings.enabled) {
        Log.logWithLevel("Registered handler for "+bindAddress+":"+useNewPath, 15, "socksys");
      }
      // Associate the handler with us directly
      newb.attach(this, "http-dispatch");
    }
    // Null when the dispatcher is not running.
    return useNewPath;
  }

  /**
   * Locks httpExecutor before monitor, the same order bind uses via registerHandler. With
   * equalOnly, returns null unless no handlers remain; otherwise clears the map and returns the
   * removed handlers.
   */
  private RequestListener[] takeHandlers(boolean equalOnly) {
    RequestListener[] handlerz = null;
    synchronized(hub.httpExecutor) {
      synchronized(monitor) {
        if(equalOnly && !handlers.isEmpty()) {
          return null;
        }
        handlerz = new RequestListener[handlers.size()];
        handlers.copyValuesTo(handlerz);
        handlers.clear();
      }
      // if we were the pending dispatcher on this address, remove us now!
      if(hub.httpPending.transform(bindAddress)==this) {
        hub.httpPending.remove(bindAddress);
      }
    }
    return handlerz;
  }

  static Transport bindAddressOf(DispatchHttp dispatch) {
    return dispatch.bindAddress;
  }

  static RequestListener[] takeHandlersIfIdle(DispatchHttp dispatch) {
    return dispatch.takeHandlers(true);
  }

  static boolean shutdownUnused(DispatchHttp dispatch) {
    return dispatch.shutdownWithCode(40120);
  }

  static HttpRequestListener getCloseListener() {
    return closeListener;
  }

  // called from within initial header reads
  final void scheduleRequest(HttpHeaderReader rvb, int dtimeo) {
    if(rvb.isStillRunning()) {
      new HttpRequestReader(this, rvb).onReadProgress(dtimeo);
    }
  }

  @Override
  public final void onData(OctoBuffer buf,
                          Channel base) {
    base.handleControl(2, Boolean.TRUE);
    HttpHeaderReader hrb = new HttpHeaderReader(base);
    if(buf!=null) {
      hrb.pushBack((DataReader) buf);
    }
    hrb.start();
    hrb.getContext().scheduleShutdown(hrb);
    scheduleRequest(hrb, 7000);
  }

  @Override
  public final AbstractConnectionMethod getAddress() {
    return bindAddress;
  }

  @Override
  protected final void onResult(AbstractConnectionMethod res) {}

  public final void unregisterHandler(String pp) {
    if(hub.settings.enabled) {
      Log.logWithLevel("Unregistering handler for "+bindAddress+":"+pp, 15, "socksys");
    }
    synchronized(monitor) {
      handlers.remove(pp);
      if(!handlers.isEmpty()) {
        return;
      }
    }
    // Closing is deferred to a later check and happens outside the lock, because a handler may be
    // registered again before that check runs.
    socketSystem.settings.scheduleMT(new CloseCheckTask(this));
  }

  @Override
  protected final int swapStatus(int s) {
    int s2 = super.swapStatus(s);
    Object[] uas;
    synchronized(monitor) {
      // The handlers are snapshotted under the lock and attached outside it.
      uas = handlers.valuesArray();
    }
    for(int i=0; i<uas.length; i++) {
      ((RequestListener) uas[i]).attach(this, "http-dispatch");
    }
    return s2;
  }

  @Override
  protected final Object transformReason(int status, Object reason) {
    RequestListener[] layers;
    CodedReason x;
    Object ret;
    // detach all handlers before shutting down
    layers = takeHandlers(false);
    ret = super.transformReason(status, reason);
    setFinalStatus(status, ret);
    if(layers!=null && layers.length!=0) {
      x = ShutdownReasons.reasonWithMessage(this, "http-dispatch");
      for(int i=0; i<layers.length; i++) {
        layers[i].shutdownWithReason(x);
      }
    }
    return ret;
  }

  @Override
  public final boolean isDrained() {
    return true;
  }

  @Override
  public final String toString() {
    return "DispatchHttp on "+bindAddress;
  }
}
