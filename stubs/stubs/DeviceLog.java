// Stands for the device's log buffer (the native side of android.util.Log): each line the app
// logs is written, as "L/tag: message", to the file named by LOGCAT_FILE (set by surefire in
// pom.xml), which the logcat stand-in in stubs/bin reads and clears. A run (one JVM) starts the
// log afresh, as a device's boot does; every Robolectric sandbox of that run appends to it.
package stubs;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

@Implements(Log.class)
public class DeviceLog {
	private static PrintStream buffer;

	@Implementation
	protected static synchronized int println_native(int bufID, int priority, String tag, String msg) {
		if (buffer == null) {
			buffer = open(System.getenv("LOGCAT_FILE"));
		}
		buffer.println("??VDIWEA".charAt(Math.max(0, Math.min(priority, 7))) + "/" + tag + ": " + msg);
		return msg == null ? 0 : msg.length();
	}

	private static PrintStream open(String file) {
		try {
			File run = new File(file + ".pid");
			String pid = "" + ProcessHandle.current().pid();
			boolean sameRun = run.exists() && pid.equals(new String(Files.readAllBytes(run.toPath())));
			Files.write(run.toPath(), pid.getBytes());
			if (!sameRun) {
				Files.write(new File(file).toPath(), new byte[0]);
			}
			// Appending, so each sandbox's stream writes at the end of the one log.
			return new PrintStream(new FileOutputStream(file, true), true);
		} catch (Exception e) {
			return System.err;
		}
	}
}
