/*
 * Single-method callback that is handed a Channel through onResponse.
 */
package app.net;

public interface ResponseListener {
    void onResponse(Channel channel);
}
