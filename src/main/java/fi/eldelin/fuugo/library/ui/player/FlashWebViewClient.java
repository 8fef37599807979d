package fi.eldelin.fuugo.library.ui.player;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the flash player (links stay in the view): once a page is loaded the view
 * gets the focus, so the player gets the keys.
 */
final class FlashWebViewClient extends WebViewClient {
    final FlashPlayerView view;

    FlashWebViewClient(FlashPlayerView view) {
        this.view = view;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        webView.requestFocus();
    }
}
