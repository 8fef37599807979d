/*
 * Dialog button handler that dismisses the dialog it was clicked in for any button; the which
 * argument is ignored.
 */
package fi.eldelin.fuugo.library;

import android.content.DialogInterface;

final class DismissErrorDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DismissErrorDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
