/*
 * Runnable that unregisters the handler stored under its key from the DispatchHttp it holds.
 */
package app.net;

public final class StringDispatch implements Runnable {

    StringDispatch(DispatchHttp dispatchHttp, String s) {
        dispatcher = dispatchHttp;
        key = s;
    }

    @Override
    public final void run() {
        dispatcher.unregisterHandler(key);
    }

    private final DispatchHttp dispatcher;
    private final String key;
}
