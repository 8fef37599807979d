/*
 * Holds the EPG columns of several channels and a private copy of the shown dates. alignHeights
 * pads the slots so that each day and index has the same program count on every channel.
 * labelPrograms then puts separators into the padded slots. getPrograms looks up a channel's
 * columns by the object id of its stream.
 */
package fi.eldelin.fuugo.library.ui.epg;

import fi.eldelin.ce.LiveStream;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

final class EpgTable {
    final Vector channels;
    /**
     * The constructor copies the given dates into this vector, so later changes to the caller's
     * vector do not reach the table.
     */
    private Vector dates = new Vector();

    EpgTable(final Vector channels,
	     final Vector dates) {
	this.channels = channels;
	this.dates.addAll(dates);
    }

    /**
     * Returns null when no channel's stream has the same object id as the given stream.
     */
    public final Vector getPrograms(final LiveStream stream) {
	final Iterator channelIter = channels.iterator();
	Vector result = null;

	while (channelIter.hasNext()) {
	    final ChannelEpg epg = (ChannelEpg)channelIter.next();
	    if (epg.stream.getObjectId() == stream.getObjectId()) {
		result = epg.columns;
		break;
	    }
	}

	return result;
    }
    
    /** Pads the slot of every channel for one day and index up to
     *  the largest program count among the channels.
     */
    public final void alignHeights() {
	final Iterator dayIter = dates.iterator();

	while (dayIter.hasNext()) {
	    final Date date = (Date)dayIter.next();

	    for (int i = 0; i < PrimeTimeSlot.dayIndexes.length; i++) {
		final int currentIndex = PrimeTimeSlot.dayIndexes[i];
		int maxSlots = 0;
		final Iterator channelIter = channels.iterator();

		// Every channel must have a slot for each date and each entry of dayIndexes, because the
		// count is read from the slot findProgram returns.
		while (channelIter.hasNext()) {
		    final PrimeTimeSlot slot
			= ((ChannelEpg)channelIter.next())
			.findProgram(currentIndex, date);

		    final int slotCount = slot.getProgramCount();

		    if (slotCount > maxSlots) {
			maxSlots = slotCount;
		    }
		}

		// When every channel's slot is empty, nothing is padded. With counts 2, 5 and 3, the slots
		// holding 2 and 3 programs are filled with placeholders up to 5.
		if (maxSlots > 0) {
		    final Iterator alignIter = channels.iterator();

		    while (alignIter.hasNext()) {
			final PrimeTimeSlot slot
			    = ((ChannelEpg)alignIter.next())
			    .findProgram(currentIndex, date);

			if (slot.getProgramCount() < maxSlots) {
			    slot.fillPlaceholders(maxSlots);
			}
		    }
		}
	    }
	}
    }

    /**
     * Within each channel, a separator goes into every slot that follows the first non-empty slot.
     * For counts 0, 2, 0, 1, the third and fourth slots get one. Only the first channel's
     * separators carry the day name and slot label; later channels get empty labels.
     */
    public final void labelPrograms() {
	Iterator channelIterator = channels.iterator();
	boolean displayDay = true;
	
	while (channelIterator.hasNext()) {
	    boolean displayTime = false;
	    Iterator slotIter = ((ChannelEpg)channelIterator.next())
		.columns.iterator();

	    while (slotIter.hasNext()) {
		PrimeTimeSlot slot
		    = (PrimeTimeSlot)slotIter.next();

		if (displayTime) {
		    String label
			= displayDay ? (NewsPaperEpgCollector.dayNameFormat
					.format(slot.day) + " " + slot.label)
			: "";

		    slot.insertSeparator(label);
		}

		if (slot.getProgramCount() > 0) {
		    displayTime = true;
		}
	    }

	    displayDay = false;
	}
    }
}
