/*
 * HttpRequestListener that also reports a count and redeclares onEvent.
 */
package app.net;

public interface TransportHandler extends HttpRequestListener {
    int getCount();
    
    @Override
    void onEvent(HttpRequest request);
}
