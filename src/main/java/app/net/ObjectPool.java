package app.net;

import app.collections.ObjectHashMap;

/** Collects HTTP events in a hash map keyed by name. */
public final class ObjectPool implements HttpEvents {

  /** Assigns a given value to a given key of a hash map. */
  @Override
  public final void onEvent(QualifiedName key, TimedSource value) {
    // Every event is stored under its key without filtering. The map is created with an initial
    // size of SIZE (64).
    map.put(key, value);
  }

  /** The hash map used to look up values. */
  private final ObjectHashMap map = new ObjectHashMap(SIZE);

  private TextBase primary = null;

  private TextBase secondary = null;

  private Object[] pool = null;

  /** Initial size of the hash map. */
  private static final int SIZE = 64;
}
