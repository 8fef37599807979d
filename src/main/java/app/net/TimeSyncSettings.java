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
		// Settings live under the "octotime" name and are read from the component's config.
		super(QualifiedName.EMPTY.withType("octotime"), component.getComponent().getConfig());

		// Registered with the component before any setting is added.
		component.scheduleShutdown(this);

		// The second arguments are passed through as given to addSetting.
		rttGetter = addSetting("getterRtt", 4294967332L);
		offsetGetter = addSetting("getterOffset", 36L);
		offsetOsGetter = addSetting("getterOffsetOs", 36L);
		marginBefore = addSetting("marginBefore", 4294967332L);
		marginAfter = addSetting("marginAfter", 4294967332L);
		errorValue = addSetting("error", 4294967332L);
		errorRamp = addSetting("errorRamp", 4294967332L);
		useOsTime = addSetting("useOStime", 0L);
		ratePpm = addSetting("ratePpm", 164L);
		estimateCount = addSetting("estimateCount", 0L);
		estimateInterval = addSetting("estimateInterval", 36L);
		estimateTtl = addSetting("estimateTtl", 36L);
		// estimateMethod is a header in the registry, not a setting, and starts at 0.
		estimateMethod = registry.addHeader(name.withType("estimateMethod"), 0L);
		stampServer = addSetting("stampServer", 224L);
		stampOs = addSetting("stampOS", 224L);
	}
}
