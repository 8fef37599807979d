/*
 * Supplies the label, category and count that a TrackableEvent reports for it.
 */
package fi.eldelin.fuugo.utils.uitracker;

public interface TrackableItem {
	
	String getLabel();
	String getCategory();
	int getCount();
	
}
