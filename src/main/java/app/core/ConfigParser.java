/*
 * Static helpers that read typed settings from XML attributes or from key lookups.
 * getIntOrDefault, getBoolOrDefault and getLongIfPresent log a bad value through reportError and
 * return the default. The parse...Or helpers and getLongOrDefault fall back to the default without
 * logging. The Required variants, getIntIfPresent, getBoolIfPresent and the address, byte and
 * endpoint getters throw a ChainedException, usually carrying the attribute's position from
 * findNode. Integer and long text goes through ScaledNumber, and parseLong also accepts a 0Z
 * base-32 prefix.
 */
package app.core;

import app.collections.ObjectHashMap;
import app.collections.Transformer;
import app.net.AddressFilter;
import app.net.Endpoint;
import app.net.HostAndPort;
import app.net.IpAddress;
import app.net.ItemFilter;
import app.net.Log;
import app.net.Url;
import app.xml.XmlAttributed;

public final class ConfigParser
{
		/**
		 * A null map or missing key gives the default. A Number is narrowed with intValue; any
		 * other value is cast to String and parsed, and bad text falls back to the default.
		 */
		public static int getIntFromMap(Transformer map, String key, int defaltValue)
		{
			int result;

			if (map==null) result= defaltValue;
			else
			{
				Object value= map.transform(key);
				if (value==null) result= defaltValue;
				else if (value instanceof Number) result= ((Number) value).intValue();
				else result= parseIntOr((String) value, defaltValue);
			}

			return result;
		}

		/**
		 * A missing node or attribute gives the default silently. Text that fails to parse is
		 * logged with its position and also gives the default.
		 */
		public static int getIntOrDefault(XmlAttributed node, String key, int defaultValue)
		{
			int result;

			if (node==null) result= defaultValue;
			else
			{
				String stringValue= node.getAttribute(key, null);
				if (stringValue!=null)
				{
					try
					{
						result= parseInt(stringValue);
					}
					catch (ChainedException e)
					{
						reportError(node, key, e);
						result= defaultValue;
					}
				}
				else result= defaultValue;
			}

			return result;
		}

		/**
		 * Re-throws ScaledNumber failures with the offending text prepended, so "abc" produces
		 * "Bad integer 'abc': " followed by the original message.
		 */
		public static int parseInt(String text) throws ChainedException
		{
			try
			{
				return ScaledNumber.parseInt(text);
			}
			catch (ChainedException e)
			{
				throw new ChainedException("Bad integer '"+text+"': "+e.getMessage());
			}
		}

	/**
	 * Null or unparsable text yields defaultValue, with no logging.
	 */
	public static int parseIntOr(String text, int defaultValue)
	{
		int result;

		if (text==null) result= defaultValue;
		else
		{
			try
			{
				result= parseInt(text);
			}
			catch (ChainedException e)
			{
				result= defaultValue;
			}
		}

		return result;
	}

	/**
	 * Unlike getIntOrDefault, a bad value here is not logged, because parseLongOr swallows the
	 * error.
	 */
	public static long getLongOrDefault(XmlAttributed node, String key, long defaultValue)
	{
		long result;

		if (node==null) result= defaultValue;
		else
		{
			String stringValue= node.getAttribute(key, null);
			if (stringValue!=null) result= parseLongOr(stringValue, defaultValue);
			else result= defaultValue;
		}

		return result;
	}

	public static long parseLongOr(String text, long defaultValue)
	{
		long result;

		if (text==null) result= defaultValue;
		else
		{
			try
			{
				result= parseLong(text);
			}
			catch (ChainedException e)
			{
				result= defaultValue;
			}
		}

		return result;
	}

	/**
	 * Splits text on separator into key/value pairs via SplitConverter and KeyValueParser,
	 * trimming both sides before storing. Null text gives an empty map. A parse failure is logged
	 * and also returns the empty map, so no partial result escapes.
	 */
	public static ObjectHashMap parsePairs(String text, char separator)
	{
		ObjectHashMap map= new ObjectHashMap();

		if (text!=null)
		{
			Object[] pairs;

			try
			{
				pairs= (Object[]) new SplitConverter(new KeyValueParser(), separator, (byte) 0).getProperty(text);
			}
			catch (ChainedException e)
			{
				Log.logWithSource(e, "When parsing", 138, "ParseMisc");
				return map;
			}

			for (int i= 0; i<pairs.length; i++)
			{
				// Each element is cast to a String array holding the key first and the value
				// second.
				String[] pair= (String[]) pairs[i];
				map.put(pair[0].toString().trim(), pair[1].toString().trim());
			}
		}

		return map;
	}

	/**
	 * Throws with the node and key attached when the attribute is absent.
	 */
	public static String getRequiredString(XmlAttributed node, String key) throws ChainedException
	{
		String stringValue= node.getAttributeValue(key);
		if (stringValue==null) throw new ChainedException(node, key, "Missing '"+key+"' attribute");
		return stringValue;
	}

	/**
	 * Prefixes the logged message with the attribute's position text when findNode locates it, and
	 * with only "attribute " when it does not.
	 */
	private static void reportError(XmlAttributed node, String key, Throwable e)
	{
		TextSource positionSource= node.findNode(key);
		String where;
		if (positionSource==null) where= "attribute ";
		else where= positionSource.getText()+" at attribute ";
		Log.logWithSource(where+key+ ": "+ e.getClass().getName()+ "@ "+ e.getMessage(), null, 138, "ParseMisc");
	}

	/**
	 * Only the exact string "true" gives true; null, "false" and any other text give false. The
	 * looked-up value must be a String or null, because it is cast.
	 */
	public static boolean getBoolFromMap(Transformer map, String name)
	{
		boolean result;

		if (map==null) result= false;
		else
		{
			String value= (String) map.transform(name);
			if (value==null || !value.equals("true") && !value.equals("false")) result= false;
			else result= value.equals("true");
		}

		return result;
	}

	/**
	 * Follows the same pattern as getIntOrDefault: an absent attribute means the default, and bad
	 * text is logged before the default is returned.
	 */
	public static boolean getBoolOrDefault(XmlAttributed node, String key, boolean defaultValue)
	{
		boolean result;

		if (node==null) result= defaultValue;
		else
		{
			String stringValue= node.getAttribute(key, null);
			if (stringValue!=null)
			{
				try
				{
					result= parseBoolean(stringValue);
				}
				catch (ChainedException e)
				{
					reportError(node, key, e);
					result= defaultValue;
				}
			}
			else result= defaultValue;
		}

		return result;
	}

	/**
	 * An absent attribute gives the default, but a present, unparsable one throws with its
	 * position instead of falling back.
	 */
	public static int getIntIfPresent(XmlAttributed node, String key, int defaultValue) throws ChainedException
	{
		return node.hasAttribute(key) ? getRequiredInt(node, key) : defaultValue;
	}

	/**
	 * Parse errors are logged and replaced by the default rather than thrown; a null node also
	 * gives the default.
	 */
	public static long getLongIfPresent(XmlAttributed node, String key, long defaultValue)
	{
		long result;

		if (node==null) result= defaultValue;
		else
		{
			String stringValue= node.getAttribute(key, null);
			if (stringValue!=null)
			{
				try
				{
					result= parseLong(stringValue);
				}
				catch (ChainedException e)
				{
					reportError(node, key, e);
					result= defaultValue;
				}
			}
			else result= defaultValue;
		}

		return result;
	}

	/**
	 * Text starting with "0Z" or "0z" is base-32 decoded after those two chars; anything else goes
	 * through ScaledNumber. Either failure is re-thrown with the text in the message.
	 */
	public static long parseLong(String text) throws ChainedException
	{
		try
		{
			return ((text.startsWith("0Z") || text.startsWith("0z"))) ?
				Base32Codec.decodeBase32Long(text.substring(2)) : ScaledNumber.parseLong(text);
		}
		catch (ChainedException e)
		{
			throw new ChainedException("Bad long '"+text+"': "+e.getMessage());
		}
	}

	/**
	 * Returns null for a null node or an absent attribute.
	 */
	public static String getString(XmlAttributed node, String key)
	{
		return node!=null ? node.getAttribute(key, null) : null;
	}

	/**
	 * An absent attribute gives the default; any value other than exactly "true" or "false" throws
	 * with the attribute's position. The node must not be null.
	 */
	public static boolean getBoolIfPresent(XmlAttributed node, String key, boolean defaultValue) throws ChainedException
	{
		String stringValue= node.getAttribute(key, null);
		boolean result;

		if (stringValue!=null)
		{
			try
			{
				result= parseBoolean(stringValue);
			}
			catch (ChainedException e)
			{
				throw e.withContext(node.findNode(key));
			}
		}
		else result= defaultValue;

		return result;
	}

	public static int getRequiredInt(XmlAttributed node, String key) throws ChainedException
	{
		String stringValue= node.getAttributeValue(key);

		try
		{
			return parseInt(stringValue);
		}
		catch (ChainedException e)
		{
			throw e.withContext(node.findNode(key));
		}
	}

	/**
	 * Any exception from parsing, not only ChainedException, is turned into null.
	 */
	public static Endpoint parseOctoippOrNull(String text)
	{
		Endpoint result;

		if (text!=null)
		{
			try
			{
				result= parseEndpoint(text);
			}
			catch (Exception e)
			{
				result= null;
			}
		}
		else result= null;

		return result;
	}

	public static Url parseUrlOrNull(String text)
	{
		Url result;

		if (text!=null)
		{
			try
			{
				result= new Url(text);
			}
			catch (ChainedException e)
			{
				result= null;
			}
		}
		else result= null;

		return result;
	}

	/**
	 * Decodes the attribute as Base64; decode errors gain the attribute's position.
	 */
	public static byte[] getBytes(XmlAttributed node, String key) throws ChainedException
	{
		String stringValue= node.getAttributeValue(key);
		byte[] result;

		try
		{
			result= BaseCodec.decodeBase64(stringValue);
		}
		catch (ChainedException e)
		{
			throw e.withContext(node.findNode(key));
		}

		return result;
	}

	public static IpAddress getAddress(XmlAttributed node, String key) throws ChainedException
	{
		try
		{
			return new IpAddress(node.getAttributeValue(key));
		}
		catch (ChainedException e)
		{
			throw e.withContextIfAbsent(node.findNode(key));
		}
	}

	/**
	 * Matching is case-sensitive, so "True" or "FALSE" throws.
	 */
	private static boolean parseBoolean(String text) throws ChainedException
	{
		boolean value;

		if (text==null)
		{
			String message= "Boolean value must be 'true' or 'false', not null";
			throw new ChainedException(message);
		}
		else if (text.equals("true")) value= true;
		else if (text.equals("false")) value= false;
		else
		{
			throw new ChainedException("Boolean value must be 'true' or 'false', not the string '"+text+"'");
		}

		return value;
	}

	/**
	 * An absent attribute yields null, while a present but invalid address throws.
	 */
	public static IpAddress getAddressOrNull(XmlAttributed node, String key) throws ChainedException
	{
		String str= node.getAttribute(key, null);
		IpAddress value;

		if (str!=null) try
		{
			value= new IpAddress(str);
		}
		catch (ChainedException e)
		{
			throw e.withContextIfAbsent(node.findNode(key));
		}
		else value= null;

		return value;
	}

	/**
	 * HostAndPort splits the text, and the host part must itself parse as an IpAddress.
	 */
	private static Endpoint parseEndpoint(String text) throws ChainedException
	{
		HostAndPort ip= new HostAndPort(text);
		return new Endpoint(new IpAddress(ip.getHost()), ip.getPort());
	}

	/**
	 * A null attribute throws its own message; parse failures gain the attribute's position.
	 */
	public static Endpoint getOctoipp(XmlAttributed node, String key) throws ChainedException
	{
		String str= node.getAttributeValue(key);
		if (str==null) throw new ChainedException(node, key, "Value is null for an octoipp");

		try
		{
			return parseEndpoint(str);
		}
		catch (ChainedException e)
		{
			throw e.withContext(node.findNode(key));
		}
	}

	/**
	 * A value made only of an optional leading '-' and digits is read as whole seconds and logged
	 * with its duration form: "30" gives 30000 and "-5" gives -5000. Any other char stops the scan
	 * with timeMillis still 0, so "5s" is handed whole to ScaledNumber.parseDuration. A bare "0"
	 * also yields 0 and takes that same path.
	 */
	public static long getTimeMillis(XmlAttributed node, String key) throws ChainedException
	{
		String alphanumed= node.getAttributeValue(key);
		if (alphanumed==null) throw new ChainedException(node, key, "Missing '"+key+"' attribute");

		int timeMillis= 0;
		int m= 1000, num= 0;

		for (int i= 0; ; i++)
		{
			if (i>=alphanumed.length())
			{
				// a bare number is read as seconds
				timeMillis= num*m;
				Log.logWithLevel(node.findNode(key).getText()+" '"+alphanumed+"' should now be '"+DurationFormat.formatDuration(timeMillis)+"'", 12, "ParseMisc");
				break;
			}

			char c= alphanumed.charAt(i);
			// The sign is honoured only as the first char; flipping m negates the final product.
			if ((i==0) && (c=='-')) m= -m;
			else if (Character.isDigit(c)) num= num*10+Character.digit(c, 10);
			else break;
		}

		try
		{
			// A zero here means the bare-number path was not taken or produced 0, so the full text
			// is parsed as a duration.
			return timeMillis!=0 ? timeMillis : ScaledNumber.parseDuration(alphanumed);
		}
		catch (ChainedException e)
		{
			throw new ChainedException(node, key, "Invalid time format: "+e.getMessage());
		}
	}

	/**
	 * Parses the attribute with AddressFilter, attaching its position to any parse error.
	 */
	public static ItemFilter getItemFilter(XmlAttributed node, String key) throws ChainedException
	{
		String s= node.getAttributeValue(key);
		try
		{
			return AddressFilter.parse(s);
		}
		catch (ChainedException e)
		{
			throw e.withContext(node.findNode(key));
		}
	}
}
