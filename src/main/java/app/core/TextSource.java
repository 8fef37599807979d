/*
 * Declares two accessors: a PathRef source and a text string.
 */
package app.core;

public interface TextSource {
  PathRef getSource();

  String getText();
}
