package app.core;

public final class BufferFactory {

  /**
   * Creates a new default buffer.
   */
  public static BufferBase create() {
    // Every call returns a new instance; nothing is cached or shared.
    return new DefaultBuffer();
  }
}
