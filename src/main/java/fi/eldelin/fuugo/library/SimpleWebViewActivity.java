package fi.eldelin.fuugo.library;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page given in the "url" extra; every link opens in the same view
 * (SimpleWebViewClient).
 */
public class SimpleWebViewActivity extends Activity {

	WebView webView;

	@Override
	public void onBackPressed() {
		// Back walks the page history first and leaves only when there is nothing left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		String msg = "onCreate() - " + url;
		setContentView(R.layout.activity_simple_webview);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new SimpleWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
}
