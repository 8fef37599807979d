package app.net;

import app.operation.SyncTSComponent;

/**
 * The settings of the time synchronisation.
 */
public final class TimeSyncSettings extends ForwardingChannel {

	final FlowListener rttGetter;
	final FlowListener offsetGetter;
	final FlowListener offsetOsGetter;

	final FlowListener marginBefore;
	final FlowListener marginAfter;

	final FlowListener errorValue, errorRamp;

	final FlowListener useOsTime;

	/** Rate in parts per million. */
	final FlowListener ratePpm;

	final FlowListener estimateCount;

	final FlowListener estimateInterval;

	final FlowListener estimateTtl;

	final HeaderPacket estimateMethod;

	final FlowListener stampServer, stampOs;

	TimeSyncSettings(SyncTSComponent component) {
		// Settings live under the "octotime" name in the component's watchdog session.
		super(QualifiedName.EMPTY.withType("octotime"), component.getWatchdog());

		// Registered with the component before any setting is added.
		component.scheduleShutdown(this);

		// The second arguments are passed through as given to schedule.
		rttGetter = schedule("getterRtt", 4294967332L);
		offsetGetter = schedule("getterOffset", 36L);
		offsetOsGetter = schedule("getterOffsetOs", 36L);
		marginBefore = schedule("marginBefore", 4294967332L);
		marginAfter = schedule("marginAfter", 4294967332L);
		errorValue = schedule("error", 4294967332L);
		errorRamp = schedule("errorRamp", 4294967332L);
		useOsTime = schedule("useOStime", 0L);
		ratePpm = schedule("ratePpm", 164L);
		estimateCount = schedule("estimateCount", 0L);
		estimateInterval = schedule("estimateInterval", 36L);
		estimateTtl = schedule("estimateTtl", 36L);
		// estimateMethod is a header in the registry, not a setting, and starts at 0.
		estimateMethod = scheduler.headerPacket(prefixed.withType("estimateMethod"), 0L);
		stampServer = schedule("stampServer", 224L);
		stampOs = schedule("stampOS", 224L);
	}
}
