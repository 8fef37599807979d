/*
 * Runs on the settings activity's handler after a failed homescreen load. It closes and clears any
 * loading dialog still open, then shows the error.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.Error;

final class HomeScreenLoadErrorRunnable implements Runnable {
    final HomeScreenLoadListener listener;
    final Error error;

    HomeScreenLoadErrorRunnable(HomeScreenLoadListener listener, Error error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        /* clean up previous loadingDialog if not completed */
        if (this.listener.activity.loadingDialog != null) {
            this.listener.activity.loadingDialog.dismiss();
            this.listener.activity.clearLoadingDialog();
        }

        this.listener.activity.showError(this.error);
    }
}
