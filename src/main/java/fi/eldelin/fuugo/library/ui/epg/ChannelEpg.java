/*
 * Holds one channel's live stream and its prime time slot columns. It can look up a single slot by
 * day and index, or flatten every slot's programs into one list.
 */
package fi.eldelin.fuugo.library.ui.epg;

import fi.eldelin.ce.LiveStream;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/** The prime time slots of one channel. */
final class ChannelEpg {
    public Vector allPrograms;
    public final LiveStream stream;
    public final Vector columns;

    public ChannelEpg(final LiveStream stream, final Vector columns) {
	this.stream = stream;
	this.columns = columns;
    }

    /**
     * Returns the first column whose day equals the date and whose index matches. The loop clears
     * the slot after each miss, so it returns null when no column matches.
     */
    public final PrimeTimeSlot findProgram(final int index,
			      final Date date) {
	final Iterator columnIter = columns.iterator();
	PrimeTimeSlot slot = null;
	
	while (columnIter.hasNext()) {
	    slot = (PrimeTimeSlot)columnIter.next();
	    
	    if (slot.day.equals(date)
		&& slot.index == index) {
		break;
	    }
	    
	    slot = null;
	}
	
	return slot;
    }

    /**
     * Each call builds a new allPrograms vector and drops the previous one.
     */
    public final void collectPrograms() {
	allPrograms = new Vector();
	final Iterator columnIter = columns.iterator();

	while (columnIter.hasNext()) {
	    allPrograms.addAll(((PrimeTimeSlot)columnIter.next()).programs);
	}
    }
}
