/*
 * Closes the media item info dialog when its close control is clicked, with no further callback.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;

final class MediaItemInfoCloseListener implements View.OnClickListener {
    final MediaItemInfoDialog dialog;

    MediaItemInfoCloseListener(MediaItemInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.getDialog().dismiss();
    }
}
