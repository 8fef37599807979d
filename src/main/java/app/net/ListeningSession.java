/*
 * ManagedSocket that additionally accepts a ResultListener through onResult.
 */
package app.net;

public interface ListeningSession extends ManagedSocket {

    public abstract void onResult(ResultListener resultListener);
}
