package app.net;

import app.collections.ObjectHashMap;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.diagnostics.DiagnosticsFacade;

/**
 * Provides various formatting related methods
 */
public final class LogFormat {
	private static final String lineSeparator = System.getProperty("line.separator");
	private static final StrBuilder spacer = new StrBuilder(" ");
	private static final StrBuilder separatorLine;


	/**
	 * Returns selected system properties, the JDK build and the JVM arguments.
	 * @return property dump.
	 */
	public static String systemInfo() {
        StrBuilder output = new StrBuilder();
		output.appendStringOrNull("System properties:\n");
		output.appendStringOrNull(StringFormatUtils.formatProperties(System.getProperties(),
												"java.io.tmpdir,line.separator,"
												+ "user.name,user.dir,user.home"));
		output.appendStringOrNull("JDK build: ").appendStringOrNull(DiagnosticsFacade.vmName()).appendChar('\n');
		output.appendStringOrNull("JVM args: ").appendStringOrNull(DiagnosticsFacade.timeSource());
		return output.toString();
	}

	/**
	 * Returns a human-readable name associated with a given log level.
	 * @return level name
	 */
	public static String levelName(int level) {
		String levelName;
		// Only the low 7 bits select the name, so 0x85 gives ERROR. Unknown values print in full.
		switch (level & 0x7f) {
		case 5:
			levelName = "ERROR";
			break;
		case 10:
			levelName = "WARNING";
			break;
		case 12:
			levelName = "PROBLEM";
			break;
		case 15:
			levelName = "INFO";
			break;
		case 20:
			levelName = "DEBUG";
			break;
		case 100:
			levelName = "UNIMPORTANT";
			break;
		default:
			levelName = "UNDEFINED(" + level + ")";
		}
		return levelName;
	}


	/**
	 * Formats and indents.
	 * @param filter applied to the prefix
	 * @param builder content to format
	 * @param level first prefix field
	 * @param text second prefix field
	 * @param flags formatting flags
	 */
	public static void formatLine(QueryFilter filter, StrBuilder builder, String level, String text, int flags) {
        StrBuilder prefix = new StrBuilder(29);
		prefix.appendChar('[');

		if(level != null) {
			prefix.appendStringOrNull(level);
		}

		// The filter runs before measuring, so the padding is based on the filtered length.
		filter.filter(prefix);
		// This pads so that the level field fills 10 characters after '['; for example "[INFO"
		// gets 6 spaces.
		prefix.appendRepeated(' ', Math.max(0, 10 - (prefix.length() - 1)));

		if(text != null) {
			prefix.appendStringOrNull(text);
		}

		filter.filter(prefix);
		// This pads the prefix up to 15 characters after '[', counting level and text together.
		prefix.appendRepeated(' ', Math.max(0, 15 - (prefix.length() - 1)));
		prefix.appendStringOrNull("]  ");

		// Flag 0x10000 adds one extra space of indent before the prefix indent.
		if((0x10000 & flags) != 0) {
			builder.indentBuilder(spacer);
		}

		builder.indentBuilder(prefix);
		builder.prependBuilder(prefix);

		if((flags & 0x800) != 0) {
			builder.prependBuilder(separatorLine);

			if(builder.lastChar() != '\n') {
				builder.appendChar('\n');
			}

			builder.appendBuilder(separatorLine);
			builder.truncate(lineSeparator.length());
		}
	}

	/**
	 * Determines if the response carries the receiver header, or a server or user agent
	 * header that starts with the product prefix.
	 * @param r response subject to test
	 * @return boolean determination
	 */
	public static boolean isProductResponse(HttpResponse r) {
		boolean prirono = true;

		// The receiver header alone is enough. Otherwise the server or user agent header must
		// start with the prefix, ignoring case.
		if(r.getHeader(HeaderNames.receiverHeader) == null) {
			String server = r.getHeader(HeaderName.server);

			if((server == null) || (!server.toLowerCase().startsWith("prirono"))) {
				String userAgent = r.getHeader(HeaderName.userAgent);

				if((userAgent == null) || (!userAgent.toLowerCase().startsWith("prirono"))) {
					prirono = false;
				}
			}
		}

		return prirono;
	}



	/**
	 * Returns the handler for the normal log collection path.
	 * @param app application instance to use
	 * @return handler set (just 1)
	 */
	public static Url[] createHandlers(PrironoBase app) {
		Url[] handlers = new Url[1];
		ResourceUri path = new ResourceUri("/log/normal/", new ObjectHashMap());
		HostAndPort resolver = app.serverAddress("log");
		handlers[0] = new Url("http", resolver, path);
		return handlers;
	}


	/**
	 * <p>Reverses the order of the 32 bits in the given integer and returns the lowest
	 * four bits of the result.<br>
	 * <br>
	 * <code>reverseBits(0x80000000) == 1</code><br>
	 *
	 * @param i the integer to bit-reverse
	 * @return the lowest four bits of the bit-reversed integer
	 */
	public final static int reverseBits(int i) {
		// The swap widths halve at each step: 16, 8, 4, 2, then 1 bit. For example,
		// reverseBits(0x10000000) == 8.
		i = (i & 0xFFFF) << 16 | (i >>> 16) & 0xFFFF; //swap successive blocks
		i = (i & 0xFF00FF) << 8 | (i >>> 8) & 0xFF00FF;
		i = (i & 0xF0F0F0F) << 4 | (i >>> 4) & 0xF0F0F0F;
		i = (i & 0x33333333) << 2 | (i >>> 2) & 0x33333333;
		i = (i & 0x55555555) << 1 | (i >>> 1) & 0x55555555;
		return i & 0xF; //keep only the lowest four bits
	}

	static {
        // Seventeen stars plus a separator, doubled twice, gives four lines. With "\n" that is
        // exactly 72 characters.
        separatorLine = new StrBuilder(72);
		separatorLine.appendRepeated('*', 17).appendStringOrNull(lineSeparator);
		separatorLine.appendBuilder(separatorLine);
		separatorLine.appendBuilder(separatorLine);
	}
}
