/*
 * Shows or hides an error dialog's details text each time the toggle is clicked.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;
import android.widget.TextView;

final class ErrorDialogDetailsToggleListener implements View.OnClickListener {

    final TextView details;
    final ErrorDialog dialog;

    ErrorDialogDetailsToggleListener(ErrorDialog errorDialog, TextView detailsView) {
        details = detailsView;
        dialog = errorDialog;
    }

    @Override
    public final void onClick(View v) {
        // isShown also checks ancestor views, so a details view inside a hidden parent counts as
        // hidden and is set VISIBLE.
        if (details.isShown()) {
            details.setVisibility(View.GONE);
        } else {
            details.setVisibility(View.VISIBLE);
        }
    }
}
