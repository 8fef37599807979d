package fi.eldelin.fuugo.library.ui.curtain;

import android.view.View;

/**
 * Wrapper for a CurtainItem's view and its CurtainItem, useful when accessing CurtainItems
 * outside of the factory method.
 */
public class CurtainItemFactory$CurtainHolder {

    /**
     * Concrete View object.
     */
    public final View view;

    /**
     * View's parent CurtainItem.
     */
    public final CurtainItem item;

    /**
     * Creates a new CurtainHolder consisting of a View and CurtainItem.
     *
     * @param view view
     * @param item parent CurtainItem
     */
    public CurtainItemFactory$CurtainHolder(View view, CurtainItem item) {
        // view is the tab button and item is its content. For SETTINGS, item is a spacer rather
        // than a real content view.
        this.view = view;
        this.item = item;
    }

    @Override
    public String toString() {
        return "CurtainItem@" + "item=" + item;
    }
}
