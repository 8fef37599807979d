/*
 * Wraps one item vector; the byte argument is ignored, and toString reports only the item count.
 */
package fi.eldelin.fuugo.library.ui.sections;

import java.util.Vector;

final class ItemListHolder
{
	final Vector items;

	ItemListHolder(Vector items) { this.items = items; }
	ItemListHolder(Vector items, byte ctor) { this(items); }
	
	@Override public final String toString() { return "Data@size=" + items.size(); }
}
