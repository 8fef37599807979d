/*
 * Pairs a TrackableItem with an event name; label, category and count are read from the item on
 * each call rather than copied, so they follow later changes to the item.
 */
package fi.eldelin.fuugo.utils.uitracker;

/**
 * A named UI event for a trackable item.
 * 
 */
public class TrackableEvent {
	private String name;
	private TrackableItem item;
	
	TrackableEvent(TrackableItem item, String name){
		this.name = name;
		this.item = item;
	}
	
	public final String getLabel() {
		return item.getLabel();
	}
	
	public final String getName() {
		return name;
	}
	 
	public final String getCategory() {
		return item.getCategory();
	}
	
	public final int getCount() {
		return item.getCount();
	}
	
	public String toString(){
		return name +": "+ getLabel() + " : " + getCategory();
	}
	
		
}
