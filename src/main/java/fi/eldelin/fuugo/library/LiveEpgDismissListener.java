/*
 * Handles the EPG dialog's dismissal on the live home screen. If the flag is set, it restarts the
 * player, then removes the EPG fragment. When the dismissal reason is a livestream selection with
 * a non-null item, it asks the player fragment to play that item's object id.
 */
package fi.eldelin.fuugo.library;

import android.content.DialogInterface;

import fi.eldelin.fuugo.library.ui.dialog.EpgDialog;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class LiveEpgDismissListener extends EpgDialog.EpgOnDismissListener {
	final LiveHomeActivity activity;
	final boolean refreshOnDismiss;
	final EpgDialog dialog;

	LiveEpgDismissListener(LiveHomeActivity activity, boolean refreshOnDismiss, EpgDialog dialog) {
		this.activity = activity;
		this.refreshOnDismiss = refreshOnDismiss;
		this.dialog = dialog;
	}

	@Override
	public final void onDismissed() {
		dialog.dismiss();
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		final String message="onDismiss() - epg dismissed with reason: "+getReason();

		// Playback is restarted before the EPG fragment is removed and any new playback is
		// requested.
		if (refreshOnDismiss) {
			activity.playerFragment.restartPlayback();
		}

		// The EPG fragment is removed on every dismissal, whatever the reason.
		activity.removeFragment("fi.eldelin.fuugo.library.tag.epg");
		// Only a livestream selection starts new playback; any other reason just closes the guide.
		if (getReason()==EpgDialog.DismissReason.LIVESTREAM_SELECTED) {
			MediaItem item=getItem();

			if (item!=null) {
				final String message2="... request playback for: "+item;

				activity.playerFragment.playVideoWithObjectId(getItem().getObjectId());
			}
		}
	}
}
