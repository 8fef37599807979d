package app.net;

/**
 * Something that holds an operating-system resource and can be stopped, releasing it.
 */
public interface StoppableResource {
    void stop();
}
