/*
 * Closes the exit dialog on click without notifying any listener.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;

final class ExitDialogCancelListener implements View.OnClickListener {

    final ExitDialog dialog;

    ExitDialogCancelListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.getDialog().dismiss();
    }
}
