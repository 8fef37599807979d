/*
 * Handles the error dialog's reject button: it dismisses the dialog, then calls the listener's
 * onCancel when a listener is set.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;

final class ErrorDialogRejectListener implements View.OnClickListener {

    final ErrorDialog dialog;

    ErrorDialogRejectListener(ErrorDialog errorDialog) {
        dialog = errorDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.getDialog().dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
