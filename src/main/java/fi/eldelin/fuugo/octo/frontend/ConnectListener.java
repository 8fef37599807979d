/*
 * Handles the connect callback from the stream client, whose string is stored on OctoFrontEnd as
 * the auth id. Once a port is also bound, it clears started and compares the id with the one saved
 * in the default SharedPreferences. It then saves the new id and reports to the
 * FrontEndEventListener whether the id changed. PortBoundListener runs the same steps, so the
 * notice comes from whichever of the two callbacks arrives second, and again on any later call
 * while both values are set.
 */
package fi.eldelin.fuugo.octo.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.net.callbacks.StringCallback;

import fi.eldelin.fuugo.videofrontend.FrontEndEventListener;

final class ConnectListener implements StringCallback {

	final OctoFrontEnd frontEnd;
	final Context context;
	final FrontEndEventListener listener;

	ConnectListener(OctoFrontEnd frontEnd, Context context, FrontEndEventListener listener) {
		this.frontEnd = frontEnd;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onString(String message) {

		boolean authIdChanged = false;

		String msg = "onConnect() - " + "authId: " + message;
		frontEnd.authId = message;
		
		if (frontEnd.port >= 0 && frontEnd.authId != null) {

			frontEnd.started = false;

			String currentAuthId = frontEnd.authId;
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			String authIdStored = sharedPrefs.getString("fi.eldelin.fuugo.frontend.authid.octo", "");

			// A saved "" gives false, saved "a" with current "a" gives false, and saved "a" with
			// current "b" gives true.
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
