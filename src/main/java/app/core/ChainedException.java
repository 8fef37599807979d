package app.core;

import app.xml.XmlAttributed;

/**
  * This is a ChainedException. It is
  * constructed with a short text describing the exception, and
  * the cause can then be added later. An optional context text is
  * put in front of the message.
  */
public class ChainedException extends Exception {
  private final String message;
  private String contextPrefix;
  /**
   * Kept here instead of in Throwable, so initCause may be called more than once, including with
   * null.
   */
  private Throwable cause = null;

/**
  * Creates an exception with the text found for keyword in context as prefix.
  */
  public ChainedException(final XmlAttributed context, final String keyword, final String msg) {this(context.findNode(keyword), msg);}

/**
  * Creates an exception with the text of context, if any, as prefix.
  */
  public ChainedException(final TextSource context, final String msg) {this(context != null ? context.getText() : (String)null, msg);}

/**
  * Creates an exception without prefix.
  */
  public ChainedException(final String msg) {
    super(msg); this.message = msg;
    this.contextPrefix = null;
  }

  private ChainedException(final String context, final String msg) {
    super(msg); this.contextPrefix = context; this.message = msg;
  }

  private String prefixText() {
    // A null prefix adds nothing. A prefix longer than 100 chars is followed by a line break
    // instead of a space.
    return this.contextPrefix == null ? "" : (this.contextPrefix.length() <= 100 ? this.contextPrefix + ": " : this.contextPrefix + ":\n");
  }

  public final ChainedException withContext(final TextSource text) {
    // Replaces any existing prefix; a null text leaves it unchanged.
    if (text != null) this.contextPrefix = text.getText();
    return this;
  }

  public final ChainedException withContextIfAbsent(final TextSource text) {
    // Keeps an existing prefix and only fills in a missing one.
    if (this.contextPrefix == null && text != null) this.contextPrefix = text.getText();
    return this;
  }

  @Override
  public final Throwable getCause() {return this.cause;}

  @Override
  public final String getMessage() {return prefixText() + this.message;}


/**
  * Sets the cause. Null can be passed as argument.
  */
  @Override
  public final Throwable initCause(final Throwable r) {this.cause = r; return(this);}

/**
  Returns the prefix followed by the text of the cause if one is set, otherwise
  followed by the message.
*/
  @Override
  public final String toString() {
    // When a cause is set, its toString replaces the message.
    return prefixText() + (this.cause != null ? this.cause.toString() : this.message);
  }
}
