package app.net;

import app.core.AtomicFlag;
import app.core.BaseCodec;
import app.core.ConfigParser;
import app.core.FileUtil;
import app.core.StrBuilder;
import app.core.UtcDate;
import app.log.Platform;
import app.xml.XmlNode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes formatted log lines to a rotating text file. All file state is guarded by lock, and
 * nothing here re-enables writing after stop().
 */
public final class FileLogSink extends TimedWaiter implements LogWriter {
	private static final long startTime = System.currentTimeMillis();
	private static final String lineSeparator = System.getProperty("line.separator");
	private final TimedWaiter lock = forObject(this);
	private final StrBuilder buffer = new StrBuilder(65536);
	private final AtomicFlag flags = new AtomicFlag(true);
	private final long instanceId;
	private final String logName;
	private final LogFormatter resultListener;
	private final boolean noDate;
	private final long rotationSize;
	private final int rotationCount;
	private final int maxLevel;
	private final long timeOffset;
	private FileWriter writer = null;
	private long lastOpenAttempt = Long.MIN_VALUE;
	private long lastFlushTime;
	private int bytesWritten = 0;
	private int fileIndex = 0;
	private final String logDir;
	private QueryFilter stringMap = QueryFilter.DEFAULT;
	private boolean deobfuscationDone;

	public FileLogSink(final long instanceId, final String logName,
			final LogFormatter resultListener, final Rated rated, final LogSettings settings,
			final XmlNode sectionNode) {
		this.instanceId = instanceId;
		this.logName = logName;
		this.resultListener = resultListener;
		this.noDate = ConfigParser.getBoolOrDefault(sectionNode, "nodate", false);
		this.rotationSize = ConfigParser.getLongOrDefault(sectionNode, "rotationsize",
				536870912L);
		this.rotationCount = ConfigParser.getIntOrDefault(sectionNode, "rotationcount", 10);
		this.maxLevel = ConfigParser.getIntOrDefault(sectionNode, "maxloglevel", 100);
		this.timeOffset = System.currentTimeMillis() - rated.getDelay();
		this.deobfuscationDone = !StringsTable.selfCheck();
		String pth = sectionNode.getAttribute("logpath", (String) null);
		if (pth == null && settings != null)
			pth = settings.logPath;
		this.logDir = (pth == null) ? ("." + File.separator)
				: (pth + File.separator);
		// This first open passes append=false, so an existing file of that name is overwritten.
		// Later opens from write() append.
		this.openFile(true);
	}

	private final boolean openFile(final boolean retryUnconditionally) {
		this.closeFile();
		final long now = System.currentTimeMillis();
		// at most one open attempt per second
		if (now < this.lastOpenAttempt + 1000L)
			return false;
		this.lastOpenAttempt = now;
		final long time = this.noDate ? -1L : FileLogSink.startTime;
		final String lp = logName;
		final String ip = "" + instanceId;
		final File fdir = new File(logDir);
		final int rc = rotationCount;
		// A rotationsize of zero or less turns off both the index suffix and rotation.
		final boolean rot = rotationSize > 0L;
		final int i = fileIndex;
		// With nodate set and rotation off, for example, the name is "log_NORMAL_" + logName +
		// ".txt".
		final String pfx = "log" + "_" + "NORMAL" + "_" + lp;
		// Pruning runs on every open that passes the one-second throttle, not only on rotation.
		FileUtil.deleteOldLogs(fdir, pfx, rc);
		String name = "";
		if (time >= 0L)
			name += new UtcDate(time).format("_yyyyMMdd_HHmmss_") + ip;
		if (rot)
			name += "_" + BaseCodec.columnName(i);
		name = pfx + name + ".txt";
		try {
			this.writer = new FileWriter(this.logDir + name, !retryUnconditionally);
			return true;
		} catch (final IOException e) {
			if (!retryUnconditionally)
				return false;
			// Only the constructor's open retries after creating the directory. Later opens just
			// fail and wait out the throttle.
			new File(this.logDir).mkdirs();
			if (name != null)
				try {
					this.writer = new FileWriter(this.logDir + name, !retryUnconditionally);
					return true;
				} catch (final IOException e2) {
				}
			Log.logWithLevel("Could not open file " + this.logDir + name + " for writing", 15,
					"LogFileSnd");
			return false;
		}
	}

	private final void closeFile() {
		// An empty file keeps its index, so the next open reuses that name instead of skipping
		// one.
		if (this.bytesWritten != 0) {
			++this.fileIndex;
			this.bytesWritten = 0;
		}
		if (this.writer != null)
			try {
				this.writer.close();
			} catch (IOException e) {
			}
		this.writer = null;
	}

	@Override
	public final void flush() {
		synchronized (this.lock) {
			if (this.flags.getFlag() && this.writer != null)
				try {
					this.writer.flush();
				} catch (final IOException e) {
					Log.logWithSource(e, "Flush failed", 138, "LogFileSnd");
					this.closeFile();
				}
		}
	}

	@Override
	public final void write(final Pacer pacer) {
		// Only the low seven bits of the level are compared with maxloglevel.
		if ((pacer.getLevel() & 0x7F) > this.maxLevel)
			return;
		synchronized (this.lock) {
			if (!this.flags.getFlag())
				return;
			boolean startupPassed = false;
			if (this.writer == null) {
				if (!this.openFile(false))
					return;
				// A reopen with a non-zero index means rotation has already happened.
				// Platform.logStartup() then runs after the write.
				startupPassed = (this.fileIndex != 0);
			}
			try {
				// The string table loads at most once, on the first write. A load failure leaves
				// the DEFAULT filter in place.
				if (!this.deobfuscationDone &&
						!"android-sdk-131016B@v314.strings".equals("unknown")) {
					this.deobfuscationDone = true;
					try {
						this.stringMap = new StringsTable("android-sdk-131016B@v314.strings");
					} catch (final Exception e) {
						Log.logWithLevel(
								(Object) ("No deobfuscation is done as we are missing the string file: " + e),
								15, "LogFileSnd");
					}
				}
				this.buffer.reset();
				this.resultListener.onResult(this.stringMap, this.buffer, pacer, this.timeOffset);
				this.stringMap.filter(this.buffer);
				// Lines that filter down to nothing are not written and do not count toward
				// rotation.
				if (this.buffer.length() == 0)
					return;
				this.buffer.appendStringOrNull(FileLogSink.lineSeparator);
				this.buffer.writeTo(this.writer);
				final long now = System.currentTimeMillis();
				// Flushes at most every 10 ms, or at once if the clock has moved backwards.
				if (this.lastFlushTime + 10L <= now || now < this.lastFlushTime) {
					this.writer.flush();
					this.lastFlushTime = System.currentTimeMillis();
				}
				this.bytesWritten += this.buffer.length();
				if (startupPassed)
					Platform.logStartup();
				// The file closes after the line that crosses rotationsize, and the next write
				// opens the next index.
				if (this.rotationSize > 0L && this.bytesWritten > this.rotationSize)
					this.closeFile();
			} catch (final IOException e2) {
				Log.logWithLevelArg(
						e2 + ": Send failed after " + this.bytesWritten, 138,
						"LogFileSnd", "LogFileSnd");
				// After a write error the next write reopens the file, once the one-second
				// throttle allows it.
				this.closeFile();
			}
		}
	}

	@Override
	public final void onInstalled() {
	}

	@Override
	public final void stop() {
		// getAndSetFlag makes shutdown run only once, even if stop() is called again.
		if (this.flags.getAndSetFlag(false)) {
			Log.logWithLevel("Shutdown", 15, "LogFileSnd");
			synchronized (this.lock) {
				this.closeFile();
			}
		}
	}
}
