package app.core;

/**
 * A PathRef that holds its text in memory.
 */
public final class TextNode extends PathRef {
  /**
   * Fixed at construction, so getText always returns this same reference.
   */
  public final String text;

  public TextNode(String text) {
    this.text = text;
  }

  @Override
  public final String getText() {
    return text;
  }
}
