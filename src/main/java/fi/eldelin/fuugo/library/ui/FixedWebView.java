package fi.eldelin.fuugo.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that takes the focus when touched, so its text fields get the keyboard even inside
 * focusable parents.
 */
public class FixedWebView extends WebView {

    public FixedWebView(Context context) {
        super(context);
        setOnTouchListener(new FixedWebViewTouchListener(this));
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new FixedWebViewTouchListener(this));
    }
}
