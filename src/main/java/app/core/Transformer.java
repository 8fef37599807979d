package app.core;

/**
  * This is a text transformer.
  */
public interface Transformer {

  /**
   * Returns the Appender holding the result, which need not be buf.
   */
  Appender transform(Appender buf);
}
