/*
 * This operation tracks proxy examinations and lets callers wait until a recent enough result
 * exists. A counter guarded by lock serves as proxy time: nextId and newTicket advance it, and
 * each completed examination replaces the immutable ProxyState with one that records its start and
 * completion ids. openConnection, openRange, openBody and advise hand out hosts or attempts. These
 * are finished or started at once when there is no lookup factory or the state already covers the
 * requested time; otherwise they wait for a later examination. completeExamination wakes waiters
 * and pendingSets. Helper classes reach the private fields through the static accessors.
 */
package app.net;

import app.core.CallbackQueue;
import app.core.ListenerList;
import app.operation.ManagedChild;
import app.operation.NoopShutdown;
import app.operation.Operation;
import app.operation.ShutdownFromMTEvent;
import app.operation.ShutdownNotifier;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

public final class ProxyExaminer extends Operation
  {
  /**
   * This list is run after every completed examination, whether it succeeded or not.
   */
  final public ListenerList pendingSets;
  /**
   * counter starts at 1, so the first id handed out is 2.
   */
  private long examinationStart=1;
  private final CallbackQueue waiters;
  private final TimedWaiter lock;
  private long counter=1;
  private final Runnable restartTask;
  private ProxyLookupFactory proxyUnit;
  public final SettingsProvider universe;
  /**
   * 
   * Modifications protected by lock, but always assigned new objects
   */
  private ProxyState state;
  private ProxyExamScheduler proxyHandler;
  /**
   * The running examination; null when none runs.
   */
  private ProxyExamination connectTask;
  
  
  public ProxyExaminer(SyncTSComponent ctrl, final ProxyConfig _proxy, final ProxyLookupFactory connector, final SettingsProvider univ)
    {
    super(ctrl);
    this.restartTask=new ConnectionStarter(this);
    this.pendingSets=new ListenerList();
    this.waiters=new CallbackQueue();
    this.lock=TimedWaiter.forObject(this);
    this.proxyUnit=connector;
    this.universe=univ;
    // The initial state holds the given proxy with zero times and both flags false.
    this.state=new ProxyState(_proxy,0,0,0,false,false);
    if(proxyUnit!=null)
      {
      // When a lookup factory is given, an examination start id is drawn right away and the state
      // is rebuilt with its last flag set to true.
      this.examinationStart=this.nextId();
      this.state=new ProxyState(state.proxy,state.bytesIn,state.bytesOut,state.lastActivity,state.connected,true);
      }
    
    this.proxyHandler=new ProxyExamScheduler(ctrl,this,univ);
    this.attachChild(this.proxyHandler);
    
    }
  
  @Override
  protected final void onOperationStart()
    {
    // Only perform proxy examination if there is a proxy
    if(this.proxyUnit!=null)
      {
      Log.logWithLevel("Starts initial proxy examination at proxy time "+examinationStart,15,"pxy.ctl");
      this.context.scheduleMT(this.restartTask);
      }
    
    }
  
  static final void setExaminationStart(final ProxyExaminer exam, final long start)
    {
    exam.examinationStart=start;
    }

  static final void setState(final ProxyExaminer exam, final ProxyState next)
    {
    exam.state=next;
    }

  static final void setConnectTask(final ProxyExaminer exam, final ProxyExamination task)
    {
    // connectTask is written under lock because advise reads it under lock to decide whether to
    // schedule the restart task.
    synchronized(exam.lock)
      {
      exam.connectTask=task;
      }
    }

  static final void completeExamination(final ProxyExaminer exam, final ProxyConfig config)
    {
    if(config!=null)
      {
      long now,lld;
      synchronized(exam.lock)
        {
        now=exam.nextId();
        // On success the new state's bytesIn is the examination start and its bytesOut the
        // completion id. lastActivity moves to the completion id only when the config differs from
        // the old proxy. Example: start 7, completion 12 and a new config give the state
        // (config,7,12,12,false,false).
        boolean modifies=!config.equals(exam.state.proxy);
        lld=modifies?now:exam.state.lastActivity;
        exam.state=new ProxyState(modifies?config:exam.state.proxy,exam.examinationStart,now,lld,false,false);
        }
      Log.logWithLevel("ProxyExamination completed; it started at "+exam.examinationStart+" and completed at "+now+" and now last changed at "+lld+".\nShort result "+config+". Long result:\n"+config.getElement(),15,"pxy.ctl");
      }
    else
      {
      long now;
      synchronized(exam.lock)
        {
        
        // A failed examination keeps the old proxy and lastActivity but sets the connected flag to
        // true.
        now=exam.nextId();
        exam.state=new ProxyState(exam.state.proxy,exam.examinationStart,now,exam.state.lastActivity,true,false);
        }
      Log.logWithLevel("ProxyExamination completed unsuccessfully; it started at "+exam.examinationStart+" and completed at "+now,15,"pxy.ctl");
      }
    
    // Wake up pending streams
    exam.waiters.run();
    // Notify the pending sets
    exam.pendingSets.run();
    }
  static boolean checkComplete(final ProxyExaminer exam, final TaskHost task) 
    {
    return(exam.addCheckedChild(task));
    }

  static long examinationStartOf(final ProxyExaminer exam)
    {
    return exam.examinationStart;
    }

  static ProxyState stateOf(final ProxyExaminer exam)
    {
    return exam.state;
    }

  static TimedWaiter lockOf(final ProxyExaminer exam)
    {
    return exam.lock;
    }

  static Runnable restartTaskOf(final ProxyExaminer exam)
    {
    return exam.restartTask;
    }

  static CallbackQueue waitersOf(final ProxyExaminer exam)
    {
    return exam.waiters;
    }

  /**
   * 
   * May be <code>null</code>
   */
  static final ProxyLookupFactory proxyOf(final ProxyExaminer est)
    {
    return(est.proxyUnit);
    }

  public final TaskHost openConnection(final SyncTSComponent ctrl, final long minCapacity)
    {
    if(this.proxyUnit==null)
      return(NoopShutdown.create(ctrl));
    else
      {
      synchronized(this.lock)
        {
        // The request is already covered when the last completed examination started at or after
        // minCapacity, so a NoopShutdown host is returned.
        if(this.state.bytesIn>=minCapacity)
          return(NoopShutdown.create(ctrl));
        }
      // Otherwise the returned host shuts down through a ResponseHandler built for minCapacity on
      // this operation's context.
      TaskHost opener=ShutdownFromMTEvent.create(ctrl,this.context, new ResponseHandler(this, minCapacity));
      return(opener);
      }
    }

  public final ConnectionAttempt openRange(final SyncTSComponent ctrl, final Stamp minRet, final Stamp maxRet)
    {
    ConnectionAttempt ret= new ConnectionAttempt(this,ctrl);
    
    if(maxRet==null)
      {
      // Without maxRet, the current state decides. With no proxy, or with the connected flag
      // false, the attempt is marked pending at minRet. A bytesIn that reaches minRet.ticket
      // starts the attempt. Otherwise an opener for bytesIn+1 is registered, with a
      // DeferredStreamTask added to it.
      final ProxyState state=this.currentState();
      
      if(this.proxyUnit==null)
        {
        ConnectionAttempt.setPending(ret,minRet);
        }
      else if(!state.connected)
        {
        ConnectionAttempt.setPending(ret,minRet);
        }
      else if(state.bytesIn>=minRet.ticket)
        ConnectionAttempt.start(ret);
      else
        {
        TaskHost opener=this.openConnection(ctrl, state.bytesIn+1);
        ret.registerChild(opener);
        DeferredStreamTask starter=new DeferredStreamTask(this,ret,ctrl,minRet,maxRet);
        opener.addRunnable(starter);
        }
      }
    else
      {
      // With maxRet, its examinationStart is compared with minRet.ticket instead of the current
      // state. For example, examinationStart 5 and ticket 8 register an opener for 6 and add a
      // StreamRestartTask to it.
      if(this.proxyUnit==null)
        {
        ConnectionAttempt.start(ret);
        }
      else if(maxRet.examinationStart>=minRet.ticket)
        {
        ConnectionAttempt.start(ret);
        }
      else
        {
        
        TaskHost opener=this.openConnection(ctrl, maxRet.examinationStart+1);
        ret.registerChild(opener);
        
        StreamRestartTask starter=new StreamRestartTask(this,ret,maxRet,ctrl,minRet);
        opener.addRunnable(starter);
        }
      }
    
    return(ret);
    }

  public final ManagedChild openBody(final SyncTSComponent ctrl,long maxRet)
    {
    ShutdownNotifier notifier=new ShutdownNotifier(ctrl);

    // The checker is subscribed to pendingSets, so it runs again after each completed examination.
    // The subscription is handed to the notifier as a hook, and the checker is also scheduled once
    // directly.
    TimeoutChecker checker=new TimeoutChecker(this,maxRet,notifier);
    Object source=this.pendingSets.subscribe(ctrl.wrapCancellable(checker));
    notifier.runOrAddHook((Runnable) source);
    ctrl.scheduleDirect(checker);
    return(notifier);
    }

  // This is basically an alternative to nextId()
  public final Stamp newTicket()
    {
    synchronized(this.lock)
      {
      // A fresh counter value is paired with bytesIn of the current state. Both are read under one
      // lock hold, so the two belong together.
      return(new Stamp(++counter,this.state.bytesIn));
      }
    }

  public final long nextId()
    {
    synchronized(this.lock)
      {
      return(++counter);
      }
    }

  public final ProxyState currentState()
    {
    synchronized(this.lock)
      {
      return(this.state);
      }
    }

  /**
   * The mode a channel waits beyond: first is a fresh counter value, so only examinations started
   * from now on reach it; second is the proxy time of the last change.
   */
  public final Sequence nextTarget()
    {
    synchronized(this.lock)
      {
      // nextId takes the same lock again; this works because synchronized blocks are reentrant.
      return(new Sequence(this.nextId(),this.state.lastActivity));
      }
    }

  /**
   * Advice for a channel that stalled in mode while waiting beyond pending: a host that finishes
   * once an examination started at pending.first or later has completed. Unless one runs, such an
   * examination is started. Without a proxy the host has finished already.
   */
  public final TaskHost advise(final SyncTSComponent ctrl, final Sequence mode, final Sequence pending)
    {
    if(this.proxyUnit!=null)
      {
      synchronized(this.lock)
        {
        // The connectTask check and the new examinationStart happen under one lock hold, and the
        // restart task is scheduled only while no task is recorded.
        if(this.connectTask==null)
          {
          this.examinationStart=this.nextId();
          Log.logWithLevel("Starts proxy examination at proxy time "+examinationStart+" after a stall in "+mode,15,"pxy.ctl");
          this.context.scheduleMT(this.restartTask);
          }
        }
      }
    // The returned host waits for pending.first in the same way as any openConnection call; with
    // no proxy it is a NoopShutdown host.
    return(this.openConnection(ctrl,pending.first));
    }

  public final ProxyExamScheduler proxyHandler()
    {
    return(this.proxyHandler);
    }
  

  }
