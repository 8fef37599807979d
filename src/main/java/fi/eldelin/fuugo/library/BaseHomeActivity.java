package fi.eldelin.fuugo.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import fi.eldelin.fuugo.library.ui.dialog.ExitDialog;
import fi.eldelin.fuugo.library.ui.tools.HomeScreenUpdater;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.utils.login.KeyRing;

import java.util.Vector;

/**
 * Base of the page activities (home, live, catalog, set-top box). It shows the pages of the
 * homescreen as action bar tabs, refreshes the homescreen when its cache time has passed, asks
 * before leaving the application, and offers the settings and shop menu.
 */
public abstract class BaseHomeActivity extends BaseActivity {

	/**
	 * True while the homescreen is being refreshed: its pages are being rebuilt, so subclasses
	 * bind no page meanwhile.
	 */
	private boolean updating = false;

	private ProgressDialog updateProgress = null;

	protected final boolean isUpdating() {
		return updating;
	}

	// invoked when the activity comes to the front again while the application is ready
	protected void onContentResume() {
	}

	/**
	 * Ends a homescreen refresh; the pages are bound again, to the refreshed homescreen.
	 */
	static void hideProgress(BaseHomeActivity activity) {
		if (activity.updateProgress != null) {
			activity.updateProgress.dismiss();
			activity.updateProgress = null;
		}
		activity.updating = false;
		activity.onReady();
	}

	@Override
	public void onDestroy() {
		if (updateProgress != null) {
			updateProgress.dismiss();
			updateProgress = null;
		}
		super.onDestroy();
	}

	private void refreshHomescreenIfDue() {
		if (isReady() && !updating) {
			HomeScreenUpdater updater = new HomeScreenUpdater(getBaseApplication().getHomeScreen());
			if (updater.isUpdateDue()) {
				final String tag = "refreshHomescreen() - " + this;
				updating = true;
				updateProgress = ProgressDialog.show(this, "", getResources().getString(R.string.updating), true, false);
				updater.refresh(new HomeScreenUpdateCallback(this));
			}
		}
	}

	/**
	 * One tab per page; the tab of this activity's page is selected. PageTabListener opens the
	 * page of a selected tab when its type (Page.getIndex) differs from this page's.
	 */
	private void showPageTabs() {
		ActionBar bar = getSupportActionBar();
		Vector<Page> pages;
		try {
			pages = getBaseApplication().getAvailablePages();
		} catch (ContentSourceException e) {
			e.printStackTrace();
			return;
		}
		if (bar == null || pages.size() < 2) {
			return;
		}
		DataAddress address = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
		Page current = findPage(address);
		if (current == null) {
			current = pages.firstElement();
		}
		bar.removeAllTabs();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (Page page : pages) {
			ActionBar.Tab tab = bar.newTab();
			tab.setText(page.getName());
			tab.setTabListener(new PageTabListener(this, page, current.getIndex(), (byte) 0));
			bar.addTab(tab, page == current);
		}
	}

	@Override
	protected void onAppReady() {
		super.onAppReady();
		if (!updating) {
			showPageTabs();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableOptionsMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshHomescreenIfDue();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isReady() && !updating) {
			onContentResume();
		}
	}

	/**
	 * Back asks whether to leave the application (SaveConfirmListener).
	 */
	@Override
	public void onBackPressed() {
		ExitDialog dialog = new ExitDialog();
		dialog.setListener(new SaveConfirmListener(this, dialog));
		dialog.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem shop = menu.findItem(R.id.launch_shop);
		if (shop != null) {
			shop.setVisible(getBaseApplication().isFlagSet());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The shop item opens the shop as the settings screen does.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.launch_shop) {
			KeyRing keyRing = getBaseApplication().getKeyRing();
			Intent intent = new Intent(this, ShopActivity.class);
			intent.putExtra("fi.eldelin.fuugo.library.extras.id.public.key",
					keyRing.hasShopConfig() ? keyRing.getShopConfig().getPublicKey() : "");
			intent.putExtra("fi.eldelin.fuugo.library.extras.id.product.data",
					keyRing.hasShopConfig() ? keyRing.getShopConfig().getProductData() : new Vector());
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
