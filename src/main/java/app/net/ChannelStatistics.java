/*
 * Groups a channel's performance counters as flow listeners, all registered under the parent
 * context's namespace when the object is built. Each listener is made with a name and a flag
 * value; doneBytes and singlets are the only ones made with scheduleOnce, and the rest use
 * schedule.
 */
package app.net;

/**
 * Performance counters of a channel.
 */
public final class ChannelStatistics extends NamespacedContext {
	final FlowListener bandwidthEstimate, latencyEstimate, noiseEstimate, runlength;
	final FlowListener runlengthTarget, pendingItems, pendingBytes;
	final FlowListener doneBytes, timeouts;
	final FlowListener singlets;

	ChannelStatistics(NamespacedContext parent) {
		super(parent);
		bandwidthEstimate	= schedule("bandwidthEst", 4294967364L);
		latencyEstimate		= schedule("latencyEst", 36L);
		noiseEstimate		= schedule("noiseEst", 36L);
		runlength			= schedule("runlength", 4294967396L);
		runlengthTarget		= schedule("runlengthT", 4294967332L);
		pendingItems		= schedule("pendingItems", 4L);
		pendingBytes		= schedule("pendingBytes", 100L);
		doneBytes			= scheduleOnce("doneBytes", 116L);
		timeouts			= schedule("timeouts", 4L);
		singlets			= scheduleOnce("singlets", 4294967300L);
	}
}
