/*
 * Builds the settings screen. onCreate inflates the preferences from XML, removes categories and
 * entries based on Config flags, the key ring's access method and the application flag, and
 * attaches listener objects that are each handed this activity. Home screen id and url lists are
 * read from PreferenceUtils and rebuilt into ListPreference labels and values. Adding a production
 * id starts an asynchronous HomeScreenLoader behind a progress dialog. The loadingDialog and
 * homescreenChanged fields decide what back does, and the shared-preference listener is registered
 * only between onResume and onPause.
 */
package fi.eldelin.fuugo.library;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import fi.eldelin.fuugo.library.injection.HomeScreenLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.ErrorTranslator;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.library.utils.PreferenceUtils;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;
import fi.eldelin.fuugo.utils.login.KeyRing.AccessMethod;

import java.io.File;
import java.util.Vector;

public class SettingsActivity extends PreferenceActivity {
	
	/**
	 * Set by onHomescreenInvalidated and showRestartRequired and never cleared in this class. Once
	 * true, back restarts the first page instead of finishing the activity.
	 */
	boolean homescreenChanged = false;
	/**
	 * Non-null from loadHomescreen until clearLoadingDialog runs. While it is non-null,
	 * onBackPressed does nothing.
	 */
	ProgressDialog loadingDialog = null;
	/**
	 * Bound to the looper of the thread that constructs the activity. onPause drops all of its
	 * pending callbacks and messages.
	 */
	Handler handler = new Handler();
	
	/**
	 * Created in onCreate, registered with the screen's shared preferences in onResume and
	 * unregistered in onPause.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = null;
	
	/**
	 * Rebuilds the production id drop-down from the stored id list and then selects the active id.
	 * Labels get an environment suffix only when SHOW_ENVIRONMENT_INFO is set, and the production
	 * test runs first, so an id equal to both configured ids is labelled only "(production)".
	 * Example: if the production id is "abc", the label is "abc (production)" and the value stays
	 * "abc".
	 */
	final void populateHomescreenIds() {
		ListPreference ide = (ListPreference)findPreference("select_homescreen_id");
		Vector<String> vector = PreferenceUtils.getHomescreenIdList(this);
		// Parallel arrays: index i of each describes the same stored id, which lets ListPreference
		// map a chosen label back to its raw value.
		String[] ids  = new String[vector.size()];
		String[] text = new String[vector.size()];
		
		String production  = ((BaseApplication)getApplication()).getProductionHomescreenId();
		String development = ((BaseApplication)getApplication()).getDevelopmentHomescreenId();	
		
		for(int i=0; i < vector.size(); ++i) {
			String id = vector.get(i);
			
			if (Config.SHOW_ENVIRONMENT_INFO) {
					
				if (id.equals(production))
					text[i] = vector.get(i) +" (production)";
				else if (id.equals(development))
					text[i] = vector.get(i) +" (development)";
				else
					text[i] = vector.get(i);
				
				ids[i] = vector.get(i);
				String msg = "... " + text[i];
			} else {
				text[i] = vector.get(i);
				ids[i]  = vector.get(i);
				
				String msg = "... " + text[i]; 
			}
		}
		
		// Labels and values are replaced together so their lengths and order stay matched.
		ide.setEntries(text);
		ide.setEntryValues(ids);
		
		String id = PreferenceUtils.getActiveHomescreenId(this);
		ide.setValue(id);
	}
	
	/**
	 * Sends the invalidation action as a broadcast to any registered receivers, then marks the
	 * screen as changed so back rebuilds the pages.
	 */
	void onHomescreenInvalidated() {
		sendBroadcast(new Intent("fi.eldelin.fuugo.library.event.homescreen.invalidated"));
		homescreenChanged = true;
	}
	
	/**
	 * Turns the error into display text through ErrorTranslator and shows it in the same
	 * non-cancelable OK dialog as other messages.
	 */
	void showError(fi.eldelin.fuugo.utils.Error error) {
		showMessageDialog(ErrorTranslator.translate(this, error));
	}
	
	/**
	 * The loading dialog has been dismissed; back works again.
	 */
	final void clearLoadingDialog() {
		loadingDialog = null;
	}
	
	/**
	 * The change shows only when the pages are built again, so back restarts the first page.
	 */
	final void showRestartRequired() {
		homescreenChanged = true;
		Toast.makeText(this, getString(R.string.restarting), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A duplicate id shows the already-added dialog, and an empty id shows an error toast.
	 * Otherwise it picks a url for the id and starts loading. The id is not stored in the list
	 * here. A null id passes the contains test and then throws in isNotEmpty.
	 */
	void onAddHomescreenId(String id) {
		String msg = "onAddHomescreenId() - " + id;
		
		if (!PreferenceUtils.getHomescreenIds(this).contains(id)) {
			if (isNotEmpty(id)) {
				PreferenceUtils.getActiveHomescreenUrl(this);
				loadHomescreen(selectHomescreenUrl(id), id);
			} else {
				Toast.makeText(this, getString(R.string.notification_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			showAlreadyAddedDialog();
		}
	}
	
	/**
	 * Works only on the root screen. A key that is not found is ignored.
	 */
	private void removePreference(String key) {
		Preference preference = findPreference(key);
		if (preference != null) {
			getPreferenceScreen().removePreference(preference);
		}
	}
	
	/**
	 * Removes the entry from the named category. Nothing happens if either key is missing.
	 */
	private void removePreferenceFromCategory(String preferenceId, String categoryId) {
		PreferenceCategory category = (PreferenceCategory)findPreference(categoryId);
		Preference preference = findPreference(preferenceId);
		if (null!=category && null!=preference) {
			category.removePreference(preference);
		}
	}
	
	BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}

	/**
	 * Non-cancelable, so the user has to press OK to close it.
	 */
	final void showAlreadyAddedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getResources().getString(R.string.homescreen_already_added))
    	       .setCancelable(false)
    	       .setPositiveButton(getResources().getString(R.string.button_ok), new DismissErrorDialogClickListener(this));
    	AlertDialog alert = builder.create();
    	alert.show();
	}

	/*
	 * Shows a progress dialog and starts loading the home screen
	 * with the given url and id.
	 */	
	final void loadHomescreen(String url, String id) {
		
		// Indeterminate and not cancelable, so the dialog stays up until code dismisses it. The
		// non-null field also blocks back until clearLoadingDialog runs.
		loadingDialog = ProgressDialog.show(this, "", 
                getResources().getString(R.string.please_wait), true, false);
		
		HomeScreen newHomeScreen = new HomeScreen(url, id);
		// The listener receives this activity, the home screen being loaded and its id. The
		// request is queued before start is called.
		HomeScreenLoader homeScreenLoader =	HomeScreenLoaderFactory.createHomeScreenLoader(new HomeScreenLoadListener(this, newHomeScreen, id));
		homeScreenLoader.enqueue(newHomeScreen);
		homeScreenLoader.start();
	}
	
	/**
	 * Parses s.toString() as an int and checks it against inclusive bounds, showing a toast on
	 * failure. Example with 1 and 10: "10" returns true, "11" toasts "11: valid range is: 1 - 10",
	 * and "x" toasts "x not a number". A signed value such as "-3" parses and is then
	 * range-checked. A null s throws.
	 */
	static boolean isInRange(Context context, Object s, int start, int end) {
		int len = 0;
		try {
			len = Integer.valueOf(s.toString());
			
			if (len >= start && len <= end) {
				return true;
			}			
			Toast.makeText(context, s +": valid range is: " + start +" - " + end, Toast.LENGTH_SHORT).show();
		} catch(NumberFormatException e) {
			Toast.makeText(context, s +" not a number", Toast.LENGTH_SHORT).show();
		}
				
		return false;		
	}
	
	/**
	 * Only the length is tested, so whitespace such as " " counts as non-empty. A null string
	 * throws.
	 */
	static boolean isNotEmpty(String s) {
		if (s.length() > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Chooses the url for a newly added id and persists it as the active url before any load has
	 * run. A production id always gets the production url. Otherwise, an active url equal to the
	 * production url is switched to the development url, and any other active url is kept.
	 * Example: active url is the production url and the new id is "x", so the development url is
	 * stored and returned.
	 */
	final String selectHomescreenUrl(String newId) {
		// depending on environment, choose default url for dev/prod
		BaseApplication app = (BaseApplication)getApplication();
		
		String url = PreferenceUtils.getActiveHomescreenUrl(this);
		
		if (newId.equals(app.getProductionHomescreenId())) {
			url = app.getProductionHomescreenUrl();
		} else if (url.equals(app.getProductionHomescreenUrl())) {
			url = app.getDevelopmentHomescreenUrl();
		}				
		
		PreferenceUtils.setActiveHomescreenUrl(this, url);	
		// Refreshes the developer url list so it shows the newly stored active url.
		updateDevelUrlList();
		
		return url;
	}
	
	/**
	 * Rebuilds the developer url drop-down and selects the active url, but only when the developer
	 * category is still on the screen. A url equal to both configured urls gets "(production +
	 * development)", one equal to only one of them gets that environment's suffix, and others are
	 * shown unchanged.
	 */
	final void updateDevelUrlList() {		
		if (null != findPreference("homescreen_category_development")) {  // check if has developer options
			ListPreference ide = (ListPreference)findPreference("select_homescreen_url_devel");
			
			Vector<String> vector = PreferenceUtils.getHomescreenUrlList(this);						
	
			// Parallel arrays: labels carry the suffixes, while values stay the raw stored urls.
			String[] urls = new String[vector.size()];
			String[] text = new String[vector.size()];
			
			String production  = ((BaseApplication)getApplication()).getProductionHomescreenUrl(); // prod
			String development = ((BaseApplication)getApplication()).getDevelopmentHomescreenUrl(); // dev
			
			for(int i=0; i < vector.size(); ++i) {
				String url = vector.get(i);
				
				if (url.equals(production) && !url.equals(development))
					text[i] = vector.get(i) +" (production)";
				else if (url.equals(development) && !url.equals(production))
					text[i] = vector.get(i) +" (development)";
				else if (url.equals(production) && url.equals(development))
					text[i] = vector.get(i) +" (production + development)";
				else
					text[i] = vector.get(i);
				
				urls[i] = vector.get(i);
				
				String msg = "... " + text[i];
			}
			
			ide.setEntries(text);
			ide.setEntryValues(urls);
			
			String url = PreferenceUtils.getActiveHomescreenUrl(this);
			
			String msg = "... selected: " + url;
			
			ide.setValue(url);			
		}
	}
	
	/**
	 * Same labelling as populateHomescreenIds except that suffixes are always added, and it runs
	 * only when the developer category exists. Both lists read the same stored id list.
	 */
	final void updateDevelIdList() {
		if (null != findPreference("homescreen_category_development")) {  // check if has developer options
			ListPreference ide = (ListPreference)findPreference("select_homescreen_id_devel");
			Vector<String> vector = PreferenceUtils.getHomescreenIdList(this);						
			
			String[] ids  = new String[vector.size()];
			String[] text = new String[vector.size()];
			
			String production  = ((BaseApplication)getApplication()).getProductionHomescreenId();
			String development = ((BaseApplication)getApplication()).getDevelopmentHomescreenId();			
			
			for(int i=0; i < vector.size(); ++i) {
				String id = vector.get(i);
				
				if (id.equals(production))
					text[i] = vector.get(i) +" (production)";
				else if (id.equals(development))
					text[i] = vector.get(i) +" (development)";
				else
					text[i] = vector.get(i);
				
				ids[i] = vector.get(i);
				String msg = "... " + text[i];
			}
			
			ide.setEntries(text);
			ide.setEntryValues(ids);
			
			String id = PreferenceUtils.getActiveHomescreenId(this);
			ide.setValue(id);					
		}
	}
	
	void openInBrowser() {
		String address = ((BaseApplication)getApplication()).getKeyRing().getLoginKey().getUrl();
		// add a scheme when the address has none
		String url = !address.startsWith("https://") && !address.startsWith("http://") ? "http://" + address : address;
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	void onAddHomescreenUrlDevel(String url) {
		String msg = "onAddHomescreenUrlDevel() - " + url;
		
		if (!PreferenceUtils.getHomescreenUrls(this).contains(url)) {
			if (!url.startsWith("https://") && !url.startsWith("http://")) {
				url = "http://" + url;
			}
			if (URLUtil.isValidUrl(url)) {
				// stored urls always end with a slash
				PreferenceUtils.addHomescreenUrl(this, url.lastIndexOf("/") < url.length() - 1 ? url + "/" : url);
				updateDevelUrlList();
				Toast.makeText(this, "URL added", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Invalid url!", Toast.LENGTH_SHORT).show();
			}
		} else {
			showAlreadyAddedDialog();
		}
	}

	/**
	 * Non-cancelable dialog with a single OK button. Every message and translated error is shown
	 * through it.
	 */
	final void showMessageDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(msg)
    	       .setCancelable(false)
    	       .setPositiveButton(getResources().getString(R.string.button_ok), new DismissInfoDialogClickListener(this));
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	
	/**
	 * Both entries show the active home screen file path. Without the developer category neither
	 * entry is touched.
	 */
	final void updateSummaries() {
		if (null != findPreference("homescreen_category_development")) {  // check if has developer options
			((Preference)findPreference("refresh")).setSummary(getHomescreenFilePath());
			((Preference)findPreference("open_in_browser")).setSummary(getHomescreenFilePath());
		}
	}
	
	/**
	 * When the key ring has no shop config, an empty string and an empty Vector are sent, so both
	 * extras are always present.
	 */
	void launchShop() {
		Intent intent = new Intent(this, ShopActivity.class);
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.public.key",
				((BaseApplication)getApplication()).getKeyRing().hasShopConfig()
				? ((BaseApplication)getApplication()).getKeyRing().getShopConfig().getPublicKey() : "");
		intent.putExtra("fi.eldelin.fuugo.library.extras.id.product.data",
				((BaseApplication)getApplication()).getKeyRing().hasShopConfig()
				? ((BaseApplication)getApplication()).getKeyRing().getShopConfig().getProductData() : new Vector());
		startActivity(intent);
	}
	
	/**
	 * Unlike onAddHomescreenId, the id is stored right away without loading anything. Both id
	 * drop-downs are rebuilt because they read the same stored list.
	 */
	void onAddHomescreenIdDevel(String id) {
		String msg = "onAddHomescreenIdDevel() - " + id;
		
		if (!PreferenceUtils.getHomescreenIds(this).contains(id)) {
			if (isNotEmpty(id)) {
				PreferenceUtils.addHomescreenId(this, id);
				updateDevelIdList();
				populateHomescreenIds();
				Toast.makeText(this, "ID ADDED", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.notification_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			showAlreadyAddedDialog();
		}
	}
    
    final String getHomescreenFilePath() {
    	return PreferenceUtils.getActiveHomescreenUrl(this) + PreferenceUtils.getActiveHomescreenId(this) + File.separator + "homescreen.xml";
    }
	
	/**
	 * Collects device, screen, package and engine details into one text shown in the message
	 * dialog.
	 */
	void showBuildInfo() {
		StringBuilder builder = new StringBuilder();
		builder.append("Android version: ");
		builder.append(Build.VERSION.RELEASE);
		builder.append(" (API level " + Build.VERSION.SDK_INT + ")");
		builder.append("\n");
		builder.append("Model: ");
		builder.append(Build.MODEL);
		builder.append("\n");
		builder.append("Screen: ");
		LayoutUtils layout = LayoutUtils.getInstance((Context) this);
		builder.append(layout.screenSize);
		builder.append("/");
		builder.append(layout.getScreenDensity());
		builder.append("\n");
		// If the package lookup fails, the UI version and package-name lines are left out and the
		// rest is still shown.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			builder.append("UI version: ");
			builder.append(packageInfo.versionName);
			builder.append("\n");
			builder.append("UI package name: ");
			builder.append(packageInfo.packageName);
			builder.append("\n");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		BaseApplication app = (BaseApplication)getApplication();
		builder.append("CE version: ");
		builder.append(app.getEngineVersion());
		builder.append("\n");
		// The library list is added only with SHOW_ENVIRONMENT_INFO set and a non-empty list, one
		// tab-indented line per entry.
		if (Config.SHOW_ENVIRONMENT_INFO) {
			Vector<String> used = app.getUsedLibraries();
			if (!used.isEmpty()) {
				builder.append("Acme uses:");
				builder.append("\n");
				for (String s : used) {
					builder.append("\t");
					builder.append(s);
					builder.append("\n");
				}
			}
		}
		showMessageDialog(builder.toString());
	}
	
	void showAbout() {
		Intent intent = new Intent(this, SimpleWebViewActivity.class);
		intent.putExtra("url", ((BaseApplication)getApplication()).getAboutUrl());
		// Started with FLAG_ACTIVITY_NEW_TASK, so the web view opens in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	@Override
    public void onBackPressed() {
		// Back is ignored while a load is running. After a change it restarts the first page so
		// the pages are rebuilt. Otherwise it finishes normally. If the restart throws
		// ContentSourceException, a dialog is shown and the activity stays open.
		if (loadingDialog == null) {
			if (homescreenChanged) {
				try {
					((BaseApplication) getApplication()).startFirstPage(this);
				} catch (ContentSourceException e) {
					showMessageDialog(getResources().getString(R.string.failed_to_load_data));
					e.printStackTrace();
				}
			} else {
				super.onBackPressed();
			}
		}
    }	
	
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String msg = "onCreate() - " + this;
		
		// Fullscreen hides the status bar for this screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Must come before every findPreference call below, which would otherwise find nothing.
		addPreferencesFromResource(R.xml.settings);
		
		// library preferences
		
		if (Config.DEVELOPMENT_HOMESCREENS) {			
			Preference pref = findPreference("select_homescreen_url_devel");
			if (pref != null) {
				pref.setOnPreferenceChangeListener(new SavedPreferenceChangeListener(this));
			}			
			// need to update the drop-down box with possible values
			updateDevelUrlList();
			
			Preference add_url = findPreference("add_homescreen_url_devel");
			if (add_url != null) {	
				add_url.setOnPreferenceChangeListener(new FilterPreferenceChangeListener(this));
			}
			
			Preference add_id = findPreference("add_homescreen_id_devel");
			if (add_id != null) {	
				add_id.setOnPreferenceChangeListener(new PreferenceValueUpdateListener(this));
			}
			
			updateDevelIdList();
			
			Preference select_id = findPreference("select_homescreen_id_devel");
			if (select_id != null) {	
				select_id.setOnPreferenceChangeListener(new SecondarySavedPreferenceChangeListener(this));
			}
			
			Preference refresh = findPreference("refresh");
			if (refresh != null) {
				refresh.setOnPreferenceClickListener(new PreferenceClickSummaryListener(this));
				updateSummaries();
			}
			
			Preference open = findPreference("open_in_browser");			
			open.setOnPreferenceClickListener(new BrowserChooserClickListener(this));
		} else {
			Preference pref = findPreference("homescreen_category_development");
			if (pref != null) {
				getPreferenceScreen().removePreference(pref);
			}
		}
				
		if (Config.PRODUCTION_HOMESCREENS) {			
			Preference add_id = findPreference("add_homescreen_id");
			if (add_id != null) {	
				add_id.setOnPreferenceChangeListener(new SettingsChangeListener(this));
			}
			
			populateHomescreenIds();
			
			Preference select_id = findPreference("select_homescreen_id");
			if (select_id != null) {
				select_id.setOnPreferenceChangeListener(new ListPreferenceChangeListener(this));
			}
		} else {
			Preference pref = findPreference("homescreen_category_production");
			if (pref != null) {
				getPreferenceScreen().removePreference(pref);
			}		
		}
		
		// common preferences
		Preference b_reload = findPreference("user_management");
		if (b_reload != null) {
			b_reload.setOnPreferenceClickListener(new ReloadPreferenceClickListener(this));
		}
		
		Preference b_reset = findPreference("launch_shop");
		if (b_reset != null) {
			b_reset.setOnPreferenceClickListener(new ResetPreferenceClickListener(this));
		}
		
		Preference b_clear = findPreference("show_build");
		if (b_clear != null) {
			b_clear.setOnPreferenceClickListener(new ClearPreferenceClickListener(this));
		}
		
		Preference b_about = findPreference("show_about");
		if (b_about != null) {
			b_about.setOnPreferenceClickListener(new SettingsClickListener(this));
		}
		
		// Only created here. It takes effect once onResume registers it.
		preferenceListener = new SharedPrefsChangeListener(this);
		
		// One range listener instance is shared by the rows and columns entries.
		if (null != findPreference("development_category"))  {
			OneToTenRangeListener l_range = new OneToTenRangeListener(this);
			findPreference("live_selector_rows").setOnPreferenceChangeListener(l_range);
			findPreference("live_selector_columns").setOnPreferenceChangeListener(l_range);
			
			ZeroToTenRangeListener l_range2 = new ZeroToTenRangeListener(this);
			findPreference("video_wall_margin").setOnPreferenceChangeListener(l_range2);
			
			TwoToSevenRangeListener l_mosaic = new TwoToSevenRangeListener(this);
			findPreference("video_wall_mosaic_size").setOnPreferenceChangeListener(l_mosaic);
		}
		
		// auto hide navigation bar option available only from API level 14
		
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		// Below API 14 the checkbox is disabled, and its off-summary is filled in with the
		// required level.
		CheckBoxPreference navBar = (CheckBoxPreference) findPreference("auto_hide_navigation_bar");
		navBar.setSummaryOff(String.format(getResources().getString(R.string.api_level_required), 
				String.valueOf(14)));
		navBar.setEnabled(false);
		}
			
		// The range listeners were attached above even when this category is then removed.
		if (!Config.DEVELOPMENT_SETTINGS) // hide development category
			removePreference("development_category");
			
		// PAYWALL removes only the user management entry, NONE removes the whole account category,
		// and any other method keeps both.
		AccessMethod method = ((BaseApplication)getApplication()).getKeyRing().getAccessMethod();
		
		if (method == AccessMethod.PAYWALL)
			removePreferenceFromCategory("user_management", "account_category");
		else if (method == AccessMethod.NONE) {
			removePreference("account_category");			
		}

		// Without the application flag, the shop entry is removed from the account category.
		if (!((BaseApplication)getApplication()).isFlagSet())
			removePreferenceFromCategory("launch_shop", "account_category");
    }
	
	@Override
    public void onPause() {
      super.onPause();
      
      String msg = "onPause() - " + this;
      
      // Paired with the registration in onResume, so preference changes are only handled while the
      // screen is in the foreground.
      getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
      // A null token removes every pending callback and message, so nothing posted earlier runs
      // after the pause.
      handler.removeCallbacksAndMessages(null);
    }
	
    @Override
    protected void onResume() {
      super.onResume();
      
      String msg = "onResume() - " + this;
      
      // Registers again on each resume, matching the unregister in onPause.
      getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }  
}
