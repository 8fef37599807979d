/*
 * Wraps a LiveStream as a LiveContainer whose children are program items built from the stream's
 * schedule. The caller turns loading on with setNeedsLoading(true), and needsLoading then stays
 * true until the stream reports programs. After that, getItems turns the programs into
 * ScheduledProgramItems once and keeps them. The items Vector is passed in and only ever cleared
 * and refilled, so getItems returns the same reference on every call. An end date can only be
 * stored and read back.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.LiveStream;
import fi.eldelin.ce.Resource;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.ce.VectorProgram;
import fi.eldelin.fuugo.template.api.mediaitem.LiveContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Date;
import java.util.Vector;

final class LiveStreamContainer implements LiveContainer
{
    final LiveStream stream;
    final Vector items;
    /**
     * Starts false, unlike the promo and search-fill containers, so a live stream reports needing
     * loading only after setNeedsLoading(true).
     */
    boolean active;
    Date date;

    LiveStreamContainer(LiveStream stream, Vector items)
    {
        this.stream = stream;
        this.items = items;
        this.active = false;
        this.date = null;
    }

    @Override
    public final String getAttribute(int width)
    {
        return MediaItemFactory.getProperty(this.stream, width);
    }

    @Override
    public final void setEndTime(Date date)
    {
        this.date = date;
    }

    @Override
    public final void setItems(Vector items)
    {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public final void setNeedsLoading(boolean selected)
    {
        this.active = selected;
    }

    @Override
    public final boolean needsLoading()
    {
        // All three conditions must hold: selected, a nonzero EPG-days property, and no programs
        // yet. A stream with zero EPG days never asks to load.
        return this.active &&
            this.stream.getIntProperty(SwigContentEngineConstants.propertyEpgDaysInt) != 0 &&
            this.stream.getPrograms().size() == 0;
    }

    @Override
    public final String getTitle()
    {
        return this.stream.getTitle();
    }

    @Override
    public final String getSubtitle()
    {
        return this.stream.getDescription();
    }

    @Override
    public final String getDetails()
    {
        return "";
    }

    @Override
    public final String getUrl()
    {
        Resource thumb = this.stream.getResource(Resource.THUMBNAIL);
        return (thumb != null ? thumb.getUrl() : "");
    }

    @Override
    public final int getObjectId()
    {
        return this.stream.getObjectId();
    }

    @Override
    public final String getLabel()
    {
        return this.stream.getTitle();
    }

    @Override
    public final String getCategory()
    {
        return this.stream.getTitle();
    }

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final Vector getItems()
    {
        VectorProgram programs = this.stream.getPrograms();

        // Items are built only while the cache is empty, so once it is filled, later changes to
        // the program list are not reflected. For example, 3 programs and no items give 3 program
        // items, and a later call returns those same 3.
        if (programs.size() > 0 && this.items.size() == 0)
        {
            Vector programItems = new Vector();
            for (int i = 0; i < programs.size(); ++i)
            {
                programItems.add(MediaItemFactory.createProgramItem(programs.get(i)));
            }

            setItems(programItems);
        }
        
        return this.items;
    }

    @Override
    public final boolean isVideo()
    {
        return true;
    }

    @Override
    public final boolean isLoaded()
    {
        return true;
    }

    @Override
    public final MediaItem.MediaType getMediaType()
    {
        return MediaItem.MediaType.LIVESTREAM;
    }

    @Override
    public final Date getEndTime()
    {
        return this.date;
    }

    @Override
    public final boolean requiresSubscription()
    {
        return this.stream.requiresSubscription();
    }

    @Override
    public final Object getExtra()
    {
        return this.stream;
    }

    @Override
    public final String toString()
    {
        return "MediaContainer@LiveStream=" + this.stream.getName();
    }
}
