/*
 * Keeps the directory-server list current through status codes. The first startQuery call moves
 * from 10003 to a hostname lookup, then to a query over the known servers; a request during a
 * query is only recorded, and a failed query waits for timeoutTask. Each instance registers itself
 * under KEY so that of() finds it from the component. The package-level static accessors let
 * helper tasks read and change status, timeout and pending. scheduleRetry ends a query with either
 * a 50 ms retry or the failed state.
 */
package app.net;

import app.collections.ObjectSet;

/**
 * Drives the dirserver lookup as a state machine over status; statusText gives the meaning of each
 * code from 30100 to 30104.
 */
final public class DirserverQuery extends app.operation.ShutdownStatus implements app.operation.ShutdownTarget {
  final app.net.PrironoBase context;
  final ObjectSet servers;
  app.net.AddressSet addresses;
  /**
   * Compared against currentMillis in startQuery; when it is earlier, including the 0 set on the
   * "-" path, a fresh hostname lookup runs instead of a plain query.
   */
  long lastQuery;
  final app.collections.ObjectHashMap cache;
  private final String dirserverList;
  private final Runnable retryTask;
  private final Runnable timeoutTask;
  private DirQuery pending;
  final app.operation.SyncTSComponent runtime;
  /**
   * Delay in ms before timeoutTask after a failed query; the default 600000 is ten minutes.
   */
  private int timeout;

  DirserverQuery(final app.net.PrironoBase context, final String dirserverList) {
    super();
    this.servers = new ObjectSet();
    this.lastQuery = 0;
    this.cache = new app.collections.ObjectHashMap(200);
    this.pending = null;
    this.timeout = 600000;
    this.retryTask = new app.net.ReconnectTask(this);
    this.timeoutTask = new app.net.DirserverRetryTask(this);
    // The initial state, handled only by the first case of startQuery.
    this.status = 10003;
    this.context = context;
    if (dirserverList != null) {
      this.dirserverList = dirserverList;
    } else {
      // Without an explicit list, the context's defaultDirservers property is used; if that is
      // also null, queryDirservers falls back to the "dirserver" property.
      this.dirserverList = (String)context.getProperty("defaultDirservers");
    }
    this.runtime = context.getConnection();
    this.runtime.getComponent().setProperty(KEY, this);
  }

  /** The property under which the component keeps its dirserver query (see of). */
  static final String KEY = "dirserverquery";

  final static int getState(final app.net.DirserverQuery dirserverQuery) {
    return dirserverQuery.status;
  }

  public final static app.net.DirserverQuery of(final app.operation.SyncTSComponent operation) {
    return (app.net.DirserverQuery)operation.getComponent().getProperty(KEY);
  }

  final static void setState(final app.net.DirserverQuery directoryServerQuery, final int state) {
    directoryServerQuery.status = state;
  }

  final static void setHandler(final app.net.DirserverQuery directoryServerQuery, final Object reasonObject) {
    directoryServerQuery.reasonObject = reasonObject;
  }

  final static Runnable getTimeoutTask(final app.net.DirserverQuery directoryServerQuery) {
    return directoryServerQuery.timeoutTask;
  }

  private Runnable newCallback(final app.operation.Outcome outcome) {
    return new app.net.DirserverShutdownTask(this,outcome);
  }

  final static void setTimeout(final app.net.DirserverQuery directoryServerQuery, final int timeout) {
    directoryServerQuery.timeout = timeout;
  }

  final static int getTimeout(final app.net.DirserverQuery directoryServerQuery) {
    return directoryServerQuery.timeout;
  }

  private void queryDirservers() {
    final String dsname;
    if (this.dirserverList != null) {
      dsname = this.dirserverList;
    } else {
      // The host configured for the "dirserver" role, else the name itself.
      final Object configured = this.context.getProperty("dirserver");
      dsname = configured != null ? (String)configured : "dirserver";
    }
    // "-" skips any lookup: every known server gets a ByteRange of 86400000 ms (one day),
    // lastQuery is reset and the state becomes idle.
    if (dsname.equals("-")) {
      final app.net.CachedElement[] tmp=new app.net.CachedElement[this.servers.size()];
      this.servers.copyInto(tmp);
      final app.net.ByteRange tc=new app.net.ByteRange(null,86400000L,86400000L);
      for(final app.net.CachedElement cr:tmp) {
        cr.add(tc);
      }
      this.lastQuery=0;
      this.status=30100;
      return;
    }
    // Otherwise the comma-separated names are looked up, and DirserverLookupListener receives the
    // result.
    final app.operation.HostLookupOperation query=new app.operation.HostLookupOperation(this.runtime,app.core.StringFormatUtils.split(dsname,',',false));
    query.start();
    query.addRunnable(new app.net.DirserverLookupListener(this,query));
  }

  static void startQueryOf(final app.net.DirserverQuery directoryServerQuery) {
    directoryServerQuery.beginQuery();
  }

  static DirQuery getPending(final app.net.DirserverQuery directoryServerQuery) {
    return directoryServerQuery.pending;
  }

  private void beginQuery() {
    this.status=30102;
    // The query works on an array snapshot of servers taken at this moment.
    this.pending=new DirQuery(this,this.servers.toArray());
  }

  final void startQuery() {
    if (!this.isShutDown()) {
      switch (this.status) {
      // First call: subscribes timeoutTask to the proxy handler's buffer, schedules a callback
      // with stopCalled and starts the hostname lookup.
      case 10003:
        this.runtime.getTimeline().system.proxyManager.proxyHandler().buffer.subscribe(this.runtime.wrapCancellable(this.timeoutTask));

        this.runtime.scheduleNow(this.newCallback(app.operation.Outcome.stopCalled));
        this.status=30101;
        this.queryDirservers();
        return;
      case 30100:
      case 30104: {
        // From idle or failed, an expired lastQuery forces a new lookup; otherwise the known
        // servers are queried directly.
        if (this.lastQuery<this.runtime.currentMillis()) {
          this.status=30101;
          this.queryDirservers();
          return;
        }
        this.beginQuery();
        return;
      }
      case 30102:
        // A request during a query is only recorded as 30103.
        this.status=30103;
        return;
      case 30101:
      case 30103:
        return;
      // Any code not listed, such as one set through setState, makes startQuery throw.
      default:
        throw new RuntimeException("Bad qstate "+this.status+" at StartQuery");
      }
    }
  }

  final void scheduleRetry(boolean quickRetry) {
    this.pending=null;
    // A quick retry keeps the current status and reruns retryTask after 50 ms; otherwise the query
    // is marked failed and timeoutTask waits timeout ms.
    if (quickRetry) {
      this.runtime.scheduleDelayed(50L,this.retryTask);
    } else {
      this.status=30104;
      this.runtime.scheduleDelayed((long)this.timeout,this.timeoutTask);
    }
  }

  @Override
  final public void onEnd(final app.operation.Outcome stopReason) {
    this.runtime.scheduleMT(this.newCallback(stopReason));
  }

  final void pollQuery() {
    // In the failed state, polling does not restart the query.
    if (this.status != 30104) {
      this.startQuery();
    }
  }

  @Override
  public final String statusText() {
    switch (this.status) {
    case 30100:
      return "Idle";
    case 30101:
      return "Looking up hostnames";
    case 30102:
      return "Dirserver query in progress";
    case 30103:
      return "Dirserver query in progress (+ waiting)";
    case 30104:
      return "Dirserver query failed";
    }
    return super.statusText();
  }
}
