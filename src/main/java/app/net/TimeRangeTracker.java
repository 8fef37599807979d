/*
 * Keeps a minimum and a maximum per counter id, in arrays sized from the CounterManager's
 * universe. setPoint resets an index to a single value, or to an empty range for Long.MIN_VALUE.
 * extendRange widens the range at an index. Both first grow the arrays when the index lies beyond
 * them.
 */
package app.net;

public final class TimeRangeTracker
  {
  long[] mins,maxs;
  private CounterManager universe;
  
  
  public TimeRangeTracker(CounterManager mgr)
    {
    this.universe=mgr;
    mins=new long[universe.countersById.getUniverseSize()];
    maxs=new long[universe.countersById.getUniverseSize()];
    }
  
  // Grows both arrays to the current size of the universe
  private final void ensureCapacity(int idx)
    {
    if(idx>=mins.length)
      {
      // The arrays grow to the universe's current size rather than to idx+1, so growth relies on
      // the universe already covering idx.
      long[] lnLiveTo=new long[universe.countersById.getUniverseSize()];
      long[] lntLiveFrom=new long[universe.countersById.getUniverseSize()];
      
      if(idx>=lnLiveTo.length)
        {
        Assert.assertLogged(false,"Idx was "+idx+" while universe is "+universe.countersById.describe());
        }
        
      System.arraycopy(mins,0,lnLiveTo,0,mins.length);
      System.arraycopy(maxs,0,lntLiveFrom,0,maxs.length);
      
      
      mins=lnLiveTo;
      maxs=lntLiveFrom;
      
      if(idx>=mins.length)
        {
        Assert.assertLogged(false,"idx "+idx+" lmin "+mins.length);
        }
      }
    
    }
  
  
  final void extendRange(int idx, long incr)
    {
    this.ensureCapacity(idx);
    // New slots start at 0, so on an index never set through setPoint the range keeps 0 inside it;
    // extending with 5 gives min 0 and max 5.
    mins[idx]=Math.min(mins[idx],incr);
    maxs[idx]=Math.max(maxs[idx],incr);
    }
  
  public final void setPoint(int idx, long tick)
    {
    ensureCapacity(idx);
    if(tick==Long.MIN_VALUE)
      {
      // MAX/MIN is an empty range: the next extendRange sets both ends to its value.
      mins[idx]=Long.MAX_VALUE;
      maxs[idx]=Long.MIN_VALUE;
      }
    else
      {
      mins[idx]=maxs[idx]=tick;
      }
    }
  }
