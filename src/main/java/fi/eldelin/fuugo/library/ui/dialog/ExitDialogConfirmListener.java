/*
 * Handles the exit dialog's confirm button: it dismisses the dialog, then notifies the dialog's
 * listener, if one is set, through onCancel.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;

final class ExitDialogConfirmListener implements View.OnClickListener {

    final ExitDialog dialog;

    ExitDialogConfirmListener(ExitDialog exitDialog) {
        dialog = exitDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.getDialog().dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
