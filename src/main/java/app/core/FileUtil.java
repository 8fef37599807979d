package app.core;

import app.net.Log;
import app.collections.Comparisons;
import app.collections.RingDeque;

import java.io.File;

/**
  * This is a list of static file utilities
  */
public final class FileUtil {
/**
  * This is the reference to "the current directory in the file system of the user".
  */
  public static final File currentDir = new File(".");

/**
  * Deletes old logfiles which start with prefix from dir.
  * @param maxLogs The maximum number of logfiles
  */
  public static void deleteOldLogs(final File dir, final String prefix, final int maxLogs) {
    final String[] list1 = dir.list();
    // list returns null when dir cannot be listed, and then nothing is deleted.
    if (list1 != null) {
      int i;
      final RingDeque candidates = new RingDeque(list1.length);
      for (i = 0;i < list1.length;++i) if (list1[i].startsWith(prefix)) candidates.add(list1[i]);

      final String[] logfiles = new String[candidates.size()];
      candidates.copyInto(logfiles);

      // maxLogs of 0 or less disables deletion. Otherwise maxLogs - 1 files remain, e.g. 7 files
      // with maxLogs 5 deletes 3.
      if (maxLogs > 0 && logfiles.length >= maxLogs) {
        Log.logWithLevel("Too many logfiles (" + logfiles.length + ") begins with '" + prefix + "' in path '" + dir.getAbsolutePath() + "'. Deleting oldest.", 15, "FileMisc");
        ArrayUtil.sortStable(logfiles, Comparisons.underscoreComparator);
        // The first names in underscoreComparator order are deleted, and failed deletions are
        // ignored.
        for (i = 0;i <= logfiles.length - maxLogs;++i) new File(dir, logfiles[i]).delete();
      }
    }
  }
}
