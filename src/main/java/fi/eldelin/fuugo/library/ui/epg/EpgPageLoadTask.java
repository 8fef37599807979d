package fi.eldelin.fuugo.library.ui.epg;

import android.os.AsyncTask;

import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.VectorProgram;
import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Builds one page's program list off the UI thread. The result takes one item per channel in turn.
 */
final class EpgPageLoadTask extends AsyncTask {

    /**
     * A weak reference, so a pending task does not keep the listener alive. If the listener has
     * been collected, the result is dropped.
     */
    private final WeakReference listener;

    public EpgPageLoadTask(NewsPaperEpgCollector.EpgCollectorListener listener) {
        this.listener = new WeakReference(listener);
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        // Only the first page passed in is loaded.
        EpgPageData pageData = ((EpgPageData[]) params)[0];

        // Step 0: Create list of LiveStreams
        Vector liveStreams = new Vector();

        // Every page item must carry a LiveStream as its extra.
        for (Object o : pageData.getItems()) {
            liveStreams.add((LiveStream) ((MediaItem) o).getExtra());
        }

        int streamsSize = liveStreams.size();
        final int no_of_streams = pageData.getPageSize();

        // Fill the rest of the page with placeholder streams if there are
        // fewer streams than the page size.
        if (streamsSize < no_of_streams) {

            // Example: page size 5 with 3 streams adds 2 placeholders. A page with more streams
            // than the page size keeps all of them.
            final int placeholders = no_of_streams - streamsSize;

            for (int i = 0; i < placeholders; i++) {
                // Use -1 to mark a stream that's "not present"
                liveStreams.add(new PlaceholderLiveStream());
            }
        }

        // Step 1: create Prime Timetable
        EpgTable timetable = NewsPaperEpgCollector.createTimetable(liveStreams, pageData.getDayCount() - 1);

        // Cancelling returns an empty result early. AsyncTask then delivers it to onCancelled, not
        // to onPostExecute.
        if (isCancelled()) {
            return new Vector();
        }

        // Step 2: get Programs for each Prime Time slot
        boolean hasPrograms = false;
        for (Object liveStreamObject : liveStreams) {
            LiveStream liveStream = (LiveStream) liveStreamObject;

            Vector streamTimeSlots = timetable.getPrograms(liveStream);

            // Placeholders keep their empty slots in the table but fetch no programs.
            if (liveStream instanceof PlaceholderLiveStream) {
                continue;
            }

            for (Object primeObject : streamTimeSlots) {
                PrimeTimeSlot primeTimeSlot = (PrimeTimeSlot) primeObject;

                // Queries in seconds, with both bounds shifted 60 s earlier. Example: slot
                // 03:00–06:00 queries 02:59–05:59.
                VectorProgram prog = liveStream
                        .getPrograms((int) ((primeTimeSlot.getStartMillis() / 1000) - 60),
                                (int) ((primeTimeSlot.getEndMillis() / 1000) - 60));

                if (!prog.isEmpty()) {
                    hasPrograms = true;
                }

                // Add the Programs
                for (int i = 0; i < prog.size(); i++) {
                    ProgramItem item = MediaItemFactory.createProgramItem(prog.get(i));
                    primeTimeSlot.addProgram(item);
                }
            }
        }

        // Check again if the task has been cancelled.
        if (isCancelled()) {
            return new Vector();
        }

        // If no stream has a program, steps 3 and 4 are skipped and the result is an empty vector.
        if (hasPrograms) {
            // Step 3: add placeholders to make timetable look coherent.
            timetable.alignHeights();
            if (isCancelled()) {
                return new Vector();
            }

            // Step 4: add month and day info to Prime Time slots.
            timetable.labelPrograms();
            if (isCancelled()) {
                return new Vector();
            }
        }

        // Check again if the task has been cancelled.
        if (isCancelled()) {
            return new Vector();
        }

        Vector retval = new Vector();

        if (hasPrograms) {
            // Step 6: rearrange ProgramItems.
            // Objects in the tree on rows are ProgramItems.
            // Iterate through the tree and add items to result stack.
            boolean emptyTree = false;
            Vector channels = timetable.channels;

            // Populate channels' allPrograms attributes.
            for (Object channelObject : channels) {
                ((ChannelEpg) channelObject).collectPrograms();
            }

            // Empty each ChannelEpg's allPrograms attribute.
            while (!emptyTree) {

                // Each pass takes the head of every channel in channel order, so A[a1,a2] and
                // B[b1,b2] give a1,b1,a2,b2. The loop stops after the first pass in which any
                // channel is already empty.
                for (Object channelObject : channels) {

                    // collectPrograms must run on every channel before this loop.
                    if (((ChannelEpg) channelObject).allPrograms == null) {
                        throw new IllegalStateException("You must assemble Programs first!");
                    }

                    if (!((ChannelEpg) channelObject).allPrograms.isEmpty()) {
                        Object item = ((ChannelEpg) channelObject).allPrograms.firstElement();
                        ((ChannelEpg) channelObject).allPrograms.remove(0);

                        retval.add(item);

                    } else {
                        emptyTree = true;
                    }
                }
            }
        }

        // Check again if the task has been cancelled.
        if (isCancelled()) {
            return new Vector();
        }

        return retval;
    }

    @Override
    protected final void onCancelled(Object result) {
        if (listener.get() != null) {
            ((NewsPaperEpgCollector.EpgCollectorListener) listener.get()).onCancelled();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (listener.get() != null) {
            ((NewsPaperEpgCollector.EpgCollectorListener) listener.get()).onLoaded((Vector) result);
        }
    }
}
