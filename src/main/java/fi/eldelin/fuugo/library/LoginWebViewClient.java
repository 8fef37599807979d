package fi.eldelin.fuugo.library;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fi.eldelin.fuugo.utils.login.CsmClient;

/**
 * Handles the page loading of the login web view: when the success url is loaded the session is requested,
 * when the failure url is loaded the login form is shown again.
 */
final class LoginWebViewClient extends WebViewClient {
    /**
     * Owns the activity whose progress bar, form state and session request are driven by page
     * loads.
     */
    final LoginActivity activity;
    /**
     * Login url given at construction; the session request and the reloaded form use it, not the
     * url of the page that just finished.
     */
    final String url;

    LoginWebViewClient(LoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        // Hidden on every finished page, whatever url was loaded.
        activity.progressBar.setVisibility(View.GONE);

        /* wait for successUrl to be loaded */
        if (!activity.formLoaded &&
                url.startsWith(activity.loginKey.getSuccessUrl())) {
            // Prefix match, so a success url with extra query or path still counts, but only while
            // the form is not yet loaded.
            activity.showSessionProgress();
            /* request the session */
            final String requestUrl =
                    CsmClient.buildSessionUrl(activity.loginKey, this.url,
                            ((BaseApplication)activity.getApplication()).getFrontEndStates());
            activity.requestUserInfo(requestUrl);
        }

        /* wait for failureUrl to be displayed */
        else if (url.startsWith(activity.loginKey.getFailureUrl())) {
            activity.showLoginForm(this.url);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every link in this same view and returns true, so navigation never leaves the
        // login web view.
        view.loadUrl(url);
        return true;
    }
}
