package app.net;

/** The conversion into rate controllers. */
public final class DefaultSearchConfig implements DoubleArrayConverter {

  /** Constructs the configuration object from defaults. */
  public DefaultSearchConfig() {
    this(QUANTIZATION);
  }

  @Override
  public final RateController convert(double[] source) {
    // Each conversion creates a new estimator with the same fixed settings.
    return new MultiRateEstimator(quantization, gain, decay, source);
  }

  /** The number of quantization steps. */
  final int quantization;

  /** The gain factor of the estimator. */
  final double gain;

  /** The decay factor of the estimator. */
  final double decay;

  /** Default number of quantization steps. */
  private static final int QUANTIZATION = 14;

  /**
   * Constructs the configuration object with the default values; the argument is ignored.
   */
  private DefaultSearchConfig(int q) {
    // The argument q is ignored, so every instance uses 14 steps, gain 1.02 and decay 1.05.
    quantization = 14;
    gain = 1.02;
    decay = 1.05;
  }
}
