package app.net;

import app.collections.HashMapBase;

/**
 * A class describing audio codec settings.
 **/
public final class AudioCodecSettings extends FieldBinder {
  WindowSpan settings;

  // If set, the block size is bound instead of the block time
  boolean blockMode;

  AudioCodecSettings(int bitrate, int blockSize, int blockTime, boolean blockMode) {
    this(new WindowSpan(bitrate,blockSize,blockTime),blockMode);
  }

  private AudioCodecSettings(WindowSpan settings, boolean blockMode) {
    this.settings = settings;
    this.blockMode = blockMode;
  }

  @Override public final Counter create(ShapedConnection con) {
    return settings;
  }

  @Override
  /** Java consistency **/
  public final boolean equals(Object other) { if (!(other instanceof AudioCodecSettings)) return false;
    AudioCodecSettings that = (AudioCodecSettings) other;
    return this.settings.equals(that.settings);
  }

  @Override public final int hashCode() {
    return settings.hashCode()+42;
  }

  /** Puts the parameters for the processor into groups **/
  @Override public final void bind(HashMapBase groups) {
    // A level of 16 is written as "128000".
    groups.put("maxbitrate",""+settings.level*8000);
    // Exactly one of blocksize or blocktime is bound, never both.
    if (blockMode)
      groups.put("blocksize", "" + settings.offset);
    else
      groups.put("blocktime", "" + settings.extent);
  }
}
