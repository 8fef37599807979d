package fi.eldelin.fuugo.library.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Chrome client that shows an HTML5 video's fullscreen view over the player's web view and tells
 * the Html5FullscreenListener when it comes and goes.
 */
final class FlashFullscreenChromeClient extends FlashWebChromeClient {
    private View customView = null;
    private CustomViewCallback customViewCallback = null;

    FlashFullscreenChromeClient(FlashPlayerView view) {
        super(view);
    }

    @Override
    public final void onShowCustomView(View customView, CustomViewCallback callback) {
        if (this.customView != null) {
            // Only one fullscreen view at a time.
            callback.onCustomViewHidden();
            return;
        }
        this.customView = customView;
        this.customViewCallback = callback;
        view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (view.html5FullscreenListener != null) {
            view.html5FullscreenListener.onFullscreenEntered();
        }
    }

    /**
     * Also called by the player to leave fullscreen (setPreviewMode); without a fullscreen view it
     * does nothing.
     */
    @Override
    public final void onHideCustomView() {
        if (customView == null) {
            return;
        }
        view.removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        if (view.html5FullscreenListener != null) {
            view.html5FullscreenListener.onFullscreenExited();
        }
    }
}
