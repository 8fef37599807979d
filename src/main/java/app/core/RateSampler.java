package app.core;

import app.net.Assert;
import app.net.Clock;

/**
 * Maintains an efficient incremental average sampling system.
 * Type bits: 0x1 sum, 0x2 samples, 0x4 min, 0x8 max, 0x10 average, 0x20 rate.
 */
public final class RateSampler {
  /** Per-bucket sums */
  private final long[] sums;
  /** Per-bucket sample counts */
  private final long[] counts;
  /** Per-bucket minimums */
  private final long[] mins;
  /** Per-bucket maximums */
  private final long[] maxs;

  /** The instance type bits */
  private final int types;
  /** The number of buckets */
  private final int buckets;
  /** The duration in milliseconds of each bucket */
  private final long bucketWidth;
  /** The Clock instance supplying the current time ticks */
  private final Clock clock;
  /** The bucket position that the current time falls into */
  private int currentBucket = 0;
  /** The overall duration */
  private final long windowMillis;
  /** The start of the time that the current bucket represents */
  private long bucketStart = Long.MIN_VALUE;
  /** The time that the latest recordAt() was called */
  private long lastTime;
  /** The earliest time that something was recordAt()ed - used to smooth the rate at the beginning of time */
  private long earliest = Long.MAX_VALUE;
  /** The current sum over all buckets */
  private long sum = 0;
  /** The current sample count over all buckets */
  private long count = 0;
  /** The value to return when there is no samples */
  private long noValue;

  /**
   * Construct a five-second, 16-bucket average instance.
   * @param clock the clock instance to be used
   */
  public RateSampler(Clock clock) {
    // Type 16 is average, which also turns on sum and samples.
    this(clock, 16, 5000, 16);
  }

  /**
   * Construct a new instance.
   * @param clock the clock instance to be used
   * @param type the instance type bits
   * @param window the ms duration of the entire window
   * @param buckets the number of buckets
   */
  public RateSampler(Clock clock, int type, long window, int buckets) {
    // noValue is what queries return when there are no samples.
    this.noValue = -1;
    Assert.requireNonNull(clock);

    if (buckets <= 0) {
      Assert.assertLogged(false, "Buckets must be positiv");
    }
    this.clock = clock;
    // rate needs the sum
    if ((type & 0x20) != 0) {
      type |= 1;
    }
    // average needs the sum and the sample count
    if ((type & 0x10) != 0) {
      type |= 3;
    }
    if ((type & 1) != 0) {
      sums = new long[buckets];
    } else {
      sums = null;
    }
    if ((type & 2) != 0) {
      counts = new long[buckets];
    } else {
      counts = null;
    }
    if ((type & 4) != 0) {
      mins = new long[buckets];
    } else {
      mins = null;
    }
    if ((type & 8) != 0) {
      maxs = new long[buckets];
    } else {
      maxs = null;
    }
    this.types = type;
    this.buckets = buckets;
    // The width rounds up: a 5000 ms window over 16 buckets gives 313 ms, so the buckets span 5008
    // ms.
    this.bucketWidth = window / buckets + ((window % buckets != 0) ? 1 : 0);
    this.windowMillis = window;
    // With bucketStart at Long.MIN_VALUE, advancing to 0 clears every bucket and sets bucketStart
    // to 0. Empty min buckets hold Long.MAX_VALUE and empty max buckets hold Long.MIN_VALUE.
    advanceTo(0);
  }

  /**
   * Advance the buckets to the supplied time, clearing the buckets that have expired.
   * @param now a millisecond time value
   */
  private void advanceTo(long now) {
    // advance in time
    int i = 0;
    boolean more = true;
    // aging: While there is at least one more bucket before the end of the range
    while (more && i < buckets) {
      // Each step moves to the next bucket and clears it, for at most one full round.
      if (now >= bucketStart + bucketWidth) {
        // increment to the next bucket
        int c = currentBucket + 1;
        if (c >= buckets) {
          // truncate back to the beginning of the buckets array
          c = c - buckets;
        }
        // NB: a negative modulus can now happen
        if (c < 0) {
          // practically never happens as this implies two's complement wraparound
          c += buckets;
        }
        if (c < 0 || c >= buckets) {
          // truncate to the range
          c = c % buckets;
        }
        // advance reference
        this.currentBucket = c;
        // subtract the sum of the current bucket
        if ((types & 1) != 0) {
          // The reused bucket leaves the running totals before it is zeroed, so sum and count stay
          // equal to the bucket totals.
          this.sum -= sums[currentBucket];
          sums[currentBucket] = 0;
        }
        // subtract the count of the current bucket
        if ((types & 2) != 0) {
          this.count -= counts[currentBucket];
          counts[currentBucket] = 0;
        }
        if ((types & 4) != 0) {
          mins[currentBucket] = Long.MAX_VALUE;
        }
        if ((types & 8) != 0) {
          maxs[currentBucket] = Long.MIN_VALUE;
        }
        this.bucketStart += bucketWidth;
        i++;
      } else {
        more = false;
      }
    }
    if (i == buckets) {
      // After a full round bucketStart jumps to now, so a long gap costs at most one pass.
      bucketStart = now;
      //We have advanced a full windowlength, so every bucket has been cleared
      if (sum != 0 || count != 0) {
        Assert.assertThat(false, "Sum:" + sum + " Samples:" + count + " types:" + types);
      }
    }
  }

  /**
   * Return the most recent average, or the no-value marker if there are no samples.
   * @param now a millisecond time value
   * @return the average value
   */
  private long averageAt(long now) {
    if ((types & 0x10) == 0) {
      Assert.assertThat(false, "Type is not average: " + types);
    }
    advanceTo(now);
    // Integer division, so a sum of 10 over 4 samples gives 2.
    return count == 0 ? noValue : sum / count;
  }

  /**
   * Return the minimum
   * @param now a millisecond time value
   * @return the minimum value
   */
  private long minAt(long now) {
    if ((types & 4) == 0) {
      Assert.assertThat(false, "Type is not min: " + types);
    }
    advanceTo(now);
    long ret = Long.MAX_VALUE;
    for (int i = 0; i < buckets; i++) {
      if (mins[i] < ret) {
        ret = mins[i];
      }
    }
    // When every bucket still holds the empty marker, the result is noValue.
    return ret == Long.MAX_VALUE ? noValue : ret;
  }

  /**
   * Return the maximum
   * @param now a millisecond time value
   * @return the maximum value
   */
  private long maxAt(long now) {
    if ((types & 8) == 0) {
      Assert.assertThat(false, "Type is not max: " + types);
    }
    advanceTo(now);
    long ret = Long.MIN_VALUE;
    for (int i = 0; i < buckets; i++) {
      if (maxs[i] > ret) {
        ret = maxs[i];
      }
    }
    return ret == Long.MIN_VALUE ? noValue : ret;
  }

  /**
   * Return the most recent data rate if and only if this instance has the rate type.
   * @return the data rate
   */
  public final long getRate() {
    long now = clock.currentMillis();
    if ((types & 0x20) == 0) {
      Assert.assertThat(false, "Type is not rate: " + types);
    }
    advanceTo(now);
    long div1 = 1000 * sum;
    long div2 = bucketWidth * (buckets - 1);
    // Divides by the full buckets before the current one plus the time into the current one. Width
    // 313, 16 buckets and 100 ms in give 4695 + 100 = 4795, so a sum of 9590 gives 2000 per
    // second.
    return div1 / ((now - bucketStart) + div2);
  }

  /**
   * Calls recordAt() with the current time tick as supplied by the instance clock.
   * @param val the value to record
   */
  public final void recordNow(long val) {
    recordAt(clock.currentMillis(), val);
  }

  /**
   * Record a single event at the supplied time with the given value.
   * @param now a millisecond time value
   * @param val the event duration in ms or other value
   */
  public final void recordAt(long now, long val) {
    advanceTo(now);
    lastTime = now;
    if ((types & 1) != 0) {
      this.sum += val;
      sums[currentBucket] += val;
    }
    if ((types & 2) != 0) {
      this.count++;
      counts[currentBucket]++;
    }
    if ((types & 4) != 0) {
      // Min and max are kept per bucket and combined only at query time.
      if (val < mins[currentBucket]) {
        mins[currentBucket] = val;
      }
    }
    if ((types & 8) != 0) {
      if (val > maxs[currentBucket]) {
        maxs[currentBucket] = val;
      }
    }
    // earliest lets toString take the rate over a shorter span before the window has filled.
    earliest = Math.min(earliest, now);
  }

  /**
   * Get the most recent average at the current time
   */
  public final long getAverage() {
    return averageAt(clock.currentMillis());
  }

  /**
   * @return the number of samples in the window
   */
  public final long getSamples() {
    long now = clock.currentMillis();
    if ((types & 2) == 0) {
      Assert.assertThat(false, "Type is not samples: " + types);
    }
    advanceTo(now);
    return count;
  }

  public final void reset() {
    // Like the constructor, this clears every bucket and brings sum and count back to zero through
    // advanceTo.
    this.bucketStart = Long.MIN_VALUE;
    this.earliest = Long.MAX_VALUE;
    advanceTo(0);
  }

  /**
   * @return a string-representation of the sampled values
   */
  @Override
  public final String toString() {
    StrBuilder sb = new StrBuilder(64);
    long now = clock.currentMillis();
    sb.appendString("RateSampler(");
    if ((types & 0x20) != 0) {
      // before the window is filled, the rate is taken over the time since the first record
      long earliestSnapshot = earliest;
      if ((types & 0x20) == 0) {
        Assert.assertThat(false, "Type is not rate: " + types);
      }
      advanceTo(now);
      // Before the window fills, the divisor is the time since the first record but at least one
      // bucket width. A sum of 50 with 100 ms elapsed and width 313 gives 50000 / 313 = 159.
      sb.appendString("rate").appendChar('=').appendLong(earliestSnapshot < bucketStart - bucketWidth * (buckets - 1) ? 1000 * sum / ((bucketWidth * (buckets - 1)) + (now - bucketStart)) : 1000 * sum / Math.max(bucketWidth, now - earliestSnapshot)).appendChar(',');
    }
    if ((types & 0x10) != 0) {
      sb.appendString("average").appendChar('=').appendLong(averageAt(now)).appendChar(',');
    }
    if ((types & 1) != 0) {
      sb.appendString("sum").appendChar('=').appendLong(getSum(now)).appendChar(',');
    }
    if ((types & 4) != 0) {
      sb.appendString("min").appendChar('=').appendLong(minAt(now)).appendChar(',');
    }
    if ((types & 8) != 0) {
      sb.appendString("max").appendChar('=').appendLong(maxAt(now)).appendChar(',');
    }
    sb.truncate(1).appendString(")");
    return sb.toString();
  }

  private long getSum(long now) {
    if ((types & 1) == 0) {
      Assert.assertThat(false, "Type is not sum: " + types);
    }
    advanceTo(now);
    return sum;
  }

}
