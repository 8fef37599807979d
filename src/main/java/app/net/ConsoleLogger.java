/*
 * Writes formatted log records to standard output or standard error, filtering by level and
 * passing the text through a string table before printing. write formats into one shared buffer
 * while holding lock, so two writes of this logger do not mix their text. flush and stop only
 * flush the two JVM streams.
 */
package app.net;

import app.core.ConfigParser;
import app.core.StrBuilder;
import app.xml.XmlNode;

/**
 *
 * A LogWriter that prints to the console.
 *
 */
public final class ConsoleLogger implements LogWriter
{
    public ConsoleLogger(LogFormatter _format, XmlNode _config)
    {
        this.lock = TimedWaiter.forObject(this);
        this.buffer = new StrBuilder();
        this.stringTable = QueryFilter.DEFAULT;
        this.target = _format;
        // When QueryFilter.ENABLED is false, initialized starts true and no StringsTable is
        // loaded.
        this.initialized = !QueryFilter.ENABLED;
        this.noStdout = ConfigParser.getBoolOrDefault(_config, "nostdout", false);
        this.maxLogLevel = ConfigParser.getIntOrDefault(_config, "maxloglevel", 100);
    }

    private final TimedWaiter lock;
    private final StrBuilder buffer;
    private QueryFilter stringTable;
    private final LogFormatter target;
    private boolean initialized;
    private final boolean noStdout;
    private final int maxLogLevel;

    /**
     * Formats into the shared buffer and returns false for empty output, so a record the filter
     * empties prints nothing; otherwise it ends the text with a newline.
     */
    private boolean formatMessage(Pacer _record)
    {
        buffer.reset();
        target.onResult(stringTable, buffer, _record, 0L);
        stringTable.filter(buffer);
        if(buffer.length() == 0)
        {
            return false;
        }
        buffer.pushChar('\n');
        return true;
    }

    public final void flush()
    {
        System.out.flush();
        System.err.flush();
    }

    public final void onInstalled()
    {
    }

    public final void stop()
    {
        flush();
    }

    public final void write(Pacer _record)
    {
        // The low seven bits hold the level; with the default maxloglevel of 100, a record at
        // level 101 is dropped before the lock is taken.
        if((_record.getLevel() & 0x7f) > maxLogLevel)
        {
            return;
        }
        synchronized(lock)
        {
            // The first write that gets here tries once to load a StringsTable; if that throws,
            // the failure is logged at level 15 and the default table stays in use.
            if(!initialized && !"android-sdk-131016B@v314.strings".equals("unknown"))
            {
                initialized = true;
                try
                {
                    stringTable = new StringsTable("android-sdk-131016B@v314.strings");
                }
                catch(Exception ex)
                {
                    Log.logWithLevel("No deobfuscation is done as we are missing the string file: " + ex, 15, "ConsoleSnd");
                }
            }

            // Records above level 5 go to standard output unless bit 0x400 is set, and nostdout
            // silences only that path. For example, level 20 prints to stdout, while level 3 or
            // 0x406 goes to stderr.
            if((_record.getLevel() & 0x7f) > 5)
            {
                if((_record.getLevel() & 0x400) != 1024)
                {
                    if(noStdout)
                    {
                        return;
                    }
                    if(formatMessage(_record))
                    {
                        System.out.print(buffer.toString());
                    }
                    return;
                }
            }

            if(formatMessage(_record))
            {
                // Standard output is flushed first, so earlier stdout lines appear before this
                // stderr text.
                System.out.flush();
                System.err.print(buffer.toString());
                System.err.flush();
            }
        }
    }
}
