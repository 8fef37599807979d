/*
 * Bundles, in final fields, the Context, directory and file name that FileSaveTask hands to
 * FileUtils.writeInternalFile on its background thread.
 */
package fi.eldelin.fuugo.utils;

import android.content.Context;

final class FileTaskArgs {        

    final Context context;
    final String directory;
    final String fileName;

    FileTaskArgs(Context context, String directory, 
    		String fileName) {
        this.context = context;
        this.directory = directory;
        this.fileName = fileName;
    }
}
