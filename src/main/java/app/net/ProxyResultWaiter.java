/*
 * A schedulable task tied to a peer session: when the base class accepts a postponement, it logs
 * that streaming can start and that the full proxy result will be awaited for at most the given
 * milliseconds.
 */
package app.net;

import app.operation.SyncTSComponent;

public final class ProxyResultWaiter extends ScheduleableRunnable
  {
  final PeerSession owner;

  ProxyResultWaiter(final PeerSession sess, final SyncTSComponent comp, final Runnable task)
    {
    super(comp,task);
    this.owner=sess;
    }

  @Override
  public final boolean postponeBy(long millis)
    {
    boolean ret=super.postponeBy(millis);
    if(ret)
      {
      Log.logWithLevel("We have sufficient proxy information for streaming. Will wait at most "+millis+" for a complete result.", 15,"pe.PrExam");
      }
    return(ret);
    }


  }
