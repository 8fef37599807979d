package app.net;

/**
 * Supplies the bandwidth granted to a shaped stream.
 */
public interface ResultProvider { TimeServer getResult(); }
