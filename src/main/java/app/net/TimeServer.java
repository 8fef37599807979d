package app.net;

/**
 * The bandwidth granted to a shaped stream, in bits per second.
 */
public interface TimeServer {

    long getRate();
}
