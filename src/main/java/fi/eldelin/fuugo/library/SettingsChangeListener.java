/*
 * Passes a changed preference value, cast to String, to SettingsActivity.onAddHomescreenId.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class SettingsChangeListener implements Preference.OnPreferenceChangeListener
{
	final SettingsActivity activity;


	SettingsChangeListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue)
	{
		activity.onAddHomescreenId((String) newValue);
		// Returning false tells Android not to store the new value in the preference.
		return false;
	}
}
