/*
 * Keeps running sums for an estimate and writes derived values into its owning MultiRateEstimator.
 * It can start fresh, copy another instance, or be rebuilt from the seven-entry vector that
 * toVector produces, so state can be saved and restored. updateEstimate derives bias and slack
 * from the sums and the owner's total rate and call count.
 */
package app.net;

public final class MultiPlainEstimator {
   final MultiRateEstimator owner;
   double accumulated;
   int maxRate;
   int minRate;
   int bestIndex;
   int lastIndex;
   int steps;
   double invScale;
   double slope;
   double sumX;
   double sumX2;
   double sumX3;
   double sumY;
   double sumXY;

   /**
    * The rate and limit arguments are ignored; fields start from fixed defaults, bestIndex -1 and
    * every sum zero.
    */
   private MultiPlainEstimator(MultiRateEstimator owner, int rate, int limit) {
      this.owner = owner;
      this.maxRate = 34000;
      this.minRate = 2147483547;
      this.bestIndex = -1;
   }

   MultiPlainEstimator(MultiRateEstimator owner, MultiPlainEstimator source) {
      this.owner = owner;
      this.maxRate = source.maxRate;
      this.minRate = source.minRate;
      this.bestIndex = source.bestIndex;
      this.lastIndex = source.lastIndex;
      this.steps = source.steps;
      this.invScale = source.invScale;
      this.slope = source.slope;
      this.sumX = source.sumX;
      this.sumX2 = source.sumX2;
      this.sumX3 = source.sumX3;
      this.sumY = source.sumY;
      this.sumXY = source.sumXY;
   }

   private MultiPlainEstimator(MultiRateEstimator owner, double[] state) {
      this(owner, 34000, 2147483547);
      if(state != null) {
         // A non-null state needs exactly seven entries, the layout toVector writes.
         if(state.length != 7) {
            Assert.assertThat(false, "example.balancer.MultiPlainEstimator.java(MultiPlainEstimator.java:140)");
         }

         // entries 1..6 are stored pre-multiplied by entry 0
         double weight = 1.0D / state[0];
         this.sumX = state[1] * weight;
         this.sumX2 = state[2] * weight;
         this.sumX3 = state[3] * weight;
         this.sumY = state[4] * weight;
         this.sumXY = state[5] * weight;
         // Entry 6 is the owner's scale times the weight, so this recovers the scale; e.g. entry 0
         // of 4 and entry 6 of 20 give 5.
         double rateTerm = weight * state[6];
         this.slope = 2.3283064365386963E-6D;
         this.invScale = rateTerm * 2.3283064365386963E-6D;
      }

   }

   MultiPlainEstimator(MultiRateEstimator owner, double[] state, byte unused) {
      this(owner, state);
   }

   final void updateEstimate(double x) {
      double scale = 1.0D / MultiRateEstimator.totalRateOf(this.owner);
      // Negative bias is clamped to 0; e.g. sumX 10, sumX2 4, x 3 and scale 0.5 give (10 - 12) *
      // 0.5 = -1, stored as 0.
      this.owner.bias = Math.max(0, (int)((this.sumX - this.sumX2 * x) * scale));
      double slopeTerm = this.sumX2 * this.sumX2 * scale;
      double meanX = this.sumX * scale;
      double variance = ((this.sumXY - slopeTerm) * x - (this.sumY - this.sumX2 * meanX) * 2.0D) * x + (this.sumX3 - meanX * this.sumX);
      int calls = this.owner.callCount;
      // The last branch divides by calls - 1, so below two calls slack is bias / (calls + 1)
      // instead; e.g. bias 6 after one call gives 3.
      if(calls < 2) {
         this.owner.slack = this.owner.bias / (calls + 1);
      } else if(variance <= 0.0D) {
         this.owner.slack = 0;
      } else {
         this.owner.slack = (int)Math.sqrt(scale * (variance * (double)calls) / (double)(calls - 1));
      }

      this.owner.floor = this.lastIndex;
      this.owner.cursor = this.steps;
      this.owner.lastSegment = this;
   }

   final void setLevel(int level) {
      this.lastIndex = level;
      this.steps = 0;
      // bestIndex is lowered so it does not exceed the new level; e.g. 7 with level 5 becomes 5,
      // while -1 stays.
      if(this.bestIndex > level) {
         this.bestIndex = level;
      }

   }

   final double[] toVector(double weight) {
      double factor = weight / MultiRateEstimator.totalRateOf(this.owner);
      return new double[]{weight, this.sumX * factor, this.sumX2 * factor, this.sumX3 * factor, this.sumY * factor, factor * this.sumXY, (double)this.owner.scale * weight};
   }
}
