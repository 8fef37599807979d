/*
 * Tracks open ChannelSession objects in a set guarded by one lock, asserting that each open adds a
 * new entry and each close removes an existing one, so a double open or an unmatched close trips
 * the assertion.
 */
package app.net;

import app.collections.ObjectSet;

public final class ContextAuditor
{
  public final UniqueCounterNames stats = new UniqueCounterNames();
  private final TimedWaiter lock = TimedWaiter.forObject(this);
  private final ObjectSet auditor = new ObjectSet();

  final void auditOpen(ChannelSession req) {
    synchronized (this.lock) {
      String param = "prirono.auditor2.ContextAuditor.java(ContextAuditor.java:46)"; Assert.assertThat(this.auditor.add(req), param);
    }
  }

  final void auditClose(ChannelSession req) {
    synchronized (this.lock) {
      String param = "prirono.auditor2.ContextAuditor.java(ContextAuditor.java:53)"; Assert.assertThat(this.auditor.remove(req), param);
    }
  }
}
