package fi.eldelin.fuugo.library.ui.player;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the flash player's web view: JavaScript dialogs, titles and progress as the
 * platform handles them. FlashFullscreenChromeClient adds HTML5 fullscreen.
 */
class FlashWebChromeClient extends WebChromeClient {
    final FlashPlayerView view;

    FlashWebChromeClient(FlashPlayerView view) {
        this.view = view;
    }
}
