/*
 * Single-method strategy that computes an integer score from a BufferWriter.
 */
package app.core;

public interface Scorer
{
  int score(BufferWriter dst);
}
