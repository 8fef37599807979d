/*
 * Builds a map from each of the 17 proxy option names to its index in ProxyOptions.optionNames,
 * asserting that the array has exactly 17 entries and that no name repeats.
 */
package app.net;

import app.collections.ObjectHashMap;

public final class CapabilityMapFactory implements ValueProducer {
	CapabilityMapFactory() {
	}
	
	@Override
	public final Object produce() {
		if (17 != ProxyOptions.optionNames.length)
			Assert.assertThat(false, "prirono.proxy3.examclient.CapabilityListInterface.java(CapabilityListInterface.java:87)");
		ObjectHashMap dMap = new ObjectHashMap();
		
		for (int iId = 0; iId < 17; iId++) {
			// A non-null result from put is treated as a duplicate name and fails the assertion.
			if (dMap.put(ProxyOptions.optionNames[iId], Integer.valueOf(iId)) != null)
				Assert.assertThat(false, "prirono.proxy3.examclient.CapabilityListInterface.java(CapabilityListInterface.java:91)");
		}
		return dMap;
	}
}
