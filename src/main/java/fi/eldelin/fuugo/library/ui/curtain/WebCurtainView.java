/*
 * Hosts a WebView as a collapsible curtain item that shows the URL carried by each media item.
 * start and stop switch an active flag on and off. updateItem loads attribute 4 of the item only
 * while the flag is on, and only when that URL differs from currentUrl. WebCurtainClient also
 * reads currentUrl to decide which navigations stay in this view.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

public class WebCurtainView extends FrameLayout implements CurtainItem {

  private WebView webView;
  ProgressBar progressBar;
  private boolean active = false;
  String currentUrl = "";

  public WebCurtainView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The WebView is created in code rather than inflated, and it joins the layout only in
    // onFinishInflate.
    webView = new WebView(context.getApplicationContext());
    webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    webView.setWebViewClient(new WebCurtainClient(this));

    // Enable JavaScript in the WebView.
    webView.getSettings().setJavaScriptEnabled(true);
  }

  @Override
  public final void start() {
    active = true;
  }

  @Override
  public final void updateItem(MediaItem item) {

    if (active) {
      String url = item.getAttribute(4);
      // Skipping a URL equal to currentUrl means repeated updates for the same item do not reload
      // the page.
      if (!url.equals(currentUrl)) {
        String logMessage = "update() - " + url;
        currentUrl = url;
        webView.loadUrl(url);
      }
    }
  }

  @Override
  public final void setVideo(Video video) {
  }

  @Override
  public final void stop() {
    active = false;
  }

  @Override
  public final View getView() {
    return this;
  }

  @Override
  public final boolean isCollapsible() {
    return true;
  }

  @Override
  public final boolean hasLegacyLayout() {
    return false;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Index 0 places the WebView beneath the inflated children, so the progress bar looked up next
    // draws on top of it.
    addView(webView, 0);

    progressBar = (ProgressBar) findViewById(R.id.empty_view);

    webView.setOnTouchListener(new WebCurtainTouchListener(this));
  }

  @Override
  public void setCurtainEventListener(final CurtainEventListener curtainEventListener) {
  }

  public void setHeight(int height) {
    String logMessage = "setHeight() - " + height;

    // The width stays MATCH_PARENT and only the height changes, replacing any layout params set
    // earlier.
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
  }

}
