/*
 * Represents one three-hour window of one channel's day and holds the program items that fall in
 * it. The collector builds one slot per dayIndexes entry for each day, from 0-3 to 21-24. The load
 * task then adds programs, fillPlaceholders pads a slot with empty items and insertSeparator
 * prefixes a day separator.
 */
package fi.eldelin.fuugo.library.ui.epg;

import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

import java.util.Date;
import java.util.Vector;

final class PrimeTimeSlot {

    /**
     * Its length, 8, sets how many slots the collector builds per day: 8 x 3 hours = 24.
     */
    public static final int[] dayIndexes;

    static {
        dayIndexes = new int[8];
        dayIndexes[0] = 0;
        dayIndexes[1] = 1;
        dayIndexes[2] = 2;
        dayIndexes[3] = 3;
        dayIndexes[4] = 4;
        dayIndexes[5] = 5;
        dayIndexes[6] = 6;
        dayIndexes[7] = 7;
    }

    final String label; // eg. "0-3"
    final int index; // 0-7
    final Date day;
    Vector programs = new Vector();

    private final long startMillis;
    private final long endMillis;

    PrimeTimeSlot(String label, int index, long startMillis,
                  long endMillis, Date day) {
        this.label = label;
        this.index = index;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.day = day;
    }

    public final long getStartMillis() {
        return startMillis;
    }

    /**
     * Appends empty program items until the slot holds exactly numberOfPlaceholders entries; for
     * example, 2 programs and a target of 5 add 3. A slot already at or above the target is left
     * unchanged.
     */
    public final void fillPlaceholders(final int numberOfPlaceholders) {

        // Add empty title placeholder to align the list.
        if (programs.size() < numberOfPlaceholders) {

            boolean done = false;

            while (!done) {

                MediaItem item = MediaItemFactory.createEmptyProgramItem();
                programs.add(item);

                if (programs.size() == numberOfPlaceholders) {
                    done = true;
                }
            }
        }
    }

    public final void addProgram(ProgramItem item) {
        programs.add(item);
    }

    public final void insertSeparator(String month) {
        // An empty slot gets no separator, so only slots with content carry the day label at index
        // 0.
        if (programs.size() > 0) {
            MediaItem separator = new MediaItemFactory.DaySeparator(month);
            programs.insertElementAt(separator, 0);
        }
    }

    public final long getEndMillis() {
        return endMillis;
    }

    public final int getProgramCount() {
        return programs.size();
    }

    @Override
    public final String toString() {
        return "PrimeTime@day=" + day + ", range=" + label;
    }
}
