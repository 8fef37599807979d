/*
 * Receives the port the stream client binds and stores it on OctoFrontEnd. When an auth id is
 * already known, it clears started and checks the id against the one saved in the default
 * SharedPreferences. It then saves the current id and tells the FrontEndEventListener whether it
 * changed. ConnectListener repeats these steps when the auth id arrives, so whichever order the
 * two callbacks come in ends in one notice.
 */
package fi.eldelin.fuugo.octo.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prirono.android.client.PortListener;

import fi.eldelin.fuugo.videofrontend.FrontEndEventListener;

final class PortBoundListener implements PortListener {

	final OctoFrontEnd frontEnd;
	final Context context;
	final FrontEndEventListener listener;

	PortBoundListener(OctoFrontEnd frontEnd, Context context, FrontEndEventListener listener) {
		this.frontEnd = frontEnd;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void setPort(int portValue) {

		String msg;
		msg = "onPortBound() - " + portValue;
		frontEnd.port = portValue;

		boolean authIdChanged = false;

		// Port values below 0 are stored but send no notice.
		if (frontEnd.port >= 0 && frontEnd.authId != null) {

			frontEnd.started = false;

			String currentAuthId = frontEnd.authId;
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			String authIdStored = sharedPrefs.getString("fi.eldelin.fuugo.frontend.authid.octo", "");

			// Only a saved id that is non-empty and differs counts as a change, so the first id
			// ever saved reports false.
			authIdChanged = !authIdStored.isEmpty() && !authIdStored.equals(currentAuthId);

			currentAuthId = frontEnd.authId;
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("fi.eldelin.fuugo.frontend.authid.octo", currentAuthId);
			editor.commit();

			listener.onFrontEndStateChanged(frontEnd, authIdChanged);
		}
	}
}
