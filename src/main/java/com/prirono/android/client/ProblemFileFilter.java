/*
 * Accepts only names that start with "androidproblem-" and end with "-dynfiles.zip", which are the
 * archives findLocalePath chooses among.
 */
package com.prirono.android.client;

import java.io.File;
import java.io.FilenameFilter;

final class ProblemFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(final File dir, final String filename) {
        return ((filename.endsWith("-dynfiles.zip") && filename.startsWith("androidproblem-")));
    }
}
