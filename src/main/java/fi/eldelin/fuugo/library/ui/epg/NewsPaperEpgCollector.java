package fi.eldelin.fuugo.library.ui.epg;

import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class NewsPaperEpgCollector {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must not be used by several
     * threads at once. Its locale is fixed when the class loads.
     */
    static final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());

    /**
     * Builds the timetable for today and the given number of following days.
     *
     * @param liveStreams list of LiveStream instances
     * @param extraDays   days to add after today
     * @return EpgTable instance
     */
    static EpgTable createTimetable(Vector liveStreams, int extraDays) {
        Vector days = new Vector();
        // Keeps the current time of day. Only the slot builder truncates to whole hours.
        Date day = new Date(System.currentTimeMillis());
        days.add(day);
        for (int i = 0; i < extraDays; i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(day);
            // The default lenient Calendar rolls a date past the month's end forward, so 31 Jan +
            // 1 gives 1 Feb. If extraDays is 0 or negative, only today is built.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
            day = cal.getTime();
            days.add(day);
        }
        return buildTimetable(liveStreams, days);
    }

    /**
     * Turns LiveStreams into a table with streams on y-axis
     * and dates on x-axis.
     *
     * @param liveStreams list of LiveStream instances
     * @param days        days to display
     * @return EpgTable instance
     */
    private static EpgTable buildTimetable(Vector liveStreams, Vector days) {

        // Build prime time slots for each stream
        Vector channels = new Vector();

        for (Object liveStreamObject : liveStreams) {
            LiveStream liveStream = (LiveStream) liveStreamObject;

            Vector timeSlots = new Vector();

            // Each stream gets its own new slot objects covering the same days, placeholders
            // included.
            for (Object dateObject : days) {
                Date date = (Date) dateObject;
                timeSlots.addAll(buildPrimeTimeSlots(date));
            }

            channels.add(new ChannelEpg(liveStream, timeSlots));
        }

        return new EpgTable(channels, days);
    }

    /**
     * Truncates to the given hour in the default time zone. Hour 24 rolls over to the next day's
     * midnight.
     */
    private static Date atHour(Date day, int hourOfDay) {
        Calendar setCal = Calendar.getInstance();
        setCal.setTime(day);
        setCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        setCal.set(Calendar.MINUTE, 0);
        setCal.set(Calendar.SECOND, 0);
        setCal.set(Calendar.MILLISECOND, 0);
        return setCal.getTime();
    }

    /**
     * Splits the given day into three hour prime time slots.
     */
    private static Vector buildPrimeTimeSlots(Date day) {
        Vector retval = new Vector();

        StringBuffer label = new StringBuffer();

        Date from = atHour(day, 0);

        int hour = 0;
        // Builds eight 3-hour slots labelled "0-3" through "21-24". Each slot ends where the next
        // one starts, and the last ends at the next day's 00:00.
        for (int i = 0; i < PrimeTimeSlot.dayIndexes.length; i++) {
            label.append(hour);
            label.append("-");
            hour += 3;
            label.append(hour);

            Date to = atHour(day, hour);

            PrimeTimeSlot primeTimeSlot = new PrimeTimeSlot(label.toString(),
                    PrimeTimeSlot.dayIndexes[i], from.getTime(),
                    to.getTime(), day);
            retval.add(primeTimeSlot);

            // The buffer is reused, so it is emptied before the next label.
            label.delete(0, label.length());

            from = to;
        }

        return retval;
    }

    /**
     * Runs on an AsyncTask. The listener is called on the UI thread when the task ends.
     */
    public static void loadPage(EpgPageData pageData, NewsPaperEpgCollector.EpgCollectorListener listener) {
        new EpgPageLoadTask(listener).execute(new EpgPageData[]{pageData});
    }

    /**
     * A LiveStream counts only when its EPG days property is non-zero.
     */
    public static boolean isLiveStreamItem(MediaItem item) {
        Object ext = item.getExtra();

        if (ext instanceof LiveStream) {
            int days = ((LiveStream) ext).getIntProperty(SwigContentEngineConstants.propertyEpgDaysInt);
            return days != 0;
        }
        return false;
    }


    /**
     * onLoaded receives the load task's result list. onCancelled is called instead when the task was
     * cancelled.
     */
    public interface EpgCollectorListener {
        void onLoaded(Vector items);

        void onCancelled();
    }
}
