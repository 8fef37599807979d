/*
 * Reacts to the EPG dialog closing in the player. A dismiss request closes the dialog. The dismiss
 * event optionally restarts playback and removes the EPG fragment by its tag. When a live stream
 * was picked, it then starts playback of the chosen item by object id.
 */
package fi.eldelin.fuugo.library;

import android.content.DialogInterface;

import fi.eldelin.fuugo.library.ui.dialog.EpgDialog;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

final class EpgDialogDismissHandler extends EpgDialog.EpgOnDismissListener {

    final PlayerActivity activity;
    /**
     * When true, each dismissal restarts playback before the EPG fragment is removed.
     */
    final boolean refreshOnDismiss;
    final EpgDialog dialog;

    EpgDialogDismissHandler(PlayerActivity activity, boolean refreshOnDismiss, EpgDialog dialog) {
        this.activity = activity;
        this.refreshOnDismiss = refreshOnDismiss;
        this.dialog = dialog;
    }

    /**
     * onDismissed only closes the dialog; fragment removal and playback start happen in onDismiss.
     */
    @Override
    public final void onDismissed() {
        /* close the dialog */
        dialog.dismiss();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        String message = "onDismiss() - epg dismissed with reason: " + getReason();

        // Playback is restarted before the fragment is removed.
        if (refreshOnDismiss) {
            activity.player.restartPlayback();
        }

        /* remove the epg fragment by its tag */
        activity.removeFragment("fi.eldelin.fuugo.library.tag.epg");

        /* start playback */
        if (getReason() == EpgDialog.DismissReason.LIVESTREAM_SELECTED) {
            final MediaItem item = getItem();
            // Without an item the dismissal ends after the fragment removal; playback is requested
            // only for a non-null item.
            if (item != null) {
                message = "... request playback for: " + item;

                activity.player.playVideoWithObjectId(getItem().getObjectId());
            }
        }
    }
}
