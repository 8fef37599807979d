package fi.eldelin.fuugo.library.ui.catalog;

import java.util.Vector;

/**
 * A named group of items.
 */
public class Group {

    /**
     * Group name.
     */
    private String name;

    /**
     * Group items.
     */
    private Vector items;

    /**
     * Order index.
     */
    private int index;

    Group(String name, Vector items, int index) {
        this.name = name;
        this.items = items;
        this.index = index;
    }

    /**
     * Returns group items.
     *
     * @return group items
     */
    public final Vector getItems() {
        // Returns the group's own Vector, not a copy, so changes made by callers show up in this
        // group.
        return items;
    }

    /**
     * Returns group name.
     *
     * @return group name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns true if the group has an order index.
     *
     * @return true if the group has an order index
     */
    public final boolean hasIndex() {
        // An index of 0 counts as "no index", so 0 cannot be used as a real order position.
        return index != 0;
    }

    /**
     * Returns the group's order index.
     *
     * @return group's order index
     */
    public final int getIndex() {
        return index;
    }
}
