package fi.eldelin.fuugo.library;

import android.content.Intent;

import fi.eldelin.fuugo.library.ui.tools.ErrorTranslator;
import fi.eldelin.fuugo.library.utils.PreferenceUtils;
import fi.eldelin.fuugo.utils.Error;

import java.util.Vector;

final class HomeScreenLoadSuccessRunnable implements Runnable {
    final HomeScreenLoadListener listener;

    HomeScreenLoadSuccessRunnable(HomeScreenLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        /* clean up previous loadingDialog if not completed */
        if (this.listener.activity.loadingDialog != null) {
            this.listener.activity.loadingDialog.dismiss();
            this.listener.activity.clearLoadingDialog();
        }

        // clear up frontend state
        this.listener.activity.getBaseApplication().disposeFrontEnds();
        this.listener.activity.getBaseApplication().reloadContentSource();

        // store loaded content source
        this.listener.activity.getBaseApplication().setHomeScreen(this.listener.screen);

        // store selected homescreen id
        PreferenceUtils.addHomescreenId(this.listener.activity, this.listener.screenId);

        // populate homescreen descriptors again
        this.listener.activity.populateHomescreenIds();

        // update devel homescreen lists and summaries
        this.listener.activity.updateDevelIdList();
        // Id lists are rebuilt after the new id is stored, so they include it.
        this.listener.activity.updateDevelUrlList();

        // refresh summaries for all label preferences
        this.listener.activity.updateSummaries();

        // inform other parts of the app
        final Intent intent = new Intent("fi.eldelin.fuugo.library.event.homescreen.invalidated");
        // Other parts are told before this activity refreshes its own values.
        this.listener.activity.sendBroadcast(intent);

        // refresh values for modified preferences in use
        this.listener.activity.onHomescreenInvalidated();

        String message2;
        // Success shows the id; otherwise each translated error on its own line with no trailing
        // newline, e.g. A, B gives "A\nB".
        if (!this.listener.screen.hasErrors()) {
            message2 = String.format(this.listener.activity.getResources().getString(R.string.message_success),
                    this.listener.screenId);
        } else {
            message2 = "Homescreen loaded with following errors:\n\n";
            for (Error error : (Vector<Error>) this.listener.screen.getErrors()) {
                message2 += ErrorTranslator.translate(this.listener.activity, error);
                // Compared by reference with the last element, so only the final entry gets no
                // newline.
                if (error != this.listener.screen.getErrors().lastElement())
                    message2 += "\n";
            }
        }

        // show loading result in a dialog
        this.listener.activity.showMessageDialog(message2);
    }

}
