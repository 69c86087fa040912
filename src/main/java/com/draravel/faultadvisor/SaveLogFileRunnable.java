/*
 * Writes the loaded log to a new file in AppConfig.logDir and reports the outcome with a toast.
 * SaveLogTask posts it to run on the UI thread.
 */
package com.draravel.faultadvisor;

import android.text.Html;
import android.widget.Toast;

import com.draravel.handlers.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

class SaveLogFileRunnable implements Runnable {
	final String html;
	final SaveLogTask task;

	SaveLogFileRunnable(SaveLogTask saveLogTask, String html) {
		task = saveLogTask;
		this.html = html;
	}

	@Override
	public void run() {
		try {

			// Named by the current time in milliseconds, so each save makes a separate file; a
			// time of 1234 gives FaultAdvisor_1234.log.
			File newfile = new File(AppConfig.logDir.toString() + File.separator + "FaultAdvisor_" + new Date().getTime() + ".log");

			if (!newfile.exists())
				newfile.createNewFile();

			FileOutputStream fos = new FileOutputStream(newfile);

			OutputStreamWriter outWriter = new OutputStreamWriter(fos);

			// Html.fromHtml strips the markup, so the file holds plain text.
			outWriter.write(Html.fromHtml(html).toString());
			outWriter.flush();
			outWriter.close();

			fos.flush();
			fos.close();

			Toast.makeText(task.ownerActivity, "Log file saved successfully", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

			// Any exception in creating or writing the file, such as a missing log directory, ends
			// here with the failure toast.
			Toast.makeText(task.ownerActivity, "Log file is not saved successfully", Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}
	}

}
