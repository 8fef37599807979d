/*
 * Controls page loading for the web curtain. The progress bar is shown when a page starts and
 * hidden when it finishes. Any navigation to a URL other than the curtain's currentUrl is handed
 * to SimpleWebViewActivity instead of loading inside the curtain.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fi.eldelin.fuugo.library.SimpleWebViewActivity;

final class WebCurtainClient extends WebViewClient {

    final WebCurtainView webCurtainView;

    WebCurtainClient(WebCurtainView webCurtainView) {
        super();
        this.webCurtainView = webCurtainView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      webCurtainView.progressBar.setVisibility(View.GONE);
      String logMessage = "onPageFinished() - " + url;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      webCurtainView.progressBar.setVisibility(View.VISIBLE);
      String logMessage = "onPageStarted() - " + url;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      String logMessage = "shouldOverrideUrlLoading() - " + url;

      boolean overridden = false;
      // Returning false for the curtain's own URL lets the WebView load it in place. Any other URL
      // returns true, so the WebView does not load that URL itself.
      if (!url.equals(webCurtainView.currentUrl)) {
        // Open links other than the curtain's own page in a separate web view activity.
        Intent intent = new Intent(webCurtainView.getContext(), SimpleWebViewActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) webCurtainView.getContext()).startActivity(intent);

        overridden = true;
      }
      return overridden;
    }

}
