/*
 * Wraps the WebView that is found after inflation and sets it up for JavaScript and plugins, with
 * a chrome client picked by API level. Playback commands are passed to a WebViewConfig.
 * onFinishInflate must run before setConfig or setGestureListener, because both use webView.
 * setConfig must come before start, load, pause or play.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.videofrontend.WebViewConfig;
import fi.eldelin.fuugo.videofrontend.WebViewPlayerListener;

public class FlashPlayerView extends FrameLayout {

    private WebView webView;
    /**
     * Null until setConfig; start, load, pause and play need it set, while stop tolerates null.
     */
    private WebViewConfig config = null;
    private FlashFullscreenChromeClient chromeClient = null;
    /**
     * Null until setGestureListener creates it with the given listener.
     */
    GestureDetector gestureDetector;
    /**
     * Null until setHtml5FullscreenListener is called.
     */
    Html5FullscreenListener html5FullscreenListener = null;
 
    public FlashPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * start calls config.play, while play(streamUrl) below passes the URL to config.start.
     */
    public final void start() {
        config.play(webView);
    }

    public final void load(final String url) {
        config.loadPlayerUrl(webView, url);
    }

    public final void pause() {
        config.pause(webView);
    }

    public final void play(final String streamUrl) {
        config.start(webView, streamUrl);
    }

    public final void stop() {
        if (config != null) {
            config.stop(webView);
        }
    }

    /**
     * Does nothing when no WebView was found, and the field keeps its reference after destroy.
     */
    public final void releaseWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = (WebView)findViewById(R.id.flash_player_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        // API 17 and API 14 or higher apply the same settings. Both keep chromeClient so that
        // setPreviewMode can hide its custom view. Below API 14 a FlashWebChromeClient is used and
        // chromeClient stays null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            chromeClient = new FlashFullscreenChromeClient(this);
            webView.setWebChromeClient(chromeClient);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setAllowFileAccess(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            chromeClient = new FlashFullscreenChromeClient(this);
            webView.setWebChromeClient(chromeClient);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setAllowFileAccess(true);
        } else {
            webView.setWebChromeClient(new FlashWebChromeClient(this));
        }

        // On API 8 only, the "Android 2.2" text in the user agent is replaced with "Android 2.1",
        // so pages see the older version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            String ua = webView.getSettings().getUserAgentString();
            ua = ua.replace("Android 2.2", "Android 2.1");
            webView.getSettings().setUserAgentString(ua);
        }

        webView.setWebViewClient(new FlashWebViewClient(this));

        // setDisplayZoomControls exists only from API 11, so the zoom settings are applied just on
        // those levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
        }

        String ua = webView.getSettings().getUserAgentString();
    }

    /**
     * configureWithListener binds the listener to the already inflated webView, which must be
     * non-null here.
     */
    public void setConfig(final WebViewConfig config, final WebViewPlayerListener listener) {
        this.config = config;
        this.config.configureWithListener(webView, listener);
    }

    /**
     * The detector is built from the view's context, and FlashTouchListener is installed on the
     * WebView itself, not on this layout.
     */
    public void setGestureListener(final GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
        webView.setOnTouchListener(new FlashTouchListener(this));
    }

    public void setHtml5FullscreenListener(final Html5FullscreenListener listener) {
        html5FullscreenListener = listener;
    }

    /**
     * Leaves a fullscreen custom view by calling onHideCustomView on the kept chrome client. On
     * API levels below 14 it does nothing.
     */
    public void setPreviewMode() {
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
    }

    public interface Html5FullscreenListener {
        void onFullscreenEntered();

        void onFullscreenExited();
    }

}
