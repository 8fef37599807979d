/*
 * Web view callback that unlocks pin entry once any page finishes loading whose url differs from
 * the token's value. It enables and focuses the pin field, opens the keyboard and enables the
 * authorize button on the listener's activity.
 */
package fi.eldelin.fuugo.library;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import fi.eldelin.fuugo.utils.social.AuthToken;

final class AuthWebViewClient extends WebViewClient {
    final AuthTokenListener authPage;
    final AuthToken token;

    AuthWebViewClient(AuthTokenListener page, AuthToken token) {
        this.authPage = page;
        this.token = token;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        // enable the pin input once a page other than the token page has loaded
        if (!url.equals(this.token.getToken())) {
            // A finished load of the token url itself leaves the controls untouched. Every other
            // finished page runs these steps again.
            authPage.activity.pinField.setEnabled(true);
            authPage.activity.pinField.requestFocus();
            AuthActivity.showKeyboard(authPage.activity);
            authPage.activity.authorizeButton.setEnabled(true);
        }
    }
}
