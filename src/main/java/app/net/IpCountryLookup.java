package app.net;

import app.collections.ObjectHashMap;
import app.collections.ObjectSet;
import app.core.AtomicFlag;
import app.core.OctoBuffer;
import app.core.LineInputStream;
import app.core.ListenerList;
import app.core.StreamUtil;
import app.core.StringFormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Maintains a country lookup database for ip addresses.
 */
public final class IpCountryLookup {

	/**
	 * The database used for lookups. It is replaced only when load parses a new one, so a failed
	 * load keeps the previous tables.
	 */
	private static StringTable primaryDb;
	private static StringTable secondaryDb;
	private static String dbVersion;
	private static boolean enabled = false;
	private static final AtomicFlag updateGate = new AtomicFlag(false);
	private static final AtomicFlag fallbackGate = new AtomicFlag(false);
	/**
	 * Long.MIN_VALUE makes the first isAvailable call start an update. Adding 900000 to it does
	 * not overflow.
	 */
	private static long lastUpdateMillis = Long.MIN_VALUE;
	/**
	 * These stay -1 until a database has been loaded from a file rather than a resource.
	 */
	private static long fileModifiedMillis = -1;
	private static long resourceModifiedMillis = -1;

	private final static ObjectHashMap groupByCode = new ObjectHashMap(257);
	/**
	 * Holds two kinds of key: each group name maps to the set of its codes, and each single code
	 * maps to a one-element set of itself.
	 */
	private final static ObjectHashMap codesByGroup = new ObjectHashMap(257);
	private final static ObjectHashMap nameByCode = new ObjectHashMap(257);
	static {
		registerGroup("EUROPE AL AD AI AM AT AW AX AZ BY BE BA BG BV CH CS CY CZ DE DK EE ES FI FO FR GB GE GF GI GG GL GR GS HR HU IM IO IS IE IT JE LV LI LT LU ME MD MT MK MC MQ MS NC NL NO PF PL PT RE RO RS SM SK SI SE TC TF UA UK VA YT");
		registerGroup("ASIA AF BH BD BT KH CN IN ID IQ IL IR JP JO KR KP KZ KW KG LB MY MV MN NP OM PK PH QA RU SA SG LK TJ TH TR TM AE UZ YE VN BN MM SY LA TL MO");
		registerGroup("OCEANIA AU FJ KI MH FM NF NR NZ PN PW PG WS SB TO TV VU WF TW HK GU CK HM TK NU");
		registerGroup("NAMERICA AG BS BB BZ CA CR CU DO DM SV GD GT HT HN JM MX NI PA LC VC TT US BM PR VI AN GP KY KN MP UM AS VG");
		registerGroup("SAMERICA AR BO BR CL CO EC GY PY PE SR UY VE FK");
		registerGroup("AFRICA DZ AO BJ BW BI BF CD CM CV CF CI TD LY KM CG DJ EG GQ ER ET GA GM GH GN GW KE LS LR MG MW ML MR MU MA MZ NA NE NG RW ST SN SC SL SO ZA SD SZ TG TN UG ZM ZW TZ");
		registerGroup("ANTARCTICA AQ");
		// Registers "-" as a group holding only itself. This is the code given to address gaps in
		// the secondary database.
		registerGroup("- -");
	}

	/**
	 * One updater instance is shared by every update thread started from isAvailable.
	 */
	private final static Flusher updateCallback = new IpCountryUpdater();

	public static final ListenerList sentinel = new ListenerList((byte) 0);

	/**
	 * Loads the primary database from the given file (or the given resource if the file can not be used) and,
	 * if that succeeds, loads the fallback database and builds the secondary database from it, where all gaps
	 * between ranges are mapped to "-".
	 * @param file the file to read (can be null)
	 * @param fallbackUrl the resource to read if the file can not be used
	 * @param fallbackFile the file of the fallback database (can be null)
	 * @param fallbackResource the resource to read if the fallback file can not be used
	 */
	static void load(final File file, final String fallbackUrl, final File fallbackFile, final String fallbackResource) {
		final StringTable tempDb = loadDatabase(file, fallbackUrl);
		// On a failed primary load nothing here changes, not even the secondary database.
		if (tempDb != null) {
			if (file != null) {
				fileModifiedMillis = file.lastModified();
			}
			primaryDb = tempDb;
			// read fallback db
			StringTable fallback = loadDatabase(fallbackFile, fallbackResource);
			if (fallback != null && fallbackFile != null) {
				resourceModifiedMillis = fallbackFile.lastModified();
			}
			// create secondary db
			StringTable resultFallback;
			if (fallback != null && fallback.size() != 0) {
				// Room for each range plus one gap in front of it.
				StringTable db = new StringTable(fallback.size() * 2);
				// Example: ranges 10-20 and 30-40 give "-" 0-9, 10-20, "-" 21-29, 30-40, then "-"
				// from 41 to -1, which is 0xFFFFFFFF. Ranges must come in ascending unsigned order
				// without overlap for the gaps to be found.
				int lastEnd = 0;
				// Adding Integer.MIN_VALUE flips the sign bit, so the signed < below orders
				// addresses as unsigned 32-bit values. For example, 0x80000000 then sorts above 0.
				for (int i = 0; i < fallback.size(); i++) {
					// unsigned comparison
					if (lastEnd + Integer.MIN_VALUE < fallback.getFirstIndex(i) + Integer.MIN_VALUE) {
						db.putNamed(lastEnd, fallback.getFirstIndex(i) - 1, "-");
					}
					db.putNamed(fallback.getFirstIndex(i), fallback.getSecondIndex(i), fallback.getString(i));
					lastEnd = fallback.getSecondIndex(i) + 1;
				}
				// lastEnd wraps to 0 when the last range ends at 0xFFFFFFFF, and then no trailing
				// gap is needed.
				if (lastEnd != 0) {
					db.putNamed(lastEnd, -1, "-");
				}
				resultFallback = db;
			} else {
				// With no usable fallback, a single "-" entry covers the whole 0 to 0xFFFFFFFF
				// space.
				StringTable db = new StringTable(1);
				db.putNamed(0, -1, "-");
				resultFallback = db;
			}
			secondaryDb = resultFallback;
		}
	}

	/** Registers a group with its country codes.
	 * @param list The group name followed by its country codes, separated by spaces. */
	private static void registerGroup(final String list) {
		// The first token is the group name. A code listed in several groups keeps the group
		// registered last.
		final String[] ls = StringFormatUtils.split(list, ' ', false);
		final String group = ls[0];
		final ObjectSet inGroup = new ObjectSet(ls.length);
		for (int i = 1; i < ls.length; i++) {
			final String code = ls[i];
			inGroup.add(code);
			groupByCode.put(code, group);
			final ObjectSet temp = new ObjectSet(1);
			temp.add(code);
			codesByGroup.put(code, temp);
		}
		// This is put after the loop, so a group name that is also a code (as in "- -") ends up
		// mapped to the group set.
		codesByGroup.put(group, inGroup);
	}

	/**
	 * Load a country database from file and parses it if possible
	 * @param file file to load it from. can be null.
	 * @param fallbackUrl system resource to load the database from, if the file could not be used
	 * @return the newly created database or null on error
	 */
	private static final StringTable loadDatabase(final File file, final String fallbackUrl) {
		// if no db file could be used, try to use a db from the class path
		if (file != null) {
			// Any read or parse failure of the file falls through to the class path resource
			// below.
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				return parseDatabase(in);
			} catch (final NumberFormatException ex) {
				Log.logWithSource(ex, "The file database is corrupt:" + file, 12, "IPCountry");
			} catch (final IOException ex) {
				Log.logWithSource(ex, "The file database could not be read:" + file, 12, "IPCountry");
			} finally {
				StreamUtil.closeQuietly(in);
			}
		}
		Log.logWithLevel("No " + file + " file loaded. Using cvs database at " + fallbackUrl, 12, "IPCountry");
		InputStream in = null;
		try {
			in = ClassLoader.getSystemResourceAsStream(fallbackUrl);
			// getSystemResourceAsStream returns null when the resource does not exist.
			if (in != null) {
				return parseDatabase(in);
			}
			Log.logWithLevel("cvs country database file is missing at " + fallbackUrl, 15, "IPCountry");
		} catch (final NumberFormatException ex) {
			Log.logWithLevel("The cvs database is corrupt at " + fallbackUrl, 12, "IPCountry");
		} catch (final IOException ex) {
			Log.logWithLevel("The cvs database could not be read at " + fallbackUrl, 12, "IPCountry");
		} finally {
			StreamUtil.closeQuietly(in);
		}
		return null;
	}

	/**
	 * Parses the given stream as a database
	 * @param in the stream to read
	 * @return the newly created database
	 * @throws IOException if the stream can't be read
	 * @throws NumberFormatException if the stream has wrong format
	 */
	private static final StringTable parseDatabase(final InputStream in) throws IOException {
		final LineInputStream lines = new LineInputStream(in);
		// The initial capacity assumes roughly 32 bytes per line.
		final StringTable db = new StringTable(lines.available() / 32);
		final OctoBuffer temp = new OctoBuffer(256, (byte) 0);
		int lineNo = 0;
		boolean hadErrors = false;
		while (!lines.isEof()) {
			lineNo++;
			temp.clear();
			lines.readLine(temp);
			// Only a final empty line is skipped. An empty line elsewhere fails the column check
			// and aborts the load.
			if (temp.available() == 0 && lines.isEof()) {
				// empty last line
				break;
			}
			final String line = temp.asString();
			final String[] columns = StringFormatUtils.split(line, ',', true);
			// Too few columns aborts the whole load, while a bad country name below only marks the
			// load as having errors.
			if (columns.length < 4) {
				Log.logWithLevel("Parsing failed as there are to few fields at line " + lineNo + ": " + temp.asString(), 10, "IPCountry");
				throw new IOException("Could not parse line " + lineNo + ":" + temp.asString());
			}
			// Values are parsed as long and cast to int, so addresses up to 4294967295 fit as
			// unsigned 32-bit values. For example, 4294967295 becomes -1. A non-numeric value
			// throws NumberFormatException, which loadDatabase handles.
			final long from = Long.parseLong(StringFormatUtils.trimQuotes(columns[0]));
			final long to = Long.parseLong(StringFormatUtils.trimQuotes(columns[1]));
			final String code = StringFormatUtils.trimQuotes(columns[2]);

			db.putNamed((int) from, (int) to, code);

			// Codes seen only in the data also get a one-element set, so every loaded code can be
			// looked up.
			if (!codesByGroup.contains(code)) {
				final ObjectSet temp2 = new ObjectSet(1);
				temp2.add(code);
				codesByGroup.put(code, temp2);
			}

			// Only the first name seen for a code is kept.
			if (!nameByCode.contains(code)) {
				String name = StringFormatUtils.trimQuotes(columns[3]);
				int colNo = 4;
				// a quoted name may contain commas, so join the following columns
				while (name.length() != 0 && name.charAt(0) == '"' && colNo < columns.length) {
					name = StringFormatUtils.trimQuotes(name + "," + columns[colNo]);
					colNo++;
				}
				// All columns were joined and the closing quote was never found. The first and
				// last characters are dropped and the name is kept.
				if (name.length() != 0 && name.charAt(0) == '"') {
					hadErrors = true;
					name = name.substring(1, name.length() - 1);
					Log.logWithLevel("Country name is missing end qouted at line " + lineNo + ": '" + name + "'", 10, "IPCountry");
				}
				if (name.length() != 0) {
					// Interned, because many codes share few distinct names.
					nameByCode.put(code, name.trim().intern());
				}
			}
		}
		db.compact();
		if (hadErrors) {
			Log.logWithLevel("Country database loaded with parse errors. No. entries = " + db.size(), 5, "IPCountry");
		} else {
			Log.logWithLevel("Country database loaded with no. entries = " + db.size(), 20, "IPCountry");
		}
		return db;
	}

	/**
	 * Updates the last update time
	 * @param newTime the new time
	 */
	static void setLastUpdateMillis(final long newTime) {
		lastUpdateMillis = newTime;
	}

	/**
	 * Sets whether the lookup service is available.
	 * @param enable true if the service is available
	 */
	static void setEnabled(final boolean enable) {
		enabled = enable;
	}

	/**
	 * Is this lookup service available at the moment. Starts an update thread if the last update is more than
	 * 15 minutes old and no update is running.
	 * @return true if it is available
	 */
	public static boolean isAvailable() {
		// 900000 ms is 15 minutes.
		if (java.lang.System.currentTimeMillis() > lastUpdateMillis + 900000L) {
			// Only the caller that switches the gate from false to true starts a thread. The gate
			// stays set until it is cleared through getUpdateGate.
			if (!updateGate.getAndSetFlag(true)) {
				final OctoThread t = new OctoThread("IPCountryUpdater", updateCallback);
				t.start();
			}
		}
		// Returns the current flag without waiting for a started update.
		return enabled;
	}

	static String getDbVersion() {
		return dbVersion;
	}

	static long getFileModifiedMillis() {
		return fileModifiedMillis;
	}

	static long getResourceModifiedMillis() {
		return resourceModifiedMillis;
	}

	static StringTable getPrimaryDb() {
		return primaryDb;
	}

	static AtomicFlag getFallbackGate() {
		return fallbackGate;
	}

	static AtomicFlag getUpdateGate() {
		return updateGate;
	}
}
