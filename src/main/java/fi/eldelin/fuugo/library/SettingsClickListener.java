/*
 * Opens the about screen of a SettingsActivity when a preference is clicked.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class SettingsClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;


	SettingsClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		activity.showAbout();
		// Returning true marks the click as handled.
		return true;
	}
}
