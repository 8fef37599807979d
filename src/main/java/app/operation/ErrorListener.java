package app.operation;

/**
 * Told about a throwable that a task of a SyncTSComponent did not catch.
 */
public interface ErrorListener {
  void onError(Throwable error);
}
