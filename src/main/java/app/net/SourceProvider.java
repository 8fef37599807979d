package app.net;

/**
 * Supplies an AbstractLoggedItem each time provide is called.
 */
public interface SourceProvider {
    public AbstractLoggedItem provide();
}
