package fi.eldelin.fuugo.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Reports uncaught exceptions: each crash is appended, with its time and stack trace, to the file
 * "error_reports.txt" in the application's private files, then handed on to the handler that was
 * installed before, which ends the process as usual.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static ErrorReporter instance;

	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	private ErrorReporter() {
	}

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	/**
	 * Installs the reporter as the default handler. Activities call this in every onCreate; only
	 * the first call replaces the handler, later ones only keep the context current.
	 */
	public final synchronized void install(Activity activity) {
		context = activity.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		if (context != null) {
			try {
				File file = new File(context.getFilesDir(), "error_reports.txt");
				PrintWriter out = new PrintWriter(new FileWriter(file, true));
				out.println("--- " + new Date() + ", thread " + thread.getName());
				ex.printStackTrace(out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
