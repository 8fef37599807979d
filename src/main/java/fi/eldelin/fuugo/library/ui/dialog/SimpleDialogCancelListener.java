/*
 * Handles SimpleDialog's cancel button: it dismisses the dialog, then calls the listener's
 * onConfirm if a listener is set.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;

final class SimpleDialogCancelListener implements View.OnClickListener {
    final SimpleDialog dialog;

    SimpleDialogCancelListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.getDialog().dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
