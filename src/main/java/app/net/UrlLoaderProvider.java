/*
 * Supplies URL loaders and stream buffers; DEFAULT is one shared NullState instance.
 */
package app.net;

public interface UrlLoaderProvider {
    static final UrlLoaderProvider DEFAULT = new NullState();
    
    UrlLoader createHandler();
    
    StreamBase createBuffer();
}
