/*
 * Runs tasks on pooled worker threads, with one WorkerPool for each priority from 1 to 10. start
 * moves runState from 0 to 1 and asks the pool for this priority until a ReusableThread accepts
 * the task. markSleeping sets runState to 2 and wakes any callers blocked in waitFor. Each
 * object's monitor guards runState, the worker and the names. The static lookups find the
 * OctoThread for a Java thread, either from the ReusableThread's task or from a shared map under
 * lock.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.CounterInt;
import app.core.StrBuilder;
import app.diagnostics.DiagnosticsFacade;
import app.log.Platform;

public class OctoThread
{
   /**
    * Slot 0 stays empty; slots 1 to 10 match the priorities the constructor accepts.
    */
   private static final WorkerPool[] threadPool = new WorkerPool[11];
   static final CounterInt idGenerator;
   private static final ObjectHashMap logger;
   private static final TimedWaiter lock;
   private static UncaughtErrorReporter sharedRandom;
   private final TimedWaiter monitor = TimedWaiter.forObject(this);
   private final int priority;
   private final String baseName;
   private int runState = 0;
   private ReusableThread worker;
   private Thread currentThread = null;
   private Label threadName;
   private String fullName;
   private Flusher handler;

   static
   {
      int level;
      for(level = 1; level <= 10; ++level)
      {
         threadPool[level] = new WorkerPool(level);
      }

      idGenerator = new CounterInt();
      logger = new ObjectHashMap();
      lock = TimedWaiter.forObject("javaToOctoThread");
      sharedRandom = new UncaughtErrorReporter();
   }

   public OctoThread(String name)
   {
      this(name, 5);
   }

   public OctoThread(String name, int priority)
   {
      if(priority <= 0 || priority > 10)
      {
         Assert.assertThat(false, "Thread priority out of range: " + priority);
      }

      // A suffix from a global counter makes each full name unique: name "io" with id 7 becomes
      // "io-7".
      this.baseName = "-" + idGenerator.incrementAndGet();
      this.fullName = name + this.baseName;
      this.priority = priority;
      Thread thread = Thread.currentThread();
      OctoThread creator;
      // A thread created from inside an OctoThread shares its creator's Label object. Otherwise it
      // wraps the name of the creating Java thread.
      if((creator = currentOctoThread(thread)) != null)
      {
         this.threadName = creator.getThreadNameHolder();
      }
      else
      {
         String threadName = thread.getName();
         this.threadName = new Label(threadName);
      }

   }

   public OctoThread(String name, Flusher handler)
   {
      // This constructor uses priority 1, while the marker variant uses the default 5 and never
      // reads marker.
      this(name, 1);
      this.handler = handler;
   }

   public OctoThread(String name, Flusher handler, byte marker)
   {
      this(name);
      this.handler = handler;
   }

   private static OctoThread currentOctoThread(Thread thread)
   {
      Object result;
      if(thread instanceof ReusableThread)
      {
         result = ((ReusableThread)thread).getTask();
      }
      else
      {
         // The shared lock serializes lookups in the thread map.
         synchronized(lock)
         {
            result = (OctoThread)logger.transform(thread);
            if(result == null)
            {
               result = null;
            }
         }
      }

      return (OctoThread)result;
   }

   private String getThreadName()
   {
      synchronized(this.monitor)
      {
         return this.threadName.name;
      }
   }

   private Label getThreadNameHolder()
   {
      synchronized(this.monitor)
      {
         return this.threadName;
      }
   }

   public static void sleepMillis(long millis)
   {
      if(millis < 0L)
      {
         Assert.assertLogged(false, "Negative sleep parameter");
      }

      // A zero duration skips the platform call, and the long value is cast to int before
      // sleeping.
      if(millis != 0L)
      {
         Platform.getPlatform().sleep((int)millis);
      }

   }

   private String buildName()
   {
      // For example, label "main" with full name "io-7" gives "main/io-7"; without a label name,
      // only "io-7".
      return this.threadName != null && this.threadName.name != null ? this.threadName.name + "/" + this.fullName: this.fullName;
   }

   public static OctoThread current()
   {
      return currentOctoThread(Thread.currentThread());
   }

   public static void sleepLong()
   {
      Platform.getPlatform().sleep(30000);
   }

   public static String currentThreadName()
   {
      OctoThread current;
      return (current = currentOctoThread(Thread.currentThread())) != null ? current.getThreadName(): "defbr";
   }

   public static String currentName()
   {
      Thread thread = Thread.currentThread();
      OctoThread current;
      return (current = currentOctoThread(thread)) != null ? current.getName(): thread.getName();
   }

   public static String dumpThreads()
   {
      StrBuilder text = new StrBuilder();

      for(int index = 0; index < threadPool.length; ++index)
      {
         if(threadPool[index] != null)
         {
            text.appendStringOrNull(threadPool[index].describeThreads());
         }
      }

      return text.toString();
   }

   public final void waitFor(long timeout)
   {
      // A timeout of 0 waits until runState reaches 2 and keeps waiting after each wakeup. A
      // positive timeout waits at most once and may return before that.
      if(timeout == 0L)
      {
         synchronized(this.monitor)
         {
            while(this.runState != 2)
            {
               this.monitor.waitFor(0L);
            }

            return;
         }
      }
      else
      {
         synchronized(this.monitor)
         {
            if(this.runState != 2)
            {
               this.monitor.waitFor(timeout);
            }

         }
      }
   }

   public final void setName(String name)
   {
      synchronized(this.monitor)
      {
         // A new Label is made instead of changing the old one, so threads that share the old
         // Label keep their name.
         this.threadName = new Label(name);
         if(this.worker != null)
         {
            this.worker.setName(this.buildName());
         }

      }
   }

   public void handleError(Throwable error)
   {
      UncaughtErrorReporter reporter = sharedRandom;
      reporter.reportUncaught(error);
   }

   public void runTask()
   {
      this.handler.flush();
   }

   final void markSleeping()
   {
      synchronized(this.monitor)
      {
         this.worker.setName("Sleeping OctoThread");
         this.runState = 2;
         this.monitor.notifyAll();
      }
   }

   public final void start()
   {
      synchronized(this.monitor)
      {
         // start succeeds only once. Any later call, even after the thread sleeps, throws.
         if(this.runState != 0)
         {
            throw new IllegalThreadStateException();
         }
         else
         {
            this.runState = 1;

            // If assign refuses this task, another thread is taken from the same priority pool.
            do
            {
               this.worker = threadPool[this.priority].acquireThread();
            }
            while(!this.worker.assign(this, this.buildName()));

         }
      }
   }

   public final String getName()
   {
      synchronized(this.monitor)
      {
         return this.fullName;
      }
   }

   public final String describeState()
   {
      TimedWaiter monitor = this.monitor;
      String state;
      synchronized(monitor)
      {
         if(this.runState == 1)
         {
            // With no worker assigned, the report is built from currentThread.
            if(this.worker == null)
            {
               state = DiagnosticsFacade.threadInfo(this.currentThread);
            }
            else
            {
               state = DiagnosticsFacade.threadInfo(this.worker);
            }
         }
         else
         {
            state = "NOT RUNNING";
         }

         return state;
      }
   }

   @Override
   public final String toString()
   {
      return "OctoThread " + this.fullName;
   }
}
