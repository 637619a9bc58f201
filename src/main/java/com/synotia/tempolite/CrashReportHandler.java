package com.synotia.tempolite;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
	
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	public CrashReportHandler(Context context){
		mContext = context;
		// The handler that was there before gets each crash after the trace is written, so the
		// process still ends; one that this app installed before is skipped, or a recreated
		// screen would write each trace twice.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (mDefaultHandler instanceof CrashReportHandler) {
			mDefaultHandler = ((CrashReportHandler) mDefaultHandler).mDefaultHandler;
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		PrintWriter writer = new PrintWriter(stackTrace);
		exception.printStackTrace(writer);
		writer.close();
		// The millisecond timestamp gives each crash its own file. Two crashes in the same
		// millisecond would share a name.
		String filename = "tempo" + System.currentTimeMillis() + ".stacktrace";
		writeToSDFile(stackTrace.toString(),filename);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, exception);
		}
	}
	
	private void writeToSDFile(String data, String filename) {

		// If external storage is not mounted, the trace is dropped. Any write error is swallowed
		// so the handler itself never throws.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			try {
				BufferedWriter bw = new BufferedWriter(
						new FileWriter(new File(mContext.getExternalFilesDir(null),
								filename)));
				bw.write(data);
				bw.flush();
				bw.close();

			} catch (Exception e) {
			}
		}
	}

}
