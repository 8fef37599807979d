/*
 * Gives a FixedWebView focus when it is pressed or released, then lets normal touch handling carry
 * on.
 */
package fi.eldelin.fuugo.library.ui;

import android.view.MotionEvent;
import android.view.View;

final class FixedWebViewTouchListener implements View.OnTouchListener
{
    final FixedWebView webView;

    FixedWebViewTouchListener(FixedWebView webview) {
        webView = webview;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) v.requestFocus();
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles its own scrolling
        // and clicks.
        return false;
    }
}
