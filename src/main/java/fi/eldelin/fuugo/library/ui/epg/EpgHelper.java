/*
 * Provides static time helpers for the EPG views. They compare program and container times with
 * the current clock to find airing programs, elapsed time and previous-day items, and to count how
 * many days a list spans. Each method reads the clock itself, so separate calls can see slightly
 * different times.
 */
package fi.eldelin.fuugo.library.ui.epg;

import fi.eldelin.fuugo.template.api.mediaitem.LiveContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class EpgHelper {

    private EpgHelper() {
    }

    /**
     * Gives the milliseconds from startMillis to now, negative for a future start; the long
     * difference is cast to int.
     */
    public static int millisSince(long startMillis) {
        return (int) (Calendar.getInstance().getTimeInMillis() - startMillis);
    }

    /**
     * Gives the same elapsed time as millisSince, but from the program's start Date, which a
     * Calendar round trip turns into epoch milliseconds.
     */
    public static int millisSinceStart(ProgramItem pi) {
        Calendar cal = Calendar.getInstance();
        long nowMillis = cal.getTimeInMillis();
        cal.setTime(pi.getStartTime());
        long startTimeMillis = cal.getTimeInMillis();
        long retval = nowMillis - startTimeMillis;
        return (int) retval;
    }

    /**
     * Compares item's time window to current time
     *
     * @param items MediaItems to iterate through
     * @return index of MediaItem in data that has ongoing ProgramItem or -1 if not found
     */
    public static int indexOfCurrentProgram(Vector items) {
        // One clock reading is used for the whole scan, so every item is judged at the same
        // instant.
        Date now = new Date();

        for (Object data : items) {
            if (!(data instanceof ProgramItem)) {
                continue;
            }

            MediaItem item = (MediaItem) data;
            ProgramItem pi = (ProgramItem) item;
            if (pi.isRecording()) {
                continue;
            }

            // Is 'now' between start and end time
            if (now.compareTo(pi.getStartTime()) >= 0
                    && now.compareTo(pi.getProgramEndTime()) < 0) {
                // indexOf returns the position of the first equal element, and the first airing
                // non-recording program wins.
                return items.indexOf(item);
            }
        }

        return -1;
    }

    public static boolean isNowBetween(long startTime, long endTime) {
        long now_millis = new Date().getTime();

        // True when startTime <= now < endTime; for example, start 1000 and end 2000 give true at
        // 1000 and false at 2000.
        return !(now_millis < startTime || now_millis >= endTime);
    }

    /**
     * Only LiveContainers with an end time can qualify. Days are compared by day of year alone, so
     * an item ending on day 40 counts as from a previous day when today is day 41 or later.
     */
    public static boolean isFromPreviousDay(MediaItem mediaItem) {
        if (mediaItem instanceof LiveContainer) {
            Date endTime = ((LiveContainer) mediaItem).getEndTime();
            if (endTime != null) {
                Calendar nowCal = Calendar.getInstance();
                Calendar itemCal = Calendar.getInstance();
                itemCal.setTime(endTime);

                int today = nowCal.get(Calendar.DAY_OF_YEAR);
                int itemDay = itemCal.get(Calendar.DAY_OF_YEAR);

                if (today > itemDay) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks how many days the LiveContainers' data span.
     *
     * @param programs MediaItems to check
     * @return 1 for one day span, 2 for two day span etc.
     */
    public static int countDays(Vector programs) {
        int firstDay = -1;
        int maxSpan = 0;
        for (Object itemObject : programs) {
            MediaItem item = (MediaItem) itemObject;
            if (item instanceof LiveContainer) {
                Date endTime = ((LiveContainer) item).getEndTime();
                if (endTime != null) {
                    // The Calendar still holds the current time here, so firstDay is today's day
                    // of year, not the first item's.
                    Calendar cal = Calendar.getInstance();

                    if (firstDay == -1) {
                        firstDay = cal.get(Calendar.DAY_OF_YEAR);
                    }

                    cal.setTime(endTime);

                    // Example: today is day 100 and end times fall on days 100 and 102, so maxSpan
                    // is 2 and the method returns 3. With no end times, it returns 1.
                    int span = cal.get(Calendar.DAY_OF_YEAR) - firstDay;
                    if (span > maxSpan) {
                        maxSpan = span;
                    }
                }
            }
        }
        return maxSpan + 1;
    }

    /**
     * Collects each non-recording ProgramItem airing now, by the same rule as
     * indexOfCurrentProgram, keeping input order; returns an empty vector when none match.
     */
    public static Vector currentPrograms(Vector displayedItems) {
        Vector progs = new Vector();

        Date now = new Date();

        for (Object data : displayedItems) {
            if (!(data instanceof ProgramItem)) {
                continue;
            }

            ProgramItem pi = (ProgramItem) data;

            if (pi.isRecording()) {
                continue;
            }

            // Is 'now' between start and end time
            if (now.compareTo(pi.getStartTime()) >= 0
                    && now.compareTo(pi.getProgramEndTime()) < 0) {

                progs.add(pi);
            }
        }
        return progs;
    }
}
