package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.FixedWebView;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

/**
 * Section that shows the web page of its first item (thumbnail slot 4, as for advertisement
 * items) in a web view inside webview_container. Links leave the page through WebViewUrlClient;
 * the select key (centre or enter) reports the item to the selection listener.
 */
public class WebViewSectionLayout extends LinearLayout implements SectionLayout
{
	final Context context;

	private Section section = null;
	private MediaItemSelectionListener selectionListener = null;
	private FixedWebView webView = null;
	private WebViewUrlClient client = null;

	// ----------------------------------------------------------------------------------------------------------------

	public WebViewSectionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(true);
	}

	// ----------------------------------------------------------------------------------------------------------------

	@Override public void setSection(Section section) {
		this.section = section;
		TextView title = (TextView) findViewById(R.id.textView);
		if (title != null && title.getVisibility() != View.GONE) {
			title.setText(section.getName());
			title.setVisibility(section.getName().isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	@Override public final Section getSection() {
		return section;
	}

	/**
	 * The page loads its own images.
	 */
	@Override public void setImageFetcher(ImageFetcher imageFetcher) { }

	@Override public void setMediaItemFocusListener(MediaItemFocusListener listener) { /* not supported */ }

	@Override public void setMediaItemSelectionListener(MediaItemSelectionListener listener) {
		selectionListener = listener;
	}

	@Override public void setActive(boolean active) {
		setVisibility(active ? VISIBLE : GONE);
	}

	/**
	 * Loads the first item's page; a section without items leaves the view empty.
	 */
	@Override public final void start() {
		MediaItem item = getItem();
		if (item == null) return;
		if (webView == null) {
			webView = new FixedWebView(context);
			webView.getSettings().setJavaScriptEnabled(true);
			client = new WebViewUrlClient(this, (byte) 0);
			webView.setWebViewClient(client);
			ViewGroup container = (ViewGroup) findViewById(R.id.webview_container);
			container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		String url = item.getAttribute(4);
		client.setBaseUrl(url);
		webView.onResume();
		webView.loadUrl(url);
	}

	@Override public final void stop() {
		if (webView != null) {
			webView.stopLoading();
			webView.onPause();
		}
	}

	@Override public final void hideTitle() {
		View title = findViewById(R.id.textView);
		if (title != null) title.setVisibility(View.GONE);
	}

	/**
	 * The owner is gone: the web view is taken down and destroyed.
	 */
	@Override public final void destroy() {
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	@Override public final boolean isStale() {
		return getVisibility() != View.GONE;
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
				&& selectionListener != null && getItem() != null) {
			selectionListener.onMediaItemSelected(getItem());
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private MediaItem getItem() {
		if (section == null || section.getItems().isEmpty()) return null;
		return (MediaItem) section.getItems().firstElement();
	}

	@Override public String toString() {
		return "WebViewSectionLayout@section=" + section;
	}
}
