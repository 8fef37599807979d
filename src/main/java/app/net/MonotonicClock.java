/*
 * These are static clock helpers centered on advance. Under clockLock, advance adds a running
 * offset to the platform's raw ticks and starts at 1 on the first call. A backward jump of just
 * under 2^32 is treated as a 32-bit counter wrap, and any other backward jump is absorbed by
 * holding time or moving it forward. Each jump is logged once, outside the lock. now and
 * nowMonotonic both return advance.
 */
package app.net;

import app.core.Appender;
import app.core.DurationFormat;
import app.core.StrBuilder;
import app.diagnostics.DiagnosticsFacade;
import app.log.Platform;

/**
 * Provides milliseconds which never run backwards, compensating jumps of
 * the platform's tick counter.
 */
public final class MonotonicClock
  {
  private static final TimedWaiter clockLock=TimedWaiter.forObject("OctoSystem millis");
  /**
   * last starts at 1L<<62 to mark that no reading was taken yet. offset maps raw ticks to the
   * returned time. lastJump records the reading at which a jump was last reported.
   */
  private static long offset=0,last=1L<<62,lastJump=0;
  private static long nextWarning=0;
  public static boolean enabled=true;
  
  public static final long requirePositive(final long millis)
    {
    // A non-positive value is only reported through assertLogged; the value is returned unchanged
    // either way.
    if(millis<=0)
      {
      Assert.assertLogged(false,"Non-positiv millis");
      }

    return(millis);
    }
  
  public static String stackTraceOf(final Throwable ex)
    {
    final StrBuilder tb=new StrBuilder();
    MonotonicClock.dumpTrace(tb,ex);
    return(tb.toString());
    }
  
  
  
  public static void exit()
    {
    System.exit(0);
    }
  
  public static void dumpTrace(final Appender buffer,final Throwable ex)
    {
    DiagnosticsFacade.report(buffer,ex);
    buffer.appendStringOrNull("(Deobfuscation file: android-sdk-131016B@v314.map)");
    buffer.appendStringOrNull(System.getProperty("line.separator"));
    }
  
  
  public static long now()
    {
    return(advance());
    }
  
  
  public static long nowMonotonic()
    {
    return(advance());
    }
  
  public static long wallClockMillis()
    {
    return(System.currentTimeMillis());
    }
  
  private static long advance()
    {
    int shouldReport=0;
    
    long mic,now,passed;
    synchronized(clockLock)
      {
      mic=Platform.getPlatform().currentTime();
      
      now=mic+offset;
      
      passed=now-last;
      if(passed>=0)
        {
        // A forward step longer than an hour is kept and only logged.
        if(passed>60*60*1000)
          shouldReport=15;
        }
      // Marker for the uninitialized clock
      else if(last==1L<<62)
        {
        // On the first call the offset is chosen so that this reading becomes 1; for example, a
        // raw reading of 5000 gives an offset of -4999.
        offset=1-now;
        now=1;
        last=1;
        passed=0;
        }
      else
        {
        boolean wrapped=false;
        // A jump back by almost 2^32 may be a 32 bit tick counter wrapping around
        if(passed>-(1L<<32)&&passed<-(1L<<32)+24*3600*1000)
          {
          final long lastOffset=(last-offset);
          // The jump counts as a wrap only if both the current and the previous raw values fit in
          // 32 bits, read as either signed or unsigned. Example: a previous raw value of
          // 0xFFFFFF00 and a new one of 0x100 give passed = -0xFFFFFE00. Adding 2^32 turns that
          // into +512 ms.
          if((mic==(int)mic&&lastOffset==(int)lastOffset)||(mic>>>32)==0&&(lastOffset>>>32)==0)
            {
            offset+=1L<<32;
            passed+=1L<<32;
            now=last+passed;
            if(passed>60*60*1000)
              shouldReport=15;
            wrapped=true;
            }
          }
        if(!wrapped)
          {
          // Report each jump only once
          if(lastJump!=last)
            {
            // A step back of at most 2 ms is logged at level 15. Larger steps are logged at level
            // 5 at most once per clock hour, and at level 12 in between.
            if(passed>=-2)
              shouldReport=15;
            else
              {
              if(last>nextWarning)
                {
                shouldReport=5;
                nextWarning=last+3600*1000;
                }
              else
                {
                shouldReport=12;
                }
              }
            lastJump=last;
            }
    
          // Prevent the time from moving backwards
          if(passed>=-100)
            now=last;
          else if(passed>=-1000)
            {
            now+=1000;
            offset+=1000;
            }
          else
            {
            offset-=passed;
            now=last;
            }
          }
        }
      last=now;
      }
    
    // The report is written after clockLock is released, so logging does not hold up other callers
    // of advance.
    if(shouldReport!=0)
      {
      Log.logWithLevel(Platform.getPlatform().timeSourceName()+" (="+mic+") jumped "+DurationFormat.formatDuration(passed),shouldReport|0x1000,"OctoSys");
      }
    
    return(now);
    }
  
  
  }
