/*
 * Runs FileUtils.writeInternalFile on a background thread, taking its context, directory and file
 * name from the first FileTaskArgs argument.
 */
package fi.eldelin.fuugo.utils;

import android.os.AsyncTask;

final class FileSaveTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] fileArgs) {
		FileTaskArgs taskArgs = ((FileTaskArgs[]) fileArgs)[0];
		FileUtils.writeInternalFile(taskArgs.context, 
				taskArgs.directory, taskArgs.fileName);
		return null;
	}
}
