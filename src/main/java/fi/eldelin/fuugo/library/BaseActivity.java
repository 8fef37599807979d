/*
 * Gives activities a shared base that makes sure the application is set up and tracks whether the
 * screen is visible. onCreate starts application setup when the application is not ready,
 * registers one receiver for system and application broadcasts, and builds an image fetcher that
 * later lifecycle methods pause, resume and close. Launch helpers start other activities with
 * request codes 20 to 23, and onActivityResult routes those results into overridable hooks. The
 * started flag, true between onStart and onStop, decides whether dialogs and toasts appear now,
 * are deferred or are dropped. Playback is gated in two steps: checkPlaybackRequest classifies a
 * media item, then handlePlaybackResponse opens the shop, shows a dialog or sends a user-info
 * request that onPause can cancel.
 */
package fi.eldelin.fuugo.library;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import fi.eldelin.fuugo.library.ui.TypefaceSpan;
import fi.eldelin.fuugo.library.ui.dialog.ErrorDialog;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;
import fi.eldelin.fuugo.library.ui.tools.ErrorTranslator;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.ErrorReporter;
import fi.eldelin.fuugo.utils.Interruptible;
import fi.eldelin.fuugo.utils.image.ImageCache.ImageCacheParams;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.utils.login.CsmClient;
import fi.eldelin.fuugo.utils.login.KeyRing;
import fi.eldelin.fuugo.utils.login.KeyRing.AccessMethod;
import fi.eldelin.fuugo.utils.login.LoginKey;
import fi.eldelin.fuugo.utils.login.UserKey;
import fi.eldelin.fuugo.utils.social.SocialProvider;

import java.util.List;
import java.util.Vector;

/**
 * Abstract, so subclasses supply the screen and override the empty protected hooks;
 * getBaseApplication casts the application object, so the application class must extend
 * BaseApplication.
 */
public abstract class BaseActivity extends SherlockFragmentActivity {
	//
	// protected methods, hook point is easily identifiable
	//

	// invoked when the Application is ready
	protected void onAppReady() {
	}

	/**
	 * onReady calls this right after onAppReady, and only while the activity is started.
	 */
	protected void onContentReady() {
	}

	// methods related to VideoFrontEnd
	protected void onFrontEndsStarted() {
		final String tag = "onVideoFrontEndsStarted() - " + this;

		// The default reaction to the front ends starting is to ask the application to build the
		// home screen, so an override that skips super also skips that step.
		getBaseApplication().prepareHomescreen();
	}

	/**
	 * The default has no visible effect; subclasses override it to report the failed front end.
	 */
	protected void onVideoFrontEndFailed(fi.eldelin.fuugo.utils.Error error) {
		final String tag = "onVideoFrontEndFailedToStart() - " + this;
	}

	protected void onContentSourceFailed(fi.eldelin.fuugo.utils.Error error) {
		final String tag = "onContentSourceFailedToStart() - " + this;
	}

	protected static void onRefresh() {
	}

	static boolean defaultEnabled = true;

	protected static void onStartup() {
	}

	protected static void onShutdown() {
	}

	// opens the store page of the given package, failures are ignored
	static void openMarketPage(BaseActivity activity, String packageName) {
		// Any exception from startActivity is caught and ignored, such as when nothing handles the
		// store scheme, so callers carry on without a result.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName)));
		} catch (Exception e) {
		}
	}

	// logs the user out unless the user chose to stay logged in
	static void logoutIfNotKeptLoggedIn(BaseActivity activity) {
		KeyRing keyRing = activity.getBaseApplication().getKeyRing();
		// The preference defaults to true when never set, so a logout happens only when some
		// access method other than NONE is active and the user has turned the preference off.
		if (keyRing.getAccessMethod() != AccessMethod.NONE
				&& !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("keep_me_logged_in", true)) {
			activity.getBaseApplication().getKeyRing().logoutUser();
		}
	}

	// invoked to inform that playback is re-requestable by the user
	protected void onPlaybackRetry(DataAddress dataAddress) {
		// onActivityResult calls this for request codes 22 and 23 with the address returned in the
		// result. It also resolves the media item through findMediaItem.
		final String tag = "notifyPlaybackIsReadyForRetry() - " + findMediaItem(dataAddress);
	}

	protected void onMessageReceived(String message) {
	}

	protected void onPlayerFinished() {
	}

	protected void onLoginSuccess() {
	}

	protected void onLoginFailed(Intent result) {
	}

	protected void onAddressSelected(DataAddress address) {
	}

	/**
	 * A single receiver instance is registered for every filter in onCreate, so the one unregister
	 * call in onDestroy removes all of them.
	 */
	private BroadcastReceiver eventReceiver;

	protected String tag = "";

	// helpers
	private ProgressDialog progressDialog = null;

	/**
	 * Holds text from showMessage or showMessageResource that has not been displayed yet; a
	 * non-empty value makes onStart show it, and it is reset to empty once a dialog is shown.
	 */
	private String message = "";

	/**
	 * Set in onStart and cleared in onStop; helpers check it so that dialogs and toasts appear
	 * only while the activity is visible.
	 */
	boolean started = false;

	/**
	 * Returned from onCreateOptionsMenu, so the inflated menu is shown only after
	 * enableOptionsMenu has been called before the menu is next created.
	 */
	private boolean menuEnabled = false;

	protected final void enableOptionsMenu() {
		menuEnabled = true;
	}

	/**
	 * Resolves the string, then follows the same defer-or-show rule as showMessage.
	 */
	protected final void showMessageResource(int resource) {
		Resources resources = getResources();
		message = resources.getString(resource);
		if (started) {
			SimpleDialog dlg = SimpleDialog.newInstance(message);
			dlg.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
			message = "";
		}
	}

	/**
	 * Example: a call with "A" while stopped only stores "A"; the next onStart sees a non-empty
	 * message and calls this again with started true, which shows the dialog and clears the field.
	 * Two calls while stopped keep only the latest text.
	 */
	protected final void showMessage(String text) {
		message = text;
		if (started) {
			SimpleDialog dlg = SimpleDialog.newInstance(text);
			dlg.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
			message = "";
		}
	}

	/**
	 * Each call creates a new dialog and replaces the reference, so onReady dismisses only the
	 * most recent one. The dialog cannot be dismissed by back or by touching outside.
	 */
	protected final void showProgress(int title, int message) {
		Resources resources = getResources();
		String theTitle = resources.getString(title);
		String theMessage = resources.getString(message);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// THEME_HOLO_DARK exists only from API 11, which is why the version is checked.
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
		} else {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setTitle(theTitle);
		progressDialog.setMessage(theMessage);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Raw vector of pending server clients; handlePlaybackResponse adds to it, and
	 * cancelPendingCalls interrupts and empties it.
	 */
	Vector interruptibles = new Vector();

	protected final void openTwitterProfile(long id) {
		Intent intent = null;
		try {
			// getPackageInfo throws when the package is not installed, so the catch falls back to
			// opening the profile page in a browser.
			getPackageManager().getPackageInfo("com.twitter.android", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + id));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + id));
		}
		startActivity(intent);
	}

	protected final void openMovieHome(DataAddress dataAddress, String text) {

		Intent intent = new Intent(this, MovieHomeActivity.class);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address", dataAddress);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.header.text", text);
		// CLEAR_TOP reuses an existing MovieHomeActivity and closes the activities above it.
		// startActivityIfNeeded with -1 asks for no result and launches nothing when this activity
		// would be the target itself.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityIfNeeded(intent, -1);
	}

	protected final void openGenreSearch(DataAddress dataAddress) {
		Intent intent = new Intent(this, GenreSearchActivity.class);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address", dataAddress);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityIfNeeded(intent, -1);
	}

	protected final void openShowHome(DataAddress dataAddress, String text) {
		Intent intent = new Intent(this, ShowHomeActivity.class);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address", dataAddress);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.header.text", text);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityIfNeeded(intent, -1);
	}

	protected final void openItemWebPage(MediaItem mi) {
		String url = mi.getAttribute(4);
		Intent intent = new Intent(this, SimpleWebViewActivity.class);
		intent.putExtra("url", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	protected final void openPlayer(PlayerConfig playerConfig, DataAddress dataAddress) {
		Intent intent = new Intent(this, PlayerActivity.class);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.player.config", playerConfig);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address", dataAddress);
		// Request code 21 sends an OK result to onPlayerFinished.
		startActivityForResult(intent, 21);
	}

	protected final void launchApplication(MediaItem mediaItem) {
		final String tag = "launchApplicationActivity() - " + mediaItem;
		String url = mediaItem.getAttribute(4);
		// The package name is whatever follows the first "id=". For example
		// "...details?id=com.example.app" gives com.example.app. The url must contain "id=",
		// otherwise reading parts[1] throws.
		String[] parts = url.split("id=", 2);
		String packageName = parts[1];
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		// No launch intent means the package is not installed, so the store page is tried first
		// and the raw url is the fallback when no app handles the store scheme.
		if (launchIntent == null) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		} else {
			// Forces a launcher-style main start in a new task, whatever the returned intent held.
			launchIntent.setAction(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		}
	}

	protected final void openLoginScreen() {
		Intent intent = new Intent(this, LoginActivity.class);
		KeyRing keyRing = getBaseApplication().getKeyRing();
		// Carries no data address, so an OK result reaches onLoginComplete instead of a playback
		// retry.
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.login.key", keyRing.getLoginKey());
		startActivityForResult(intent, 22);
	}

	protected final void openLogin(LoginKey loginKey, DataAddress dataAddress) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.login.key", loginKey);
		// If the OK result intent carries this same extra, onActivityResult retries playback for
		// that address instead of calling onLoginComplete.
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref", dataAddress);
		startActivityForResult(intent, 22);
	}

	protected final void startSocialAuth(SocialProvider provider) {
		Intent intent = new Intent(this, AuthActivity.class);
		// On an OK result, onActivityResult reads the provider name back under the same key.
		intent.putExtra("fi.eldelin.fuugo.library.authactivity.some_id", provider.getName());
		startActivityForResult(intent, 20);
	}

	// invoked when a login intent has returned OK
	protected void onLoginComplete() {
	}

	protected final void shareText(String subject, String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		String title = getResources().getString(R.string.share_via);
		Intent chooser = Intent.createChooser(intent, title);
		startActivity(chooser);
	}

	protected final void shareOnFacebook(String subject, String message) {
		final String id = "com.facebook";
		final String name = "com.facebook.katana";
		final String title = "Facebook";
		// Arguments map by position: id is matched as a substring of activity class names, the
		// package name becomes shareContent's path, and the display title becomes its name.
		shareContent(subject, message, id, name, title);
	}

	protected final void shareOnTwitter(String subject, String message) {
		final String id = "com.twitter";
		final String name = "com.twitter.android";
		final String title = "Twitter";
		shareContent(subject, message, id, name, title);
	}

	private void shareContent(String subject, String message, String id, String path, String name) {
		final String tag = "share() - " + id;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);

		// See if the target app is installed
		boolean found = false;

		// Lists every activity that accepts plain-text ACTION_SEND; the first whose class name
		// contains id gets the intent, and the loop stops there.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo info : list) {
			String pkg = "... " + info.activityInfo.name;
			if (info.activityInfo.name.contains(id)) {
				found = true;
				pkg = "... match: " + info.activityInfo.name;
				ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

				// Setting an explicit component sends the share straight to the matched activity,
				// with no chooser.
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(comp);
				startActivity(intent);
				break;
			}
		}

		// No matching activity was found, so a dialog names the missing app, and its listener is
		// given the package name.
		if (!found) {
			Resources resources = getResources();
			String msg = String.format(resources.getString(R.string.verify_installation), name);
			String title = resources.getString(R.string.missing_package);
			SimpleDialog dlg = SimpleDialog.newInstance(title, msg);
			dlg.setListener(new ActionConfirmListener(this, dlg, path));
			dlg.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
		}
	}

	protected final void openUrl(String link) {
		// A link without an http or https prefix gets http in front. The check is case-sensitive.
		if (!link.startsWith("https://") && !link.startsWith("http://")) {
			link = "http://" + link;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(intent);
	}

	protected final void setActionBarTitle(String title) {
		String fontFamily = getString(R.string.font_ttf_primary);

		ActionBar bar = getSupportActionBar();

		// An empty font resource means the plain title is used; otherwise one span covers the
		// whole title.
		if (!fontFamily.isEmpty()) {
			SpannableString spanTyperfaceTitle = new SpannableString(title);

			spanTyperfaceTitle.setSpan(new TypefaceSpan(this, fontFamily), 0, spanTyperfaceTitle.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			bar.setTitle(spanTyperfaceTitle);
		} else {
			bar.setTitle(title);
		}
	}

	protected final void showToast(int resource) {
		// When the activity is stopped, the toast is dropped rather than deferred as showMessage
		// defers its text.
		if (started) {
			Toast toast = Toast.makeText(this, resource, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	protected final void showInfoDialog(String message) {
		SimpleDialog dialog = SimpleDialog.newInstance(message);
		// BackPressListener receives the dialog's button events.
		dialog.setListener(new BackPressListener(this, dialog));
		dialog.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
	}

	protected final void showDialogResource(int resource) {
		Resources resources = getResources();
		String message = resources.getString(resource);
		showInfoDialog(message);
	}

	protected final void showForceExitDialog(String reason) {
		String text = String.format(getResources().getString(R.string.force_exit), reason);
		SimpleDialog dialog = SimpleDialog.newInstance(text);
		// Not cancelable, so the user can leave it only through ExitConfirmListener.
		dialog.setCancelable(false);
		dialog.setListener(new ExitConfirmListener(this, dialog));
		dialog.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
	}

	protected final void showFatalError(fi.eldelin.fuugo.utils.Error error) {
		if (started) {
			// A null error becomes the reason "unknown error"; the whole call has no effect while
			// stopped.
			showForceExitDialog(error != null ? ErrorTranslator.translate(this, error) : "unknown error");
		}
	}

	protected final void showErrorDialog(fi.eldelin.fuugo.utils.Error error) {
		// ErrorDialog takes a list, so the single error is wrapped in a one-element vector.
		Vector errors = new Vector();
		errors.add(error);
		if (started) {
			ErrorDialog.newInstance(errors).show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.error.dialog");
		}
	}

	protected final void showToastMessage(String message) {
		if (started) {
			Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	protected final void removeFragment(String fragmentTag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (fragment != null) {
			// commitAllowingStateLoss lets the removal proceed even after state has been saved;
			// the removal may then be lost if the activity is recreated.
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	protected void showNoInternet() {
		showMessageResource(R.string.no_internet_connection);
	}

	protected final void showLoginRequired() {
		if (started) {
			Resources resources = getResources();
			String title = resources.getString(R.string.authorization_required_title);
			String message = resources.getString(R.string.authorization_required_msg);
			String positive = resources.getString(R.string.settings_login);
			String negative = resources.getString(R.string.messages_exit);
			SimpleDialog dlg = SimpleDialog.newInstance(title, message, positive, negative);
			// Not cancelable; FinishDialogListener handles both the login and exit buttons.
			dlg.setCancelable(false);
			dlg.setListener(new FinishDialogListener(this, dlg));
			dlg.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
		}
	}

	// interrupts all pending server calls
	final protected void cancelPendingCalls() {
		// Each client is interrupted once and the vector is then emptied, so a later pause does
		// not interrupt the same clients again.
		if (interruptibles.size() > 0) {
			for (Interruptible obj : (Vector<Interruptible>) interruptibles) {
				obj.onInterrupt();
			}
			interruptibles.clear();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume sets exitTasksEarly back to false, so the fetcher resumes after each pause.
		imageFetcher.setPauseWork(false);
		imageFetcher.setExitTasksEarly(true);
		// Pending user-info requests are interrupted whenever the activity leaves the foreground.
		cancelPendingCalls();
	}

	@Override
	public void onStart() {
		final String tag = "onStart() - " + this;
		// Set before super.onStart, so anything shown during the start already sees the activity
		// as started.
		started = true;
		super.onStart();
		// a message stored while stopped is shown now
		if (message.length() > 0) {
			showMessage(message);
		}
	}

	@Override
	public void onStop() {
		final String tag = "onStop() - " + this;
		super.onStop();
		// Cleared only after super.onStop has run.
		started = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final String tag = "onCreate() - " + this;

		super.onCreate(savedInstanceState);
		// Runs before receivers are registered; if the application is not ready it shows a
		// progress dialog and starts initialisation, and onReady later dismisses that dialog.
		setupIfNecessary();

		ErrorReporter.getInstance().install(this);

		// remove notification bar
		this.getWindow().addFlags(0x00000400);

		// allow fullscreen
		this.getWindow().clearFlags(0x00000800);

		// listen for "app" events
		eventReceiver = new BaseConnectionReceiver(this);
		// The same receiver is registered for each filter, and a single unregister in onDestroy
		// covers all of them.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter("fi.eldelin.fuugo.library.event.homescreen.invalidated");
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter("fi.eldelin.fuugo.application.msg.video.frontends.started");
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter("fi.eldelin.fuugo.application.error.video.frontend.failed.to.start");
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter("fi.eldelin.fuugo.application.event.ready");
		registerReceiver(eventReceiver, filter);

		filter = new IntentFilter("fi.eldelin.fuugo.application.error.contentsource.failed.to.start");
		registerReceiver(eventReceiver, filter);

		// initialize the ImageFetcher
		ImageCacheParams cacheParams = new ImageCacheParams(this, "thumbnails");
		// The cache is named "thumbnails" and attached through the fragment manager.
		cacheParams.init();

		// Must be built here, because onPause, onResume and onDestroy use imageFetcher without a
		// null check.
		imageFetcher = new ImageFetcher(this, getClass().getName());
		imageFetcher.setLoadingImage(R.drawable.default_background);
		imageFetcher.addImageCache(this.getSupportFragmentManager(), cacheParams);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_homescreen, menu);
		// The menu is always inflated, but it is displayed only when menuEnabled is true.
		return menuEnabled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the settings item is handled here; every other item goes to super.
		if (id == R.id.show_settings) {
			openSettings();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	protected final void openSettings() {
		Intent intent = new Intent(this, getBaseApplication().getSettingsActivityClass());
		// Passes the requiresRestart hook's value to the settings screen; it is false unless a
		// subclass overrides it.
		intent.putExtra("fi.eldelin.fuugo.library.flag.requires.restart", requiresRestart());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	protected boolean requiresRestart() {
		return false;
	}

	@Override
	public void onDestroy() {
		final String tag = "onDestroy() - " + this;
		// The receiver is unregistered and the image cache closed before super.onDestroy runs.
		unregisterReceiver(eventReceiver);
		imageFetcher.closeCache();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Runs each time the window is attached, requesting a 32-bit pixel format with dithering.
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}

	// check if base application has
	// all the necessary information to run the application
	protected final boolean isReady() {
		return getBaseApplication().isReady();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes: 20 comes from startSocialAuth, 21 from openPlayer, 22 from openLogin and
		// openLoginScreen, 23 from the shop started in handlePlaybackResponse. Any new launcher
		// must use a distinct code.
		if (requestCode == 20) {
			// A canceled result is ignored; only an OK result that carries the provider name leads
			// to onLoginSuccess.
			if (resultCode == Activity.RESULT_OK) {
				String id = "fi.eldelin.fuugo.library.authactivity.some_id";
				if (intent.hasExtra(id)) {
					Bundle extras = intent.getExtras();
					String socialProviderName = extras.getString(id);
					getBaseApplication().getSocialProvider(socialProviderName);
					onLoginSuccess();
				}
			}
		} else if (requestCode == 21) {
			if (resultCode == Activity.RESULT_OK) {
				onPlayerFinished();
			}
		} else if (requestCode == 22) {
			if (resultCode == Activity.RESULT_OK) {
				// The address extra tells a login started for playback (retry) apart from a plain
				// login (onLoginComplete).
				if (intent.hasExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref")) {
					Bundle extras = intent.getExtras();
					DataAddress dataAddress = extras.getParcelable("fi.eldelin.fuugo.library.extras.id.data.address.ref");
					onPlaybackRetry(dataAddress);
				} else {
					onLoginComplete();
				}
			} else {
				// Every result other than OK, cancel included, reaches onLoginFailed; the intent
				// is null when the login activity set no result data.
				onLoginFailed(intent);
			}
		} else if (requestCode == 23) {
			// The shop result triggers a retry only when it is OK and carries the address; there
			// is no failure hook for this code.
			if (resultCode == Activity.RESULT_OK) {
				if (intent.hasExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref")) {
					Bundle extras = intent.getExtras();
					DataAddress dataAddress = extras.getParcelable("fi.eldelin.fuugo.library.extras.id.data.address.ref");
					onPlaybackRetry(dataAddress);
				}
			}
		}
	}

	protected final BaseApplication getBaseApplication() {
		// Throws ClassCastException if the application object is not a BaseApplication.
		return (BaseApplication) getApplication();
	}

	protected void setupIfNecessary() {
		// When the application is ready, nothing happens here and no progress dialog is shown.
		if (!getBaseApplication().isReady()) {
			final String tag = "setupIfNecessary() - WARNING - BaseApplication IS NOT READY: " + this;
			showProgress(R.string.restarting, R.string.please_wait);
			getBaseApplication().initContentSource();
			getBaseApplication().startFrontEnds();
		}
	}

	protected void onReady() {
		final String tag = "onReady() - " + this;

		// dismiss the progress dialog
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (started) {
			onAppReady();
			onContentReady();
		}
	}

	protected void checkDataAddress() {
		// Expects the launching intent to carry extras, and throws IllegalArgumentException when
		// the data address extra is absent.
		if ((DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address") == null) {
			throw new IllegalArgumentException("Missing mandatory Intent parameter. "
					+ "You must specify where to find content using DataAddress");
		}
	}

	protected final Page findPage(DataAddress dataAddress) {
		int theId = dataAddress.getPage();
		try {
			Vector<Page> pages = getBaseApplication().getAvailablePages();
			for (Page page : pages) {
				// Linear search by computed page id; null comes back both when no page matches and
				// when the content source throws.
				if (page.computeId() == theId) {
					return page;
				}
			}
		} catch (ContentSourceException e) {
			final String tag = "findPage() - ERROR - unable to find page: " + theId;
			e.printStackTrace();
			return null;
		}
		final String tag = "findPage() - WARNING - unable to find page: " + theId;
		return null;
	}

	protected final Section findSection(DataAddress dataAddress) {
		// The address's page id selects the page, and its section string is compared to each
		// section's id.
		int theId = dataAddress.getPage();
		String theAlias = dataAddress.getSection();
		try {
			Vector<Page> pages = getBaseApplication().getAvailablePages();
			for (Page page : pages) {
				if (page.computeId() == theId) {
					Vector<Section> sections = page.getSections();
					for (Section section : sections) {
						if (section.getId().equals(theAlias)) {
							return section;
						}
					}
				}
			}
		} catch (ContentSourceException e) {
			final String tag = "findSection() - ERROR - unable to find Section: " + dataAddress;
			e.printStackTrace();
			return null;
		}
		final String tag = "findSection() - WARNING - unable to find Section: " + dataAddress;
		return null;
	}

	protected final MediaItem findMediaItem(DataAddress dataAddress) {
		MediaItem mediaItem = null;
		// The address must name an existing section of type MediaItemSection, or the cast or the
		// lookup fails; the returned item is still null when no item matches the content id.
		MediaItemSection section = (MediaItemSection) findSection(dataAddress);
		mediaItem = section.findItemById(dataAddress.getContent());
		if (mediaItem == null) {
			final String tag = "findSection() - WARNING - unable to find MediaItem: " + dataAddress;
		}
		return mediaItem;
	}

	protected final PlaybackRequestResponse checkPlaybackRequest(MediaItem mediaItem) {
		// Example: an item that needs a subscription gives INVALID_USER under a paywall, OK when
		// the subscription key is valid for the item's extra, and SUBSCRIPTION_REQUIRED otherwise;
		// items without that need always give OK.
		if (mediaItem.requiresSubscription()) {
			KeyRing keyRing = getBaseApplication().getKeyRing();
			if (keyRing.isPaywall()) {
				return PlaybackRequestResponse.INVALID_USER;
			}
			if (keyRing.getSubscriptionKey().isValidFor(mediaItem.getExtra())) {
				return PlaybackRequestResponse.OK;
			} else {
				return PlaybackRequestResponse.SUBSCRIPTION_REQUIRED;
			}
		} else {
			return PlaybackRequestResponse.OK;
		}
	}

	protected final void handlePlaybackResponse(PlaybackRequestResponse response, DataAddress dataAddress) {
		if (response == PlaybackRequestResponse.SUBSCRIPTION_REQUIRED) {
			// When the flag is set, the shop opens directly; otherwise the access method picks a
			// dialog.
			if (getBaseApplication().isFlagSet()) {
				Intent intent = new Intent(this, ShopActivity.class);
				// Without a user key, the shop receives an empty session id and an empty header
				// vector.
				String id = "";
				if (getBaseApplication().getKeyRing().hasUserKey()) {
					id = getBaseApplication().getKeyRing().getUserKey().getSessionId();
				}
				intent.putExtra("fi.eldelin.fuugo.library.extras.id.public.key", id);

				MediaItem mediaItem = findMediaItem(dataAddress);
				Vector tmp;
				if (getBaseApplication().getKeyRing().hasUserKey()) {
					UserKey userKey = getBaseApplication().getKeyRing().getUserKey();
					mediaItem.getExtra();
					tmp = userKey.getHeaders();
				} else {
					tmp = new Vector();
				}
				intent.putExtra("fi.eldelin.fuugo.library.extras.id.product.data", tmp);
				intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address.ref", dataAddress);
				// Request code 23 makes onActivityResult retry playback for this address after a
				// successful purchase.
				startActivityForResult(intent, 23);
			} else {
				final String tag = "showSubscriptionRequiredDialog() - " + dataAddress;
				AccessMethod method = getBaseApplication().getKeyRing().getAccessMethod();
				final String access = "... content access: " + method;
				// LOGINWALL shows a subscribe dialog handled by LogoutDialogListener; PAYWALL
				// shows a login dialog that keeps the address for a retry; any other method only
				// shows a toast.
				if (method == AccessMethod.LOGINWALL) {
					Resources resources = getResources();
					String title = resources.getString(R.string.invalid_subscription);
					String app_name = resources.getString(R.string.app_name);
					String message = String.format(resources.getString(R.string.subscription_required), app_name);
					String positive = resources.getString(R.string.subscribe);
					String negative = resources.getString(R.string.button_cancel);
					SimpleDialog dlg = SimpleDialog.newInstance(title, message, positive, negative);
					dlg.setListener(new LogoutDialogListener(this, dlg));
					dlg.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
				} else if (method == AccessMethod.PAYWALL) {
					Resources resources = getResources();
					String title = resources.getString(R.string.authorization_required_title);
					String message = resources.getString(R.string.authorization_required_msg);
					String positive = resources.getString(R.string.settings_login);
					String negative = resources.getString(R.string.button_cancel);
					SimpleDialog dlg = SimpleDialog.newInstance(title, message, positive, negative);
					dlg.setListener(new PaywallDialogListener(this, dlg, dataAddress));
					dlg.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");

				} else {
					showToastMessage("Error: Subscriptions not supported!");
				}
			}
		} else if (response == PlaybackRequestResponse.INVALID_USER) {
			MediaItem mediaItem = findMediaItem(dataAddress);
			String cmsId = mediaItem.getAttribute(13);
			KeyRing keyRing = getBaseApplication().getKeyRing();
			String url = CsmClient.buildUrlWithParams(keyRing, cmsId, getBaseApplication().getFrontEndStates());
			CsmClient client = new CsmClient();
			// The client is tracked so that onPause can interrupt it; the listener receives the
			// address so playback can continue afterwards.
			interruptibles.add(client);
			client.requestUserInfo(getBaseApplication().getKeyRing(), url, new LoginInfoListener(this, client, dataAddress));
		}
	}

	/**
	 * Created in onCreate and closed in onDestroy; subclasses reach it through getImageFetcher.
	 */
	private ImageFetcher imageFetcher;

	protected final ImageFetcher getImageFetcher() {
		return this.imageFetcher;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected final void hideNavigationBar() {
		final String AUTO_HIDE_NAVIGATION_BAR = "auto_hide_navigation_bar";

		// Runs only on API 14 and later, and only when the preference is true; it defaults to
		// false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			if (prefs.getBoolean(AUTO_HIDE_NAVIGATION_BAR, false)) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}
	}

}
