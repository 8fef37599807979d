/*
 * Property sink that writes each name/value pair into a shared options map and throws a
 * ChainedException for a name already present, so each option can be set only once.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ChainedException;

public final class OptionSetter implements PropertySink {
	private final ObjectHashMap options;
	
	
	OptionSetter(ObjectHashMap dOptions) {
		options = dOptions;
	}
	
	
	@Override
	public final void put(String sName, String sValue) throws ChainedException {
		if (options.contains(sName))
			throw new ChainedException("Double '" + sName + "' option");
		options.put(sName, sValue);
	}
	
	
}
