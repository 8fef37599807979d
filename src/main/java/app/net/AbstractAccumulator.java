package app.net;

public abstract class AbstractAccumulator {
    final Balancer owner;
    //Cached result of computeResult(); cleared whenever the sums change.
    RateController cachedResult;
    private double[] sums;
    private double weight = 1;

    protected AbstractAccumulator(Balancer st) {
        this.owner = st;
    }

    public abstract int size();

    public final int buff(boolean nothingFast) {
        int n = this.owner.typeCode;
        // With nothingFast set and no usable result (a cached controller that is not empty, or no
        // cache and no sums), the fallback is typeCode / 375. For example, 750 gives 2.
        if (nothingFast && (this.cachedResult != null ? !this.cachedResult.isEmpty() : this.sums == null))
        {
            n /= 375;
        } else {
            n = this.computeResult().deadlineFor(n);
        }
        return n;
    }

    final void accumulate(RateController st) { //Lægger de vægtede koefficienter fra st til sums.
        if (!st.isEmpty()) {
            // Cleared before the null check, so even a null sample invalidates the cached result.
            this.cachedResult = null;
            double[] samples = st.computeCoefficients(this.weight);
            if (samples != null) {
                if (this.sums == null) {
                    // The returned array is kept, not copied, and later samples are added into it
                    // in place.
                    this.sums = samples; //Firsts iteration.
                } else {
                    for (int i = 0; i < samples.length; i++) {
                        this.sums[i] += samples[i]; //Adds the two iterations.
                    }
                }
                // Each sample is weighted 1.2 times the previous one, so newer samples count more.
                this.weight *= 1.2;
                if (this.weight >= 1e3) { //Prevent the numbers for growing too big, so we lose precision.
                    // After 38 samples the weight reaches about 1026. Dividing the sums by it and
                    // restarting at 1 keeps old and new samples in the same proportion.
                    for (int i = 0; i < this.sums.length; i++) {
                        this.sums[i] /= this.weight;
                    }
                    this.weight = 1;
                }
            }
        }
    }

    private RateController computeResult() {
        if (this.cachedResult == null) {
            // Sums are never modified here: each member array receives the running total and then
            // becomes it.
            double[] result = this.sums;
            BalancerConnection[] c = this.owner.connections;
            for (int i = 0; i < c.length; i++) {
                BalancerConnection g = c[i];
                if (g != null && g.owner == this) {
                    double[] member = g.stats.computeCoefficients(this.weight);
                    if (member != null) {
                        if (result != null) {
                            for (int j = 0; j < member.length; j++) {
                                member[j] += result[j];
                            }
                        }
                        result = member;
                    }
                }
            }
            // The total is null when there are no sums and no member coefficients; it is still
            // passed to createController.
            this.cachedResult = this.owner.strategy.convert(result);
        }
        return this.cachedResult;
    }

    protected abstract void onFlush(boolean cleared);

    final RateController takeResult() {
        RateController result = this.computeResult();
        if (result == null) {
            result = this.owner.strategy.convert(null);
        }
        // Clearing the cache makes the next buff or takeResult recompute from the current sums and
        // connections.
        this.cachedResult = null;
        return result;
    }

    protected void onRemove(BalancerConnection g1) {
    }

    protected boolean accepts(BalancerConnection g1) {
        return true;
    }

}
