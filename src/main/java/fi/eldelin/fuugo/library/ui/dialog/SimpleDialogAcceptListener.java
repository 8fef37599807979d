/*
 * Handles SimpleDialog's ok button: it dismisses the dialog, then calls the listener's onCancel if
 * a listener is set.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;

final class SimpleDialogAcceptListener implements View.OnClickListener {
    final SimpleDialog dialog;

    SimpleDialogAcceptListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.getDialog().dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
