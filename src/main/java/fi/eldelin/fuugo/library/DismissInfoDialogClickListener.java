/*
 * Dialog button handler that dismisses the dialog it was clicked in whatever button was pressed;
 * the which argument is ignored.
 */
package fi.eldelin.fuugo.library;

import android.content.DialogInterface;

final class DismissInfoDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DismissInfoDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
