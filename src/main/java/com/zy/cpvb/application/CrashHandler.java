/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps whatever handler
 * was installed before. On a crash it logs the trace, writes it to a file named after the time of
 * the crash, and then passes the exception to the earlier handler. Nothing happens until init is
 * called on the instance.
 */
package com.zy.cpvb.application;

import android.content.Context;
import android.util.Log;

import com.zy.cpvb.globalsettings.GlobalConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局异常处理: logs an uncaught exception, writes it to GlobalConstants.PATH_ERROR, then hands it
 * on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run only once: a second call would find this handler already installed and store it as
	 * its own predecessor, so the next crash would loop.
	 */
	public void init(Context context) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		try {
			File dir = new File(GlobalConstants.PATH_ERROR);
			dir.mkdirs();
			// Names use whole seconds, so two crashes in the same second write to the same file
			// name.
			String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log";
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			Log.e(TAG, "error log not written", e);
		}
		// With no earlier handler the exception stops here, after it has been logged and written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
