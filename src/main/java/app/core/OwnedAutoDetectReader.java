package app.core;

/**
 * An AutoDetectReader that hands each new delegate to its owner.
 */
public final class OwnedAutoDetectReader extends AutoDetectReader {
  final TrackingReader owner;

  OwnedAutoDetectReader(TrackingReader owner, AutoDetectReader that) {
    super(that);
    this.owner = owner;
  }

  @Override
  protected final void onDelegateChanged(CharReader newDelegate) {
    // Keeps owner.source on the current delegate; this runs on every change and before every
    // delegated read.
    owner.input = newDelegate;
  }
}
