/*
 * Holds shaping settings for a stream: priority, reserved amount, window, block time and an
 * optional ID. Equality covers prio, reserved, blockTime and id, and the hash is precomputed from
 * those same fields. bind writes these settings as strings into a settings map.
 */
package app.net;

import app.collections.HashMapBase;

public final class ShapedStreamConfig extends FieldBinder {
	
	ShapedStreamConfig(final int prio, final int reserved, final int window, final int blockTime, final String id) {
        this.prio = prio;
        this.reserved = reserved;
        this.window = window;
        this.blockTime = blockTime;
        // Interning lets equals compare IDs with == rather than equals.
        this.id = (id == null) ? null : id.intern();
        // The hash adds the ID's hash to blockTime and reserved, each XORed with its own constant
        // and shifted, plus prio; window takes no part, matching equals.
        this.hash = ((id == null) ? 0 : id.hashCode()) + (((0x3ade68b1 ^ blockTime) << 2) + (((0x75bcd15 ^ reserved) << 1) + prio));
    }
    
    private static String uniqueId(final String id) {
        synchronized (ShapedStreamConfig.uniqueLock) {
            // Yields "shaped:0", "shaped:1" and so on for a null ID, or the ID with the counter
            // appended. The lock keeps two callers from getting the same number.
            return ((id == null) ? "shaped" : id) + ":" + (ShapedStreamConfig.uniqueCounter++);
        }
    }
    
    @Override
    public final Counter create(ShapedConnection worker) {
        Assert.assertThat(false, "TODO");
        worker.getContext();
        new ServiceConfig(uniqueId(this.id),
        		new ResourceLimits("bw", this.reserved, this.prio, this.window));
        final ResultProvider limitProvider = null;
        final TimeServer state = limitProvider.getResult();
        final int rus = Math.max(1, (int)(state.getRate() / 8000L));
        new Wrapper(this);
        final WindowSpan bw = new WindowSpan(rus, this.blockTime * rus, this.blockTime);
        new RateUpdateTask(this, worker, bw, state);
        return bw;
    }
    
    @Override
    public final void bind(final HashMapBase settings) {
        // Values are stored as decimal strings. window is not written, and "id" is put only when
        // an ID exists.
        settings.put("blocktime", "" + this.blockTime);
        settings.put("prio", "" + this.prio);
        settings.put("reserved", "" + this.reserved);
        if (this.id != null) {
            settings.put("id", this.id);
        }
    }
    
    @Override
    public final boolean equals(final Object obj) {
        return obj instanceof ShapedStreamConfig && ((ShapedStreamConfig)obj).prio == this.prio && ((ShapedStreamConfig)obj).reserved == this.reserved && ((ShapedStreamConfig)obj).blockTime == this.blockTime && ((ShapedStreamConfig)obj).id == this.id;
    }
    
    @Override
    public final int hashCode() {
        return this.hash;
    }
    
    final int prio;
    final int reserved;
    final int window;
    final int blockTime;
    final String id;
    /**
     * Computed once in the constructor, since all of its inputs are final.
     */
    final int hash;
    private static final TimedWaiter uniqueLock = TimedWaiter.forObject("ShapedStreamConfig unique");
    private static long uniqueCounter = 0L;

}
