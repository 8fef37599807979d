package app.net;

/**
 * Holds a name that is set once at construction.
 */
public final class Label {
    final String name;

    Label(String name) {
        this.name = name;
    }
}
