/*
 * Opens a catalog group through its CatalogSelector when clicked, choosing the animated or the
 * popup presentation from the shared preferences at the moment of each click.
 */
package fi.eldelin.fuugo.library.ui.catalog;

import android.preference.PreferenceManager;
import android.view.View;

final class GroupClickListener implements View.OnClickListener {
    final CatalogSelector selector;
    final Group group;

    GroupClickListener(CatalogSelector selector, Group group) {
        this.selector = selector;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {

        // Check if eye candy is enabled or not
        if (PreferenceManager.getDefaultSharedPreferences(selector.getContext())
            .getBoolean("use_eye_candy", true)) {

            // The preference defaults to true, so the animated path is taken until the setting is
            // stored as false.
            selector.showGroupAnimated(this.group);
        } else {
            selector.showGroupPopup(this.group);
        }
    }
}
