package fi.eldelin.fuugo.library;

import android.content.Intent;

import fi.eldelin.fuugo.utils.iab.IabHelper;

/**
 * Base of the activities that use in-app billing. It owns the billing helper: a subclass sets it
 * up with startIabSetup; purchase results are handed to it, and it is released with the
 * activity.
 */
public abstract class BaseIabActivity extends BaseActivity {

	IabHelper iabHelper = null;

	protected final void startIabSetup(String publicKey, IabHelper.OnIabSetupFinishedListener listener) {
		iabHelper = new IabHelper(this, publicKey);
		iabHelper.startSetup(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A result of the billing helper's purchase flow is its own; all others go the usual way.
		if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}
}
