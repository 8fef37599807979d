package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.xml.XmlNode;

/** NAT mapping config. */
public final class NatConfig
{	/** The mapping from global to local addresses. */
	private final ObjectHashMap rules;

	/** Constructs an empty config. */
	public NatConfig()
	{	super();
		// Null rules mean no mapping, so both map methods return their argument unchanged.
		rules=null;
	}

	/** Creates a NAT config from a node.
	  * @param natconfig the node holding the natconfig child. ("natconfig" -> "entry")
	  * @throws ChainedException on a malformed entry.
	  */
	public NatConfig(XmlNode natconfig) throws ChainedException
	{	super();
		// Without a natconfig child, the config maps nothing.
		natconfig=natconfig.findChild("natconfig",null);
		if (natconfig==null) rules=null;
		else
		{	this.rules=new ObjectHashMap();
			final ElementIterator g=natconfig.getChildren().iterator();
			while (g.hasNext())
			{	final XmlNode child=(XmlNode)g.next();
				// Every child must be named entry. A malformed entry's exception gets the child as
				// context and is rethrown.
				child.expectName("entry");
				// Global and local may each be an Endpoint or, if that does not parse, an
				// IpAddress.
				try { rules.put(parseEndpoint(child.getAttributeValue("global")),parseEndpoint(child.getAttributeValue("local"))); }
				catch (final ChainedException ne)
				{	ne.withContext(child);
					throw ne;
				};
			};
		};
	}

	/** Parses an Endpoint, or an IP address if that fails. */
	private static Object parseEndpoint(String target) throws ChainedException
	{	try { return new Endpoint(target); }
		catch (ChainedException mae)
		{	return new IpAddress(target);
		}
	}

	/** Maps an IP address using the rules.
	  * @param ip the address.
	  * @return the address mapped to the given one, or the unchanged IP if no mapping was found.
	  */
	public final IpAddress mapLocal(IpAddress ip)
	{	if (rules!=null)
		{	final IpAddress sub=(IpAddress)rules.getValue(ip);
			// Mapping is applied once; the result is not looked up again.
			if (sub!=null) ip=sub;
		};
		return ip;
	}

	/** Maps an endpoint using the rules, by exact match or else by its IP address.
	  * @param original the endpoint.
	  * @return the mapped endpoint, or the unchanged one if no mapping was found.
	  */
	public final Endpoint mapAddress(Endpoint original)
	{	if (rules!=null)
		{	// Try exact match
			// An exact endpoint rule wins. Otherwise an IP-only rule replaces the address and
			// keeps the original port.
			Endpoint replacement=(Endpoint)rules.getValue(original);
			if (replacement!=null) original=replacement;
				else
			{	// Try IP-match
				final IpAddress reip=(IpAddress)rules.getValue(original.getAddress());
				if (reip!=null) original=new Endpoint(reip,original.getPort());
			};
		};
		return original;
	}
}
