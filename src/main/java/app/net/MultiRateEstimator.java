/*
 * Estimates a rate from timed samples using an array of segment estimators, each covering a range
 * from its maxRate up to its minRate. Each adjust call may reset, merge or split segments, then
 * decays and rescales the shared weights and adds the sample to every segment's sums. It sets
 * scale to the smallest invScale/slope ratio among the segments and feeds that scale to the
 * segment whose range contains it. computeCoefficients reads only segment 0 and returns null until
 * adjust has run once.
 */
package app.net;

public final class MultiRateEstimator extends RateController
{
    /**
     * n is the segment capacity, and only slot 0 is filled here. Without bias, totalRate starts at
     * 0, so isEmpty holds until the first adjust call adds step.
     */
    public MultiRateEstimator(int n, double weight, double adapt, double[] bias)
    {
        segments = new MultiPlainEstimator[n];
        scale2 = 1.0;
        decay = weight;
        gain = adapt;
        segments[0] =
                new MultiPlainEstimator(this, bias, (byte) 0);
        if (bias != null)
        {
            totalRate = 1;
            step = 0.4;
            // scale is the integer part of bias[6]/bias[0] (for example, 90000/2 gives 45000),
            // while segment 0 is seeded with the unrounded ratio.
            double ratio = bias[6] / bias[0];
            scale = (int) ratio;
            if (!(scale > 0))
                Assert.assertLogged(false, "lambda is " + scale + " computed as " + bias[6] + "/" + bias[0]);
            segments[0].updateEstimate(ratio);
        }
        else
        {
            totalRate = 0;
            step = 1;
        }
    }

    /**
     * Static accessor for the weight total that isEmpty compares with zero.
     */
    static double totalRateOf(MultiRateEstimator m)
    {
        return m.totalRate;
    }

    final MultiPlainEstimator[] segments;
    private double totalRate;
    private double step;
    private double scale2;
    final double decay;
    final double gain;
    /**
     * callCount counts adjust calls; lastTime ends each adjust call holding that call's i2.
     */
    int callCount;
    int lastTime = 0;
    MultiPlainEstimator lastSegment = null;

    /**
     * Updates the first segment whose range satisfies maxRate <= scale <= minRate; when none does,
     * el receives the update instead.
     */
    private void selectSegment(MultiPlainEstimator el)
    {
        MultiPlainEstimator el2 = el;
        for (int i = 0; i < this.segments.length; i++)
        {
            if (this.segments[i] == null)
                continue;
            if (this.segments[i].maxRate <= this.scale && this.scale <= this.segments[i].minRate)
            {
                el2 = this.segments[i];
                break;
            }
        }
        el2.updateEstimate(this.scale);
    }

    protected final void adjust(int i, int i1, int i2)
    {
        // A sample index at or beyond lastTime resets every segment's level to that index and
        // clears their pending accumulated time.
        if (i >= lastTime)
        {
            for (int j = 0; j < this.segments.length; j++)
            {
                if (this.segments[j] == null)
                    continue;
                this.segments[j].setLevel(i);
                this.segments[j].accumulated = 0;
            }
            lastTime = i;
        }
        else
        {
            if (i > this.segments[0].lastIndex)
            {
                // When the array is full, one slot is freed first, either by merging a pair or by
                // dropping the last segment, so the split below has room.
                if (this.segments[this.segments.length-1] != null)
                {
                    int jx = -1;
                    int min = Integer.MAX_VALUE;
                    int j = 1;
                    // find min estimation index.
                    // jx records which segment causes the minIndex.
                    while (true)
                    {
                        if (j >= this.segments.length)
                            break;
                        if (this.segments[j] == null)
                            break;
                        MultiPlainEstimator el2 = this.segments[j];
                        if (el2.bestIndex < min)
                        {
                            min = el2.bestIndex;
                            jx = j;
                        }
                        j++;
                    }
                    if (!(j > 2))
                        Assert.assertThat(false, "streamco.balancer.MultiPlainEstimator.java(MultiPlainEstimator.java:501)");
                    int exp = this.segments[j - 1].lastIndex;
                    // The merge is taken when the last segment's lastIndex lags i by no more than
                    // 16 times the lag of the smallest bestIndex, plus 60000; otherwise the last
                    // segment is dropped.
                    if (jx >= 0 && i - exp <= (i - min) * 16 + 60000)
                    {
                        // merge segments and delete
                        MultiPlainEstimator leftEl = this.segments[jx - 1];
                        MultiPlainEstimator rightEl = this.segments[jx];
                        if (!(leftEl.minRate == rightEl.maxRate))
                            Assert.assertThat(false, "streamco.balancer.MultiPlainEstimator.java(MultiPlainEstimator.java:519)");
                        double d1 = Math.log(leftEl.maxRate);
                        double d2 = Math.log(rightEl.maxRate);
                        double d3 = Math.log(rightEl.minRate);
                        // d4 places the shared boundary on a log scale between the two outer
                        // bounds. For bounds 1000, 10000 and 100000 it is 0.5, and each left sum
                        // moves that fraction of the way toward the right one.
                        double d4 = (d3 - d2) / (d3 - d1);
                        if (!(0 <= d4 && d4 <= 1))
                            Assert.assertThat(false, "streamco.balancer.MultiPlainEstimator.java(MultiPlainEstimator.java:171)");
                        if (!(rightEl.lastIndex == leftEl.lastIndex))
                            Assert.assertThat(false, "streamco.balancer.MultiPlainEstimator.java(MultiPlainEstimator.java:172)");
                        if (!(rightEl.steps == leftEl.steps))
                            Assert.assertThat(false, "streamco.balancer.MultiPlainEstimator.java(MultiPlainEstimator.java:173)");

                        leftEl.sumX += d4 * (rightEl.sumX - leftEl.sumX);
                        leftEl.sumX2 += d4 * (rightEl.sumX2 - leftEl.sumX2);
                        leftEl.sumX3 += d4 * (rightEl.sumX3 - leftEl.sumX3);
                        leftEl.sumY += d4 * (rightEl.sumY - leftEl.sumY);
                        leftEl.sumXY += d4 * (rightEl.sumXY - leftEl.sumXY);
                        // Compares the two invScale/slope ratios by cross-multiplying, which
                        // matches the ratio order when both slopes are positive, and keeps the
                        // right pair when its ratio is smaller.
                        if (rightEl.invScale * leftEl.slope < leftEl.invScale * rightEl.slope)
                        {
                            leftEl.invScale = rightEl.invScale;
                            leftEl.slope = rightEl.slope;
                        }
                        leftEl.minRate = rightEl.minRate;

                        // remove right segment
                        System.arraycopy(this.segments, jx + 1, this.segments, jx, this.segments.length - (jx + 1));
                        this.segments[this.segments.length - 1] = null;
                    }
                    else
                    {
                        // remove last segment
                        this.segments[j - 1] = null;
                        // The new last segment gets an upper bound near Integer.MAX_VALUE, so its
                        // range stays open above.
                        this.segments[j - 2].minRate = Integer.MAX_VALUE - 100;
                    }
                }

                // split segment
                int j;
                for (j = 0; this.segments[j] != null; j++)
                {
                    MultiPlainEstimator el3 = this.segments[j];
                    // d5 is the rate implied by this segment: 2^32 times the elapsed index,
                    // divided by steps. An elapsed index of 1000 with steps equal to 2^32 gives
                    // 1000.
                    double d5 = 4.294967296E9 * (i - el3.lastIndex) / el3.steps;

                    // If the whole range lies below d5 (allowing 1 percent plus 1), the segment is
                    // reset and the scan moves on. If the range starts at or above d5, the scan
                    // stops. Otherwise d5 cuts the segment in two: a range of 34000 to 100000 with
                    // d5 of 50000 leaves this segment at 34000 to 50000, and a new segment built
                    // from it, with maxRate 50000, is inserted right after it.
                    if (el3.minRate <= 1.01 *  d5 + 1)
                    {
                        el3.setLevel(i);
                        continue;
                    }

                    if (el3.maxRate >= 0.99 * d5 - 1)
                    {
                        el3.bestIndex = Integer.MAX_VALUE;
                    }
                    else
                    {
                        MultiPlainEstimator el2 = new MultiPlainEstimator(this, el3);
                        el2.maxRate = (int) (d5 + 0.5);
                        el3.minRate = el2.maxRate;
                        el3.setLevel(i);
                        el2.bestIndex = Integer.MAX_VALUE;
                        // Shifts the later slots right by one to make room; whatever is in the
                        // last slot falls off the end.
                        System.arraycopy(this.segments, j + 1, this.segments, j + 2, this.segments.length - (j + 2));
                        this.segments[j + 1] = el2;
                    }
                    break;
                }
            }
        }

        // Forcing i1 to at least 1 keeps the fallback scale division below finite and makes steps
        // grow on each call.
        if (i1 <= 0)
            i1 = 1;

        // rescale and decay the accumulated sums
        if (this.callCount != 0)
        {
            // Dividing scale2 and every invScale and slope by 1024 together bounds their size
            // without changing their ratios, so each segment's estimate stays the same. The
            // totalRate block below does the same for step and the sums.
            if (this.scale2 > 1024)
            {
                this.scale2 /= 1024;
                for (int l1 = 0; l1 < this.segments.length; l1++)
                {
                    if (this.segments[l1] == null)
                        continue;
                    MultiPlainEstimator el4 = this.segments[l1];
                    el4.invScale /= 1024;
                    el4.slope /= 1024;
                }
            }

            if (this.totalRate > 1024)
            {
                this.totalRate /= 1024;
                this.step /= 1024;
                for (int l2 = 0; l2 < this.segments.length; l2++)
                {
                    if (this.segments[l2] == null)
                        continue;
                    MultiPlainEstimator el5 = this.segments[l2];
                    el5.sumX /= 1024;
                    el5.sumX2 /= 1024;
                    el5.sumX3 /= 1024;
                    el5.sumY /= 1024;
                    el5.sumXY /= 1024;
                }
            }

            // Each later call multiplies scale2 by decay and step by gain, so when these exceed 1,
            // newer samples weigh more than older ones.
            this.scale2 *= this.decay;
            this.step *= this.gain;
        }

        this.callCount++;
        this.totalRate += this.step;
        double d1 = this.scale2 * (i2 - this.lastTime); // scaled elapsed time
        double d2 = this.scale2 * i1 / 4.294967296E9;  // scaled added "rate"
        MultiPlainEstimator el = null;
        this.scale = Integer.MAX_VALUE;
        for (int j1 = 0; j1 < this.segments.length; j1++)
        {
            if (this.segments[j1] == null)
                continue;
            MultiPlainEstimator el3 = this.segments[j1];
            if (el3.steps != 0)
            {
                el3.invScale += el3.accumulated + d1;
                el3.slope += d2;
                el3.accumulated = 0.0;
            }
            else
            {
                // A segment with no steps yet banks a tenth of the elapsed time, which is added to
                // invScale once it has steps.
                el3.accumulated += 0.1 * d1;
            }
            int i3;
            // A zero slope yields the cap Integer.MAX_VALUE - 100, which counts as no estimate in
            // the fallback check below.
            if (el3.slope == 0.0)
                i3 = Integer.MAX_VALUE - 100;
            else
                i3 = (int) Math.min(Integer.MAX_VALUE - 100,el3.invScale / el3.slope);

            double d3 = this.step;
            double d4 = Math.max(0, i2 - el3.lastIndex);
            el3.steps += i1;
            double d5 = el3.steps / 4.294967296E9;
            double d6 = d3 * d4;
            double d7 = d3 * d5;
            el3.sumX += d6;
            el3.sumX2 += d7;
            el3.sumX3 += d4 * d6;
            el3.sumY += d6 * d5;
            el3.sumXY += d7 * d5;
            // Because the test is <=, a tie goes to the later segment.
            if (i3 <= this.scale)
            {
                el = el3;
                this.scale = i3;
            }
        }

        // When no segment gave an estimate, scale falls back to 2^32 times the elapsed time
        // divided by i1. An elapsed time of 1 with i1 of 2^17 gives 32768, which the floor below
        // then raises to 34000.
        if (this.scale >= Integer.MAX_VALUE - 100)
            this.scale = (int) Math.min(Integer.MAX_VALUE - 100, 4.294967296E9 * (i2 - this.lastTime) / i1);
        if (this.scale < 34000)
            this.scale = 34000;
        this.selectSegment(el);

        lastTime = i2;
    }

    /**
     * Returns null before the first adjust call; after that, only segment 0 supplies the vector.
     */
    protected final double[] computeCoefficients(double d)
    {
        if (this.callCount == 0)
            return null;
        else
            return this.segments[0].toVector(d);
    }

    /**
     * Forces scale to s and updates the segment whose range holds it, or segment 0 when none does.
     */
    protected final void adjustBias(int s)
    {
        scale = s;
        selectSegment(this.segments[0]);
    }

    /**
     * Resets every segment's level to s1, sets the inherited floor to s1 and sets cursor to 0.
     */
    protected final void adjustSlack(int s1)
    {
        for (int i = 0; i < this.segments.length; i++)
        {
            if (this.segments[i] != null)
                this.segments[i].setLevel(s1);
        }
        this.floor = s1;
        this.cursor = 0;
    }

    protected final boolean isEmpty()
    {
        return totalRate == 0;
    }

    /**
     * Returns true only while callCount + i is below 2: callCount 0 with i of 1 gives true, and
     * callCount 1 with i of 1 gives false.
     */
    protected final boolean tryConsume(int i)
    {
        return callCount + i < 2;
    }
}
