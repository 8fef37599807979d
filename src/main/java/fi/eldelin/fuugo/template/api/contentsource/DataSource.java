/*
 * Wraps a DataSourceProvider so that the provider's change notifications reach at most one
 * EventListener. create() builds the wrapper and opens the provider at once with a callback bound
 * to that wrapper. The callback reads the wrapper's listener on every notification, so a listener
 * set later still receives what follows. DataSources order by the provider's priority, and close()
 * closes the provider and detaches the listener.
 */
package fi.eldelin.fuugo.template.api.contentsource;

/**
 * A content-provider which calls provided callback methods on data-updates.
 */
public final class DataSource
    implements Comparable
{

    public interface DataSourceProvider
    {
        public boolean open(final DataSourceCallback callback);
        public void setName(String name);
        public String getName();
        public boolean isActive();
        public void close();
        public void reload();
        public int getPriority();
    }


    // ********************************************

    /**
     * A provider calls notifyChanged() on any data change for which
     * interested parties should be alerted.
     */
    public static final class DataSourceCallback
    {
        /**
         * A back-reference to the wrapper. Its eventListener is looked up at each notification
         * instead of being captured here.
         */
        DataSource source;

        DataSourceCallback(DataSource source)
        {
            this.source = source;
        }
        
        /**
         * Sends 'on-changed'-message to the event listener, if one is set.
         */
        public final void notifyChanged(boolean emptyLocalDB)
        {
            // Notifications that arrive before setEventListener, or after close() has cleared the
            // listener, are dropped without error.
            if(source.eventListener != null)
                source.eventListener.onDataSourceEvent(source, emptyLocalDB);
        }
    }



    // ********************************************

    public interface EventListener
    {
        /**
         * The boolean delivered here is the emptyLocalDB value the provider passed to
         * notifyChanged.
         */
        public void onDataSourceEvent(DataSource source, boolean success);
    }



    // ********************************************

    final private DataSourceProvider provider;
    /**
     * Package-visible so that DataSourceCallback can read it. Null means no one is listening.
     */
    EventListener eventListener = null;

    private DataSource(DataSourceProvider provider)
    {
        this.provider = provider;
    }
    public final static DataSource create(DataSourceProvider provider)
    {
        DataSource src = new DataSource(provider);
        // The result of open is not checked, so the wrapper is returned even when open reports
        // false.
        provider.open(new DataSourceCallback(src));
        return src;
    }
    public final void setEventListener(final EventListener listener)
    {
        eventListener = listener;
    }
    public final void setName(final String name)
    {
        provider.setName(name);
    }
    @Override
    public final int compareTo(final Object with)
    {
        // A null argument throws ClassCastException, and so does any non-DataSource argument when
        // it reaches the cast below.
        if(with == null) {
            String msg = "Right-hand-object cannot be null!";
            throw new ClassCastException(msg);
        }
        final DataSource right = (DataSource) with;
        final int rightPriority = right.priority();
        final int priority = this.priority();

        // Sorts in ascending priority: priorities 1 and 3 give -1, so the source with priority 1
        // comes first. Comparing instead of subtracting stays correct even at the int extremes.
        if(priority < rightPriority) {
            return -1;
        }
        else if(priority > rightPriority) {
            return 1;
        }
        return 0;
    }

    private int priority()
    {
        // Read from the provider on every call, not cached in the wrapper.
        return provider.getPriority();
    }
    
    public final boolean isActive()
    {
        return provider.isActive();
    }
    public final void close()
    {
        provider.close();
        // Cleared after closing, so any notifyChanged that comes later is dropped.
        eventListener = null;
    }
    public final void reload()
    {
        provider.reload();
    }

    @Override
    public final String toString()
    {
        return "DataSource@name=" + provider.getName();
    }


}
