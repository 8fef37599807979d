/*
 * Holds immutable limits for a named resource: a reserved amount capped at max, a change rate with
 * a fixed shift of 25, and three priorities for the reserved, used and optional shares. The public
 * constructor spreads the priorities 500 apart around its value and always passes POLL_DEFAULT as
 * the change rate. The private constructor then logs and clamps negative amounts and reorders the
 * priorities.
 */
package app.net;

public final class ResourceLimits
  {
  public final String name;
  public final long reserved, max, changeRate;
  public final int changeRateShift;
  private final int[] priorities=new int[3];

  private static final long POLL_DEFAULT=1000000;

  /**
   * Invalid values are logged and corrected; priorities that are not
   * ordered reserved &gt;= used &gt;= optional are sorted.
   */
  private ResourceLimits(final String _name, 
          long _reserved, int _reservePrio, int _usedPrio, int _optionalPrio, long _max,  
          long _changeRate)
    {
    if(_reserved < 0)
      {
      Log.logWithLevel("set(...): invalid value _reserved: " + _reserved, 5, "ResUser2C");
      _reserved = 0;
      }

    // Out-of-order priorities are sorted into descending order in three compare-and-swap steps.
    // For example, reserved 1, used 2 and optional 3 become 3, 2 and 1.
    if(_reservePrio<_usedPrio||_usedPrio<_optionalPrio)
      {
      Log.logWithLevel("set(...): Invalid priorities: reserved="+_reservePrio+", used="+_usedPrio+", extra="+_optionalPrio,5,"ResUser2C");
      int lowest;
      if(_reservePrio<_optionalPrio)
        lowest=_reservePrio;
      else
        {
        lowest=_optionalPrio;
        _optionalPrio=_reservePrio;
        }
      if(_optionalPrio<_usedPrio)
        _reservePrio=_usedPrio;
      else
        {
        _reservePrio=_optionalPrio;
        _optionalPrio=_usedPrio;
        }
      if(_optionalPrio<lowest)
        _usedPrio=lowest;
      else
        {
        _usedPrio=_optionalPrio;
        _optionalPrio=lowest;
        }
      }


    if(_max < 0)
      {
      Log.logWithLevel("set(...): invalid value _max: " + _max, 5, "ResUser2C");
      _max = 0;
      }

    if(POLL_DEFAULT < 0)
      {
      Log.logWithLevel("set(...): invalid value _changeRate: " + POLL_DEFAULT, 5, "ResUser2C");
      _changeRate = 0;
      }



    this.name = _name;

    // reserved never exceeds max: a reserved value of 800 with a max of 500 is stored as 500.
    this.reserved = Math.min(_max, _reserved);
    this.max = _max;
    {
    this.changeRateShift = 25;
    this.changeRate = _changeRate;
    }
    this.priorities[0]=_reservePrio;
    this.priorities[1]=_usedPrio;
    this.priorities[2]=_optionalPrio;
    }


  public ResourceLimits(final String uid, final long reserved, final int optionalPrio, final long paradise)
    {
    // A value of 100 yields priorities 600, 100 and -400, which are already in order.
    this(uid,reserved,optionalPrio+500,optionalPrio, optionalPrio-500,paradise,POLL_DEFAULT);
    }

  }
