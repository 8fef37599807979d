/*
 * Authenticates with a social provider chosen by an id taken from the launching intent. onCreate
 * looks the provider up through the application, and starts authentication only when the provider
 * exists, is not yet authenticated and reports a feed count of 1. Otherwise the activity closes at
 * once. onPinClick sends the stored token and the typed pin to the provider. onAuthorized hides
 * the keyboard, returns an id with RESULT_OK and finishes.
 */
package fi.eldelin.fuugo.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import fi.eldelin.fuugo.utils.social.AuthToken;
import fi.eldelin.fuugo.utils.social.SocialProvider;

public class AuthActivity extends Activity {

	AuthToken token;
	/**
	 * Set only in the count-1 branch of onCreate, so onPinClick depends on that branch having run.
	 */
	SocialProvider provider;

	EditText pinField;
	WebView webView;
	Button authorizeButton;

	// Hides the keyboard and returns the id to the caller as a successful result
	static void onAuthorized(AuthActivity activity, String id) {
		String logTag = "onAuthorized() - " + id;
		((InputMethodManager) activity.getSystemService("input_method"))
				.hideSoftInputFromWindow(activity.pinField.getWindowToken(), 0);
		Intent intent = new Intent();
		intent.putExtra("fi.eldelin.fuugo.library.authactivity.some_id", id);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * SHOW_IMPLICIT makes this a soft request to show the keyboard for the pin field.
	 */
	static void showKeyboard(AuthActivity activity) {
		((InputMethodManager) activity.getSystemService("input_method"))
				.showSoftInput(activity.pinField, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String logTag = "onCreate() - " + this;
		setContentView(R.layout.activity_auth);
		
        webView = (WebView) findViewById(R.id.webview);
        pinField = (EditText) findViewById(R.id.pin);
        // Pin entry and the authorize button both start disabled.
        pinField.setEnabled(false);
        authorizeButton = (Button) findViewById(R.id.authorizeButton);
        authorizeButton.setEnabled(false);
        
		final String providerId = getIntent().getStringExtra("fi.eldelin.fuugo.library.authactivity.some_id");
		SocialProvider provider = ((BaseApplication)getApplication()).getSocialProvider(providerId);
		if (provider != null) {
			if (! provider.isAuthenticated()) {
				// Any value other than 1 finishes without setResult, so the caller gets
				// RESULT_CANCELED.
				final int authType = provider.getFeedCount();
				switch (authType) {
				case 1:
					this.provider = provider;
					provider.authenticate(new AuthTokenListener(this, provider));
					break;
				default:
					finish();
					break;
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	public void onPinClick (final View target) {
		// Reads the pin as it is at click time and pairs it with the stored token.
		provider.refreshAuth(token, pinField.getText().toString(),  new AuthAccessTokenListener(this));
	}
}
