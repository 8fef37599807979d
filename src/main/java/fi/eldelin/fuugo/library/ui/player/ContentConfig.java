/*
 * Collects curtain builder parameters without duplicates, together with a hidden flag and an
 * enabled flag that can only be switched off.
 */
package fi.eldelin.fuugo.library.ui.player;

import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory;

import java.util.Vector;

public class ContentConfig {

    private Vector items = new Vector();
    private boolean hidden = false;
    private boolean enabled = true;
    
    public final Vector getItems() {
        return items;
    }

    /**
     * Duplicates are found with Vector.contains, so an item equal to one already stored is
     * ignored.
     */
    public final void addItem(CurtainItemFactory.CurtainBuilderParam item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final boolean isHidden() {
        return hidden;
    }

    /**
     * No method sets enabled back to true.
     */
    public final void disable() {
        enabled = false;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
