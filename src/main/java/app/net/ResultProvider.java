package app.net;

/**
 * Supplies a Result on request.
 */
public interface ResultProvider { Result getResult(); }
