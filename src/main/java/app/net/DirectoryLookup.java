/*
 * Collects directory answers for a fixed list of key names: index maps each key to its ByteRange
 * once known, and pendingCount counts keys still waiting. onStart schedules an InputResolver on
 * the resolver's runtime, or ends at once when there are no keys. addAnswer queues each result as
 * a task, and storeAnswer records it. completeIfReady acts once nothing is pending, moving to
 * status 30001 and shutting down. getValue then reads the stored XmlElement, and the static
 * accessors expose the shared state to the scheduled task classes.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;
import app.xml.XmlElement;

public final class DirectoryLookup extends SchedulingShutdown
{
  private final Route[] answers;
  private final String[] keys;
  private final ObjectHashMap index;
  private final DirserverQuery resolver;
  private int pendingCount = 0;

  public DirectoryLookup(DirserverQuery resolver, SyncTSComponent parent, String[] names)
  {
    super(parent);
    this.keys = names;
    this.answers = new Route[names.length];
    this.index = new ObjectHashMap(names.length * 2);
    this.resolver = (resolver == null ? DirserverQuery.of(parent) : resolver);
  }

  static DirserverQuery getResolver(DirectoryLookup lookup)
  {
    return lookup.resolver;
  }

  static void setPendingCount(DirectoryLookup lookup, int count)
  {
    lookup.pendingCount = count;
  }

  static void storeAnswer(DirectoryLookup result, String name, ByteRange ep)
  {
    // A known key without a value yet is still outstanding
    if (result.index.transform(name) == null) {
      if (result.index.contains(name))
        result.pendingCount -= 1;
      else {
        Assert.assertLogged(false, "OctodirLookup got unasked-for datum with key " + name);
      }
    }
    // A repeat answer for a key that already has a value overwrites it without touching
    // pendingCount.
    result.index.put(name, ep);
  }

  static boolean shutdownLookup(DirectoryLookup lookup, int code)
  {
    return lookup.shutdownWithCode(code);
  }

  static String[] getKeys(DirectoryLookup lookup)
  {
    return lookup.keys;
  }

  static ObjectHashMap getIndex(DirectoryLookup lookup)
  {
    return lookup.index;
  }

  static Route[] getAnswers(DirectoryLookup lookup)
  {
    return lookup.answers;
  }

  static int getPendingCount(DirectoryLookup lookup)
  {
    return lookup.pendingCount;
  }

  static void completeIfReady(DirectoryLookup result)
  {
    if ((result.pendingCount == 0) && (result.isInitial())) {
      result.swapStatus(30001);
      for (int i = 0; i < result.keys.length; i++) {
        ByteRange e = (ByteRange)result.index.transform(result.keys[i]);
        String[] names = result.keys;
        XmlElement value = e.source;
        result.shutdownWithCode(40001);
        if (result.isShutDown())
          break;
      }
    }
  }

  protected final void onStart() {
    // With no keys no answer can arrive, so the lookup ends immediately.
    if (this.keys.length == 0)
      shutdownWithCode(40001);
    else
      this.resolver.runtime.scheduleMT(new InputResolver(this));
  }

  public final XmlElement getValue(String key)
  {
    // Reading before completion is only logged; the current value, possibly null, is still
    // returned.
    if ((!isShutDown()) && (statusCode() != 30001)) {
      Assert.assertLogged(false, "DirectoryAnswer.getValue(" + key + ") called before all answers are in");
    }

    Object n = this.index.transform(key);
    return n != null ? ((ByteRange)n).source : null;
  }

  final void addAnswer(String key, ByteRange ep, int tier)
  {
    context.scheduleMT(new RemoteSetTask(this, key, ep, tier));
  }

  protected final boolean allowsCode(int status) {
    // Status 40105 is refused only once the lookup has reached 30001; every other code is allowed.
    return (status != 40105) || (statusCode() != 30001);
  }

  protected final void abort() {
    shutdownWithCode(40001);
  }

  protected final void onDestroy() {
    this.resolver.runtime.scheduleMT(new ArrayNotifier(this));
    super.onDestroy();
  }
}
