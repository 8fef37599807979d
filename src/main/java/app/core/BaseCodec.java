package app.core;

import app.net.Assert;
import app.net.Log;
import java.io.UnsupportedEncodingException;

/**
 * Handler for (small) Base16 (hex), Base32, and Base64 conversion,
 * as well as escaping.
 */
public final class BaseCodec
{
	/** Handle for Base64 conversion. */
	public static final  BaseCodec BASE64   = new BaseCodec("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", '=');
	/** Handle for Hex conversion. */
	public static final  BaseCodec HEX      = new BaseCodec("0123456789ABCDEF", '=');
	/**
	 * Base64 variant using '.' and '-' as its last two digits; Character.MAX_VALUE as pad char
	 * turns padding off.
	 */
	public static final  BaseCodec URL_SAFE = new BaseCodec("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.-", Character.MAX_VALUE);

	static // Let the hex decoder accept lower-case letters as well
	{
		// This runs after the field initializers above, so HEX already exists. Each lower-case
		// letter copies the entry of its upper-case form (i - 32). Letters past 'f' copy -1 and
		// stay invalid.
		for (int i = 'a'; i <= 'z'; ++i)
			if (i < HEX.decodeTable.length && HEX.decodeTable[i] < 0)
				HEX.decodeTable[i] = HEX.decodeTable[i - 32];
	}

	private final    char[] alphabet;
	private final    char   padChar;
	private final    int    bitsPerChar;   // For Base16 - 4
	private  final   int    mask;
	private final    byte[] decodeTable;   // Indexed by ASCII character, -1 for characters outside the alphabet

	private final int      padBlock;   // Output length is padded to a multiple of this; 0 turns off padding

  /**
   * The alphabet length must be a power of two; bitsPerChar is its exponent, e.g. 64 chars give 6
   * bits and mask 0x3F.
   */
  private BaseCodec(String s, char c)
  {
    bitsPerChar = BitUtil.highestBitIndex(s.length());
    mask        = ((1 << bitsPerChar) - 1);
    
    if (s.length() != (1 << bitsPerChar))
      Assert.assertThat(false, "prirono.util.misc.StringCodec.java(StringCodec.java:83)");
    
    alphabet    = s.toCharArray();
    decodeTable = new byte[128];
    
    for (int i = 0; i < 128; ++i)
    	decodeTable[i] = (byte) -1;
    
    for (int i = 0; i < alphabet.length; ++i)
    {
      char ch = alphabet[i];
      
      // Each char must be ASCII to index the table and must appear only once, or decoding would be
      // ambiguous.
      if (ch >= decodeTable.length || decodeTable[ch] != -1)
      	Assert.assertThat(false, "prirono.util.misc.StringCodec.java(StringCodec.java:91)");
      
      decodeTable[ch] = ((byte) i);
    }
    
    padChar = c;
    
    // The pad block is the fewest chars that hold whole bytes: 4 six-bit chars hold 3 bytes, and 8
    // chars of n bits hold n bytes. Power-of-two widths such as hex need no padding.
    if (c == Character.MAX_VALUE)
    	padBlock = 0;
    else if ((bitsPerChar & (bitsPerChar - 1)) == 0)
    	padBlock = 0;      // Bits per char is a power of 2, so chars align with bytes
    else if (bitsPerChar == 6)
    	padBlock = 4;      // base64
    else
    	padBlock = 8;
  }

  private static byte decodeByte(char ch)
  {
  	return (ch < HEX.decodeTable.length) ? HEX.decodeTable[ch] : ((byte) -1);
  }

	/**
     * Converts a number to a base 26 sequence (lowercase only). Uses
     * a, b, ..., z, aa, ab, ..., ba, bb, ..., zz, aaa, ...
     * 
     * @param numberIn The value to translate (0 is the first).
     */
  public static String columnName(long numberIn)
  {
    // Bijective base 26: all names of one length are counted after all shorter ones, e.g. 0 ->
    // "a", 25 -> "z", 26 -> "aa", 27 -> "ab", 702 -> "aaa".
    StrBuilder sb       = new StrBuilder(15);
    int        length   = 1;
    long       range    = 26;
    long       tmp      = numberIn;

    sb.appendRepeated('a', 15);
	
    while (tmp >= range)
    {
      tmp   -= range;
      range *= 26;
      length++;
    }
    
    // Writes plain base-26 digits right to left. Unwritten leading slots keep the prefilled 'a',
    // which is digit zero. For 27, tmp is 1, so 'b' follows 'a', giving "ab".
    for (int i = 14; ; --i)
    {
	    int value = (int) (tmp % 26);
	    if (value < 0)
	      value += 26;
    		
    	sb.setCharAt(i, (char) ('a' + value));
    	
    	tmp /= 26;
    	
    	if (tmp == 0)
    		return sb.substring(15 - length, 15);
    }
  }

	/**
   * Encodes the remaining bytes in the source into a Base64 string.
	 *
	 * @param src The source of bytes to encode.
	 *
	 * @return A Base64 encoding of the bytes, or null if the source
	 *         has no array.
	 */
	public static String encodeSource(ByteSource src)
	{
		byte[] theArray;
		
		if (src.isDirect())
		{
			theArray = src.toByteArray();
			if (theArray == null)
				return null;
			return BASE64.encodeRange(theArray, 0, theArray.length);
		}
		return BASE64.encodeRange(src.backingArray(), src.getOffset(), src.getOffset() + src.available());
	}

  /**
   * Converts the bytes to a String (UTF-8), for later conversion back
   * into bytes. Efficient if the bytes are actually ASCII.
   *
   * @param src The bytes to convert.
   */
  public final static String encode(byte[] src)
  {
  	return toUtf8(src, 0, src.length);
  }

	/**
	 * Converts a set of bytes to their String (UTF-8) representation.
	 * 
	 * @param src The bytes to convert.
	 * @param off The location in <code>src</code> to start converting.
	 * @param len The number of bytes to convert.
	 */
  public final static String toUtf8(byte[] src, int off, int len)
  {
	  // Only a byte with the high bit set needs the UTF-8 decoder; all-ASCII input takes the
	  // cheaper path below.
	  for (int i = off; i < off + len; ++i)
	  {
	  	try
	  	{
	      if (src[i] < 0)
	      	return new String(src, off, len, StringFormatUtils.UTF8);
	  	}
      catch (UnsupportedEncodingException cause)
      {
      	Log.logWithSource(cause, "Cannot convert string from " + StringFormatUtils.UTF8, 5, "StringMisc");
      	break;
      }
	  }
    
    // All bytes are ASCII: use them directly as the low byte of each char
    return new String(src, 0, off, len);
  }
	
	/**
	 * Converts bytes into a human-readable Base16 string.
	 * 
	 * @param bytesIn The bytes to encode.
	 * 
	 * @return The Base16 encoding, or null if <code>bytesIn</code> was null.
	 */
	public static String encodeHex(byte[] bytesIn)
	{
		if (bytesIn == null)
			return null;

		return HEX.encodeRange(bytesIn, 0, bytesIn.length);
	}

	private String encodeRange(byte[] array, int from, int to)
	{
		if (from < 0 || from > to || to > array.length)
			throw new IllegalArgumentException("Illegal beginIndex or endIndex");
		
		// Rounds the bit count up to whole chars. One byte gives 2 hex chars, or 2 Base64 chars
		// padded to 4 ("xx==").
		int   length = ((to - from) * 8 + (bitsPerChar - 1)) / bitsPerChar;       // bytes to chars
		
		if (padBlock != 0)
		{
			int module = (length % padBlock);
			if (module != 0)
				length += (padBlock - module);
		}
		
		char[] chars = new char[length];
		int    n     = 0;
		int    bits  = 0;
		int    i     = -1;
		
		for (; from < to; ++from)
		{
			n = (n << 8) | (array[from] & 0xFF);
			bits += 8;
			
			// With at most 8 bits per char, each new byte yields at least one char. Base64 leaves
			// 2, then 4, then 0 bits pending.
			do
			{
				chars[++i] = alphabet[(n >> (bits -= bitsPerChar)) & mask];
			}
			while (bits >= bitsPerChar);
		}
		
		// Leftover bits are left-aligned and zero-filled into one last char, e.g. 2 Base64 bits
		// are shifted left by 4.
		if (bits != 0)
			chars[++i] = alphabet[(n << (bitsPerChar - bits)) & mask];
		
		while (++i != chars.length)
			chars[i] = padChar;

		return new String(chars);
	}
  
  private static boolean isUnreserved(char ch)
  {
  	return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.';
  }
  
  /**
   * Converts a string to UTF-8 bytes. Efficient if only ASCII characters
   * are present.
   * 
   * @param str A String to express as bytes.
   * 
   * @return The bytes from 'str'.
   */
  public static byte[] toBytes(String str)
  {
  	try
  	{
  		for (int i = 0, len = str.length(); i < len; ++i)
  		{
	  		// Any char above 127 switches to full UTF-8; otherwise every char fits in one byte.
	  		if (str.charAt(i) > 127)
	  			return str.getBytes(StringFormatUtils.UTF8);
  		}
  		
  		byte[] array = new byte[str.length()];
  		str.getBytes(0, str.length(), array, 0);
  		return array;
  	}
  	catch (UnsupportedEncodingException cause)
  	{
  		Log.logWithSource(cause, "Cannot convert string to " + StringFormatUtils.UTF8, 5, "StringMisc");
  		return str.getBytes();
  	}
  }

  /**
   * Converts bytes into a Base64 string.
   *
   * @param theBytes The bytes to encode.
   *
   * @return The Base64 encoding, or null if <code>theBytes</code> was null.
   */
  public static String encodeBase64(byte[] theBytes)
  {
  	if (theBytes == null)
  		return null;
  	
  	return BASE64.encodeRange(theBytes, 0, theBytes.length);
  }

	/**
	 * Converts a string with colon separated hex values to a byte array.
	 *
	 * @param str A string with colon-separated hex data (e.g. '12:12:33' == 0x12, 0x12, 0x33).
	 *
	 * @return A byte array with the decoding of the nums, or null if the parsing failed.
	 */
	public final static byte[] decodeColonHex(String str)
	{
		return parseHexList(str);
	}

  /**
   * Escapes a string so that it only holds unreserved characters. Runs of
   * other characters are enclosed in '+' and written as symbol codes or hex
   * values; the empty string becomes "++".
   *
   * @param str The string to escape.
   */
  public final static String escape(String str)
  {
  	boolean printable = true;
  	
    for (int i = 0; i < str.length(); i++)
    {
    	char ch = str.charAt(i);
    	
    	if (!isUnreserved(ch))
    	{
    		printable = false;
    		break;
    	}
    }
    
    if (printable)
    {
    	// The empty string becomes "++" so that it still unescapes to "".
    	return ((str.length() == 0) ? "++" : str);
    }
    
    StrBuilder sb          = new StrBuilder();
    boolean    lastCoded   = false;
    boolean    lastWasCode = false;
    
    // Runs of reserved chars sit between '+'. ' '..'/' map to 'G'..'V' and ':'..'@' map to
    // 'g'..'m', letters that no hex digit uses. Other chars become lowercase hex, with '-' between
    // adjacent hex codes, e.g. "a/é" -> "a+Ve9+".
    for (int i = 0; i < str.length(); i++)
    {
      char ch = str.charAt(i);

      if (isUnreserved(ch))
      {
      	if (lastCoded)
      		sb.pushChar('+');
      	sb.pushChar(ch);
      	lastCoded = false;
      }
      else
      {
        if (!lastCoded)
        {
          sb.pushChar('+');
          lastCoded   = true;
          lastWasCode = false;
        }
        
        if (ch >= ' ' && ch < '0')
        {
          sb.pushChar((char) (ch - ' ' + 'G'));
          lastWasCode = false;
        }
        else if (ch > '9' && ch <= '@')
        {
          sb.pushChar((char) (ch - '9' + 'g'));
          lastWasCode = false;
        }
        else
        {
          if (lastWasCode)
            sb.pushChar('-');
          sb.appendString(Integer.toHexString(ch));
          lastWasCode = true;
        }
      }
    }
    
    if (lastCoded)
      sb.pushChar('+');
    
    return sb.toString();
  }
  
  /**
   * Reverses {@link #escape}.
   *
   * @param str The escaped string.
   */
  public final static String unescape(String str)
  {
  	if (str.indexOf('+') < 0)
  		return str;
  	
    StrBuilder sb = new StrBuilder(str.length());
    for (int offset = 0; ; )
    {
	    int index = str.indexOf('+', offset);
      if (index < 0)
      {
        sb.appendSubstring(str, offset, str.length());
        return sb.toString();
      }
      
      sb.appendSubstring(str, offset, index);
      int idx2 = str.indexOf('+', index + 1);
      // An unmatched '+' is logged and the input is returned unchanged.
      if (idx2 < 0)
      {
      	Log.logWithLevel("Invalid encoded string: no ending escape code in " + str, 10, "StrCodec");
      	return str;
      }
      
      int i     = index + 1;
      // value is kept shifted one nibble left, and value >> 4 at a delimiter yields the char.
      // Decimal digits also add 0x10000 so that the code "0" leaves value nonzero and still emits
      // char 0. The char cast drops that marker.
      int value = 0;
      
      //noinspection ForLoopWithMissingComponent
      for (; ; )
      {
        int ch = str.charAt(i++);
        
        if (ch >= '0' && ch <= '9')
          value += (ch - '0' + 0x10000);
        else if (ch >= 'a' && ch <= 'f')
          value += (ch - 'a' + 10);
        else if (ch >= 'A' && ch <= 'F')
          value += (ch - 'A' + 10);
        else
        {
        	if (value != 0)
        		sb.pushChar((char) (value >> 4));

          if (ch == '+')
            break;
          else if (ch == '-')
            value = 0;
          else if (ch >= 'G' && ch < 'Z')
          {
            sb.pushChar((char) (ch - 'G' + ' '));
            value = 0;
          }
          else if (ch >= 'g' && ch < 'z')
          {
            sb.pushChar((char) (ch - 'g' + '9'));
            value = 0;
          }
          else
          {
          	Log.logWithLevel("Invalid encoded char: " + (char) ch + " in " + str, 10, "StrCodec");
            value = 0;
          }
        }
        
        value = value << 4;
      }
      
      offset = i;
    }
  }

	public final static byte[] decodeBase64(String encoded) throws ChainedException
	{
		return BASE64.decode(encoded);
	}

  /**
   * Encodes the UTF-8 bytes of a string as Base64.
   *
   * @param str The string to encode, or null.
   */
  public final static String reencode(String str)
  {
  	if (str == null)
  		return null;
  	
  	return encodeBase64(toBytes(str));
  }

	/**
	 * URL-decodes a string (using the % escape). Warning: the resulting string
	 * probably should not be used internally, since it may contain invalid data.
	 *
	 * @param encoded A URL-encoded string.
	 *
	 * @return A URL-decoded string.
	 */
	public final static String urlDecode(String encoded)
	{
		return percentDecode(encoded);
	}

  //--------------------------------------------------------------------------
  // Private (static)
  
	private static byte[] parseHexList(String str)
	{
		if (str == null)
			return null;
		
		String[] strings = StringFormatUtils.split(str, ':', false);
		byte[]   array   = new byte[strings.length];

		for (int i = 0; i < strings.length; ++i)
		{
			int value;
			
			try
			{
				value = Integer.parseInt(strings[i], 16);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
			
			// parseInt accepts a leading sign, so "-1" arrives here. Any element outside 00..ff,
			// like any unparsable one, makes the whole result null.
			if (value < 0 || value > 255)
				return null;
			
			array[i] = (byte) value;
		}
		
		return array;
	}

	/**
	 * Converts a string encoded with Percent escape (%NN) to binary characters.
	 *
	 * @param str The string to decode.
	 */
	private static String percentDecode(String str)
	{
		if (str == null)
			return null;
		
		int index = str.indexOf('%', 0);
		
		if (index < 0)
			return str;
		
		StrBuilder sb    = new StrBuilder(str.length());
		OctoBuffer bytes = new OctoBuffer();
		
		for (int from = 0; ; )
		{
			sb.appendSubstring(str, from, index);
			bytes.clear();
      from = index;
      
      // Gathers a run of consecutive %XX escapes so their bytes become text together, which lets
      // one multi-byte char span several escapes.
      while (str.length() - from >= 3 && str.charAt(from) == '%')
			{
				// If either digit is invalid the value is negative: -1 << 4 is negative, and ORing
				// with -1 gives -1.
				int value = (decodeByte(str.charAt(from + 1)) << 4) | decodeByte(str.charAt(from + 2));
				
				if (value < 0)
					break;
				
				bytes.write(value);
				from += 3;
			}

			try
			{
				sb.appendString(bytes.readString(bytes.available(), "GUESS"));
			}
			catch (EndOfBufferException cause)
			{
				throw new RuntimeException("Impossible case");
			}
			
			// Searching from from + 1 means a '%' that did not decode is copied as text by the
			// next appendSubstring rather than retried.
			index = str.indexOf('%', from + 1);
			if (index < 0)
			{
				sb.appendSubstring(str, from, str.length());
				return sb.toString();
			}
		}
	}
  
  //--------------------------------------------------------------------------
  // Public

	/**
	 * Decodes text using the established codec (Base64, Base32, etc.) of the instance.
	 *
	 * @param encoded The encoded text.
	 *
	 * @return An array with the decoded bytes, or null if <code>encoded</code> was null.
	 *
	 * @throws ChainedException If the text is not a valid encoding.
	 */
	public final byte[] decode(String encoded) throws ChainedException
  {
    if (encoded == null)
    	return null;
    
    // Everything after the first pad char must also be padding; the padding is then dropped.
    int paddingIndex = encoded.indexOf(padChar);
    
    if (paddingIndex >= 0)
    {
			for (int i = paddingIndex+1; i < encoded.length(); ++i)
			{
				char ch = encoded.charAt(i);
				
				if (ch != padChar)
					throw new ChainedException("Found '" + ch + "' after first '" + padChar + "' pading");
			}
    	
    	encoded = encoded.substring(0, paddingIndex);
    }
    
    // Holds the whole bytes the chars can carry: 3 Base64 chars are 18 bits, so 2 bytes.
    byte[] ret  = new byte[(encoded.length() * bitsPerChar) >> 3];
    int    len  = 0;
    int    i    = 0;
    int    bits = 0;
    int    n    = 0;
    
    for (int offset = 0; offset < encoded.length(); ++offset)
    {
      char ch = encoded.charAt(offset);
      
      if (ch >= decodeTable.length || decodeTable[ch] < 0)
		    throw new ChainedException("Invalid character '" + ch + "' in encoding");
      
      ++len;
      n = (n << bitsPerChar) | decodeTable[ch];
      bits += bitsPerChar;
      if (bits >= 8)
      {
        ret[i++] = (byte) (n >> (bits -= 8));
      }
    }
    
    // A full char of unused bits means some char produced no byte, e.g. a single Base64 char or an
    // odd number of hex chars. Fewer leftover bits are dropped unchecked.
    if (bits >= bitsPerChar)
    {
	    throw new ChainedException("A base" + (1 << bitsPerChar) + " sequence cannot have " + len + " symbols");
    }

    if (i != ret.length)
    {
      byte[] v = new byte[i];
      System.arraycopy(ret, 0, v, 0, i);
      ret = v;
    }

    return ret;
  }
}
