/*
 * Describes one set of proxy options: an address, a count, an enabled flag, per-index flags and an
 * XML config. It also holds a table of option names and a shared default CapabilityMapFactory.
 */
package app.net;

import app.xml.XmlNode;

public interface ProxyOptions {

	/**
	 * 17 option names. Interface fields are implicitly public static final, but the array's
	 * elements can still be reassigned.
	 */
	public static final String[] optionNames={
		"HTTP10PORT80",
		"HTTP10PORT443",
		"HTTP10PORTX",
		"HTTP11PORT80",
		"HTTP11PORT443",
		"HTTP11PORTX",
		"CONNECT443",
		"CONNECTX",
		"TCP80",
		"TCP443",
		"TCPX",
		"UDP554",
		"UDP5060",
		"UDP6970",
		"UDPX",
		"NODELAY",
		"AUTHENTIFY", };

	Endpoint getAddress();

	int getCount();

	boolean isEnabled();

	boolean isPortEnabled(int x);

	XmlNode getConfig();

	ValueProducer defaultFactory=new CapabilityMapFactory();

}
