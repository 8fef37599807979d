/*
 * Thread base class that batches log entries (Pacer) and sends them by HTTP POST to a list of log
 * servers. write() filters entries by level into a deferred ring of at most 400, or passes them to
 * enqueue(), which adds them to the pending list under lock2, handles overflow past 5000 entries
 * and calls flush when the queue threshold is passed or an entry has level 5 or below. Subclasses
 * set settings, call setSession before building anything, use shouldSend to time a send, build it
 * with fillBuffer or buildPayload and buildRequestHeaders, and feed responses to applyServerLimit
 * and checkServerDate.
 */
package app.net;

import app.collections.LinkedList;
import app.collections.RingDeque;
import app.core.AtomicFlag;
import app.core.BaseCodec;
import app.core.OctoBuffer;
import app.core.ByteSource;
import app.core.CalendarDate;
import app.core.ConfigParser;
import app.core.CounterInt;
import app.core.CounterLong;
import app.core.StringFormatUtils;
import app.log.Platform;
import app.log.PlatformInfo;
import app.log.PlatformOs;
import app.xml.XmlNode;

public abstract class HttpLogSender extends OctoThread implements LogWriter {

  /**
   * clock supplies the time read by shouldSend and passed to every PacedMessage.
   */
  public HttpLogSender(String name, Rated clock) {
    super(name);
    this.clock = clock;
  }

  /**
   * Reads delayfirstlog into pendingCount (kept when absent) and parses the comma-separated
   * servers list into settings.inputs. Unparsable URLs are logged and skipped; if the list is
   * absent or none parse, LogFormat.createHandlers supplies the defaults. For example "a,bad"
   * keeps only the URL for "a".
   */
  protected final void loadServers(XmlNode config, PrironoBase base) {
    Url[] urls = null;
    this.settings.pendingCount = ConfigParser.getIntOrDefault(config, "delayfirstlog", this.settings.pendingCount);
    String str = ConfigParser.getString(config, "servers");
    if (str != null) {
      RingDeque servers = new RingDeque();
      for (String str1 : StringFormatUtils.split(str, ',', false)) {
        Url url = ConfigParser.parseUrlOrNull(str1);
        if (url != null) {
          servers.add(url);
        } else {
          Log.logWithLevel("Parse error on url " + str1, 138, "HttpSnd2Bs");
        }
      }
      if (servers.size() != 0) {
        urls = new Url[servers.size()];
        servers.copyInto(urls);
      } else {
        Log.logWithLevel("Did not find any parseable servers, using defaults", 5, "HttpSnd2Bs");
      }
    } 
    if (urls == null)
      urls = LogFormat.createHandlers(base); 
    this.settings.inputs = urls;
  }

  protected final void setSession(long logId, String id, String type, String version) {
    this.session = new ClientInfo(logId, id, type, version);
  }

  /**
   * Builds a gzip-compressed start payload: the session header with request number 0 and, when a
   * current server exists and closed is set, a marker PacedMessage built with 3. The compressed
   * buffer is sized to the uncompressed write index.
   */
  protected final OctoBuffer buildPayload() {
    OctoBuffer buffer = new OctoBuffer(1024, (byte) 0);
    this.session.requestNumber = 0;
    this.session.write(buffer, this.settings.lastTime);
    if (this.settings.current != null && this.settings.closed) {
      PacedMessage marker = new PacedMessage(this.clock, 3);
      marker.write(buffer, this.settings.lastTime);
    } 
    OctoBuffer compressed = new OctoBuffer(buffer.getWriteIndex(), (byte) 0);
    GzipEncoder.gzip(compressed, buffer);
    return compressed;
  }

  /**
   * Writes the session header with the given request number, then the HeaderWriter block once
   * after started is set, then moves up to maxEntries entries from pending into the buffer. It
   * returns how many entries were written. For example, if the buffer is already at 140000 bytes,
   * one entry is still written, and the loop stops with 1.
   */
  protected final int fillBuffer(int maxEntries, OctoBuffer buffer, int requestNumber) {
    this.session.requestNumber = requestNumber;
    this.session.write(buffer, this.settings.lastTime);
    if (this.settings.started) {
      this.settings.started = false;
      new HeaderWriter(this.settings.source).write(buffer, 0L);
    }
    int i;
    // always write at least one entry, then stop once the buffer exceeds 128 KiB
    for (i = 0; i < maxEntries && (i == 0 || buffer.getWriteIndex() <= 131072); i++) {
      Pacer entry;
      synchronized (this.lock2) {
        // An empty queue ends the loop early and returns the count written so far.
        if (this.pending.isEmpty()) {
          return i;
        }
        entry = (Pacer) this.pending.removeFirst();
        // Each removal resets the overflow counter that enqueue uses to place its first notice.
        this.timer.getAndSet(0L);
      }
      // Serialization runs after lock2 is released, so write() and enqueue() callers are not held
      // up by it.
      entry.write(buffer, this.settings.lastTime);
    }
    return i;
  }

  /**
   * Builds the POST request from the session, settings.source, platform data, the two counters and
   * the optional payload. Optional headers (variant, trace, name, update2) are added only when
   * their value is present.
   */
  protected final HttpRequestHeader buildRequestHeaders(OctoBuffer payload) {
    HttpRequestHeader request = new HttpRequestHeader();
    request.setMethod("POST");
    request.setContentType("application/x-octolog");
    request.setHeader(HeaderNames.programTypeHeader, this.session.type);
    request.setHeader(HeaderNames.versionHeader, this.session.version);
    request.setHeader(HeaderNames.senderHeader, "Prirono/4.0");
    request.setHeader(HeaderNames.platformHeader, Platform.getPlatformName() + "/" + Platform.getPlatformOs().getOsName());
    String str;
    if ((str = this.settings.source.getVariant()) != null && str.length() != 0)
      request.setHeader(HeaderNames.variantHeader, str); 
    request.setHeader(HeaderNames.typeHeader, "1");
    request.setHeader(HeaderNames.clientHeader, this.session.id);
    long l = Log.nowMillis();
    // The three lMask headers are added only when Log.nowMillis() is nonzero; the key is the hash
    // code of the session id.
    if (l != 0L) {
      request.setHeader(HeaderNames.lMaskVersionHeader, 1L);
      request.setHeader(HeaderNames.lMaskHeader, l);
      request.setHeader(HeaderNames.lMaskKeyHeader, this.session.id.hashCode());
    } 
    String str1;
    if ((str1 = Log.getTrace()) != null)
      request.setHeader(HeaderNames.trackerHeader, str1); 
    String str2;
    if ((str2 = buildName()) != null)
      request.setHeader(HeaderNames.suaVersionHeader, str2); 
    if (payload != null) {
      // The body is a slice of the payload, and its hash code goes into hashHeader.
      request.setBody((ByteSource)payload.slice());
      request.setHeader(HeaderNames.hashHeader, payload.hashCode());
    } 
    // sequenceHeader carries bytesReceived and serverNumberHeader carries bytesSent, both as
    // decimal strings.
    request.setHeader(HeaderNames.sequenceHeader, String.valueOf(this.bytesReceived.get()));
    request.setHeader(HeaderNames.serverNumberHeader, String.valueOf(this.bytesSent.get()));
    request.setDate(MonotonicClock.wallClockMillis());
    OctoBuffer platformData = new OctoBuffer(200, (byte)0);
    PlatformOs os = Platform.getPlatformOs();
    // Platform data starts with the value 6 as a varlong, followed by OS and platform info, and is
    // sent encoded by BaseCodec.
    platformData.writeVarLong(6L);
    os.writeTo(platformData);
    PlatformInfo.writeInfo(platformData);
    request.setHeader(HeaderNames.platformDataHeader, BaseCodec.encodeSource(platformData));
    String str3 = (String) this.settings.source.getProperty("update2");
    if (str3 != null)
      request.setHeader(HeaderNames.update2Header, BaseCodec.reencode(str3)); 
    return request;
  }

  /**
   * Subclass hook for the suaVersion header; returning null leaves the header out.
   */
  protected abstract String buildName();

  /**
   * Returns a normalized copy of settings.outputs. If closed is set and current sits past index 0,
   * current swaps places with the first entry. For example, [A,B,C] with current C gives [C,B,A].
   */
  protected final RingDeque buildLogEntries() {
    RingDeque servers = new RingDeque(this.settings.outputs, true);
    servers.normalize();
    int i;
    // move the current server to the front
    if ((i = servers.indexOfValue(this.settings.current)) > 0 && this.settings.closed) {
      servers.set(i, servers.get(0));
      servers.set(0, this.settings.current);
    } 
    return servers;
  }

  /**
   * Reads the level header of a server response into pendingBuffer, the threshold that write()
   * filters against. A value that does not parse becomes 100.
   */
  protected final void applyServerLimit(HttpHeader response) {
    String str = response.getHeader(HeaderNames.lLevelHeader);
    if (str != null) {
      int i = ConfigParser.parseIntOr(str, 100);
      synchronized (this.lock2) {
        // When the level changes, both queues are emptied and replayed through write() after a
        // PacedMessage built with 8 and the header text. Deferred entries go before queued ones,
        // and every entry is filtered again against the new threshold.
        if (this.settings.pendingBuffer.getAndSet(i) != i) {
          Object[] queued = this.pending.toArray();
          this.pending.clear();
          Object[] held = this.deferred.toArray();
          this.deferred.clear();
          write(new PacedMessage(this.clock, 8, str));
          for (int b = 0; b < held.length; b++)
            write((Pacer)held[b]); 
          for (int b1 = 0; b1 < queued.length; b1++)
            write((Pacer)queued[b1]); 
        } 
      } 
      // A level of 0 clears paused.
      if (i == 0)
        this.settings.paused = false; 
    } 
  }

  /**
   * Decides from the clock and the pending count whether a send is due now.
   */
  protected final boolean shouldSend(int count) {
    long now = this.clock.getDelay();
    long sinceLimiter = Math.abs(now - this.settings.limiter.get());
    long sinceChunk = Math.abs(now - this.settings.chunkSize);
    // Once more than 30000 has passed since chunkSize, the thresholds switch to 750 entries and a
    // 60000 interval. The writeBuffer flag makes this happen only once.
    if (sinceChunk > 30000L && !this.settings.writeBuffer.getAndSetFlag(true)) {
      Log.logWithSource("Log changing to longer send interval", null, 20, "HttpSnd2Bs");
      this.settings.queue.getAndSet(750);
      this.settings.readBuffer.getAndSet(60000);
    }
    // A send is due when count reaches the queue threshold. It is also due when something is
    // queued, bufferSize (the lowest level queued) is under 20 and the time since limiter exceeds
    // readBuffer.
    boolean bool = count >= this.settings.queue.get();
    if (count != 0 && this.settings.bufferSize < 20 && sinceLimiter > this.settings.readBuffer.get())
      bool = true;
    // After more than 3600000 since limiter, a send is forced. An empty queue first gets an empty
    // PacedMessage built with 0, written if the level threshold admits it or nowMillis is nonzero.
    if (sinceLimiter > 3600000L) {
      if (count == 0) {
        Pacer message = new PacedMessage(this.clock, 0, "");
        if (this.settings.pendingBuffer.get() >= message.getLevel() || Log.nowMillis() != 0L)
          write(message); 
      } 
      bool = true;
    } 
    // paused or flushed forces a send, and paused is cleared.
    if (this.settings.paused || this.settings.flushed) {
      this.settings.paused = false;
      bool = true;
    } 
    // Within pendingCount of chunkSize nothing is sent unless fastMode is set. For example, with
    // pendingCount 5000 and sinceChunk 3000, the result is false.
    return (sinceChunk < this.settings.pendingCount && !this.fastMode.getFlag()) ? false : bool;
  }

  /**
   * Sets settings.lastTime, the offset passed to every entry's write, from the date a server
   * returned for a request sent at sentAt.
   */
  protected final void checkServerDate(Url server, CalendarDate date, long sentAt, boolean authoritative) {
    if (date == null) {
      Log.logWithLevel("No date in response from " + server, 10, "HttpSnd2Bs");
      // With no date, the offset stays as it is unless the call is authoritative and no offset is
      // known yet; then it is taken from the clock minus Rated.EMPTY.
      if (!this.offsetKnown && !authoritative) {
        Log.logWithLevel("We have no estimate for OctoTime, so assume current offset is ok: " + this.settings.lastTime, 10, "HttpSnd2Bs");
      } else if (!this.offsetKnown) {
        this.offsetKnown = true;
        this.settings.lastTime = this.clock.getDelay() - Rated.EMPTY.getDelay();
      } 
    } else {
      // l is the server's millis minus sentAt; for example, a date of 10500 and sentAt 10000 give
      // 500. l becomes the offset only while no offset is known and the response is not
      // authoritative, and offsetKnown stays false then. Otherwise l is only logged.
      long l = date.millis - sentAt;
      if (!this.offsetKnown && !authoritative) {
        Log.logWithLevel("Server " + server + "'s date is " + date + ".\nWe do not have OctoTime but local time is " + QuantityFormatter.format(l, 32) + " behind server; using server's time as OctoTime", 20, "HttpSnd2Bs");
        this.settings.lastTime = l;
      } else {
        Log.logWithLevel("Server " + server + "'s date is " + date + ".\nOur OctoTime is " + QuantityFormatter.format(l, 32) + " behind server.", 20, "HttpSnd2Bs");
        if (!this.offsetKnown) {
          this.offsetKnown = true;
          this.settings.lastTime = this.clock.getDelay() - Rated.EMPTY.getDelay();
        } 
      } 
    } 
  }

  @Override
  public final void write(Pacer entry) {
    // The low 7 bits are the level; for example, 0x2085 gives level 5 with the 0x2000 flag set.
    int i = entry.getLevel() & 0x7F;
    // entries flagged 0x2000 are never held back by the level filter
    boolean bool = ((entry.getLevel() & 0x2000) == 8192);
    // burst counts down once per call; while it is positive, the level filter below is skipped.
    if (this.burst > 0)
      this.burst--; 
    synchronized (this.lock2) {
      // Entries above pendingBuffer without the flag are held in the deferred ring, whose oldest
      // entry is dropped once it holds 400.
      if (this.burst == 0 && (i > this.settings.pendingBuffer.get() && !bool)) {
        if (this.deferred.size() >= 400)
          this.deferred.removeFirst(); 
        this.deferred.addLast(entry);
        return;
      } 
      // An entry at level 5 or below, or a flagged one, first releases every deferred entry into
      // the queue in order.
      if (i <= 5 || bool) {
        for (int b = 0; b < this.deferred.size(); b++)
          enqueue((Pacer)this.deferred.get(b)); 
        this.deferred.clear();
      } 
    } 
    enqueue(entry);
  }

  /**
   * Adds an entry to pending under lock2, tracks the lowest level queued, and calls flush outside
   * the lock when the queue passes settings.queue or the level is 5 or below.
   */
  private void enqueue(Pacer entry) {
    int i = entry.getLevel() & 0x7F;
    int j;
    synchronized (this.lock2) {
      // queue overflow: keep important entries, drop the oldest otherwise
      if (this.pending.size() > 5000) {
        // timer counts overflowing calls since the last add or removal. Only the first one (value
        // 1) adds a notice: with fastMode set it adds a PacedMessage built with 2 and calls
        // sendNow(); otherwise it adds one built with 1 after dropping the oldest entry.
        long l = this.timer.incrementAndGet();
        if (l == 1L && this.fastMode.getFlag()) {
          PacedMessage message = new PacedMessage(this.clock, 2);
          this.pending.add(message);
          sendNow();
        } 
        // With fastMode clear, an entry at level 5 or below is kept beyond the limit. A marker
        // follows it, and it turns fastMode on with a burst of 50.
        if (!this.fastMode.getFlag() && (entry.getLevel() & 0x7F) <= 5) {
          this.pending.add(entry);
          PacedMessage message = new PacedMessage(this.clock, 2);
          this.pending.add(message);
          this.fastMode.getAndSetFlag(true);
          this.burst = 50;
        } else if (!this.fastMode.getFlag()) {
          this.pending.removeFirst();
          this.pending.add(entry);
          if (l == 1L) {
            PacedMessage message = new PacedMessage(this.clock, 1);
            this.pending.add(message);
          } 
        } 
        // With fastMode set, the overflowing entry is not added at all.
        return;
      } 
      // An entry at level 5 or below lets the next 50 write() calls bypass the level filter.
      if (i <= 5) {
        this.fastMode.getAndSetFlag(true);
        this.burst = 50;
      } 
      this.pending.add(entry);
      j = this.pending.size();
      this.timer.getAndSet(0L);
      // bufferSize only falls here; shouldSend compares it with 20.
      this.settings.bufferSize = Math.min(this.settings.bufferSize, i);
    } 
    if (j > this.settings.queue.get())
      flush(); 
    if (i <= 5)
      flush(); 
  }

  protected abstract void sendNow();

  /**
   * Not assigned in this class; it must be set before any method that reads it runs.
   */
  protected StreamState settings;

  protected ClientInfo session;

  /**
   * Sent as serverNumberHeader.
   */
  protected final CounterInt bytesSent = new CounterInt();

  /**
   * Guards pending, deferred and the timer resets.
   */
  protected final TimedWaiter lock2 = TimedWaiter.forNamed(this, "entries");

  /**
   * Entries waiting for fillBuffer, in order.
   */
  protected final LinkedList pending = new LinkedList();

  /**
   * Entries held back by the level filter, at most 400.
   */
  protected final RingDeque deferred = new RingDeque(400);

  /**
   * Remaining write() calls that skip the level filter.
   */
  protected int burst = 0;

  /**
   * Sent as sequenceHeader.
   */
  protected final CounterInt bytesReceived = new CounterInt();

  /**
   * Set by entries at level 5 or below. It lets shouldSend ignore the pendingCount delay and
   * changes overflow handling in enqueue.
   */
  protected final AtomicFlag fastMode = new AtomicFlag(false);

  /**
   * Overflow counter, reset to 0 on every add and removal.
   */
  private final CounterLong timer = new CounterLong(0L);

  /**
   * Set once the time offset has been taken from the clock; from then on, server dates are only
   * logged.
   */
  private boolean offsetKnown = false;

  protected final LinkedList backlog = new LinkedList();

  protected final Rated clock;
}
