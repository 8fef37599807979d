/*
 * Runs a web login flow: it fetches a session id from the login key's session URL, loads the login
 * form for that session in a WebView, then fetches user info and finishes with RESULT_OK once the
 * user key reports a login. Query results come back through the listener objects into the
 * package-private methods here, and isActive lets them check that the activity is still alive.
 * Failures finish with RESULT_CANCELED and an Error under the login error extra. formLoaded is
 * cleared for each new session and set once the form has been submitted.
 */
package fi.eldelin.fuugo.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import fi.eldelin.fuugo.utils.login.LoginKey;
import fi.eldelin.fuugo.utils.net.GetQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	WebView webView;
	ProgressBar progressBar;
	LoginKey loginKey = null;
	
	boolean formLoaded = false; 
	
	/**
	 * Throws JSONException when the response is not a JSON object or has no string session_id.
	 */
	static String parseSessionId(String response) throws JSONException {
		return new JSONObject(response).getString("session_id");
	}
	
	/**
	 * Each session gets a new WebViewClient bound to its id and a cleared formLoaded flag before
	 * its form loads.
	 */
	final void onSessionIdReceived(String sessionId){
		formLoaded = false;
		webView.setWebViewClient(new LoginWebViewClient(this, sessionId));
		showLoginForm(sessionId);
	}
	
	final void onRequestFailed(String message, String details){
		Intent intent = new Intent();
		intent.putExtra("fi.eldelin.fuugo.library.LoginActivity.error.login",
				new fi.eldelin.fuugo.utils.Error("fi.eldelin.fuugo.library.LoginActivity.error.problem.request.failed", message, details));
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * isDestroyed exists only from JELLY_BEAN_MR1, so older releases use the null webView that
	 * onDestroy leaves behind in its place.
	 */
	final boolean isActive(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !isFinishing() && !isDestroyed()
				: !isFinishing() && webView != null;
	}
	
	final void onMalformedResponse(){
		Intent intent = new Intent();
		intent.putExtra("fi.eldelin.fuugo.library.LoginActivity.error.login",
				new fi.eldelin.fuugo.utils.Error("fi.eldelin.fuugo.library.LoginActivity.error.problem.malformed.json"));
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	final void requestUserInfo(String url){
		new GetQuery(url).execute(new UserInfoQueryListener(this));
	}
	
	final void requestSessionId(String url){
		new GetQuery(url).execute(new LoginQueryListener(this));
	}
	
	/**
	 * The form has been sent: its success page is not handled again, and the progress bar shows
	 * while the user info is requested.
	 */
	final void showSessionProgress(){
		formLoaded = true;
		progressBar.setVisibility(View.VISIBLE);
	}
	
	final void showLoginForm(String sessionId){
		progressBar.setVisibility(View.VISIBLE);
        String url = loginKey.getLoginFormUrl();
        // session_id is added after '?', so the form URL is expected to carry no query of its own.
        url += "?session_id=" + sessionId;
        url += "&device_id=" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        url += "&device_name=" + android.os.Build.MODEL;
        webView.loadUrl(url);
	}
	
	/**
	 * The user key is updated from the info. If the user is still not logged in, the flow restarts
	 * with a new session id; otherwise the optional address reference extra is passed back with
	 * RESULT_OK.
	 */
	final void onUserInfoAvailable(String userInfo){
		((BaseApplication)getApplication()).getKeyRing().getUserKey().update(userInfo);
		if(((BaseApplication)getApplication()).getKeyRing().getUserKey().isLoggedIn()){
			Intent intent = new Intent();
			if(getIntent().hasExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref")){
				intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref",
						(Parcelable) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address.ref"));
			}
			setResult(RESULT_OK, intent);
			finish();
		}else{
			// not logged in yet, start over with a new session
			requestSessionId(loginKey.getSessionUrl());
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history first and cancels the login only when there is
		// no page to go back to.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginKey = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.login.key");
		// Fails fast on a missing login key, before the layout is set or any request is sent.
		if(loginKey == null){
			throw new IllegalArgumentException("Missing mandatory Intent param: fi.eldelin.fuugo.library.extras.id.login.key");
		}
        setContentView(R.layout.activity_login);
        webView = (WebView)findViewById(R.id.webview);
        progressBar = (ProgressBar)findViewById(R.id.empty_view);
        loginKey = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.login.key");
        requestSessionId(loginKey.getSessionUrl());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// webView is nulled after destroy, which isActive relies on before JELLY_BEAN_MR1.
		if(webView != null){
			webView.destroy();
			webView = null;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		webView.stopLoading();
	}
}
