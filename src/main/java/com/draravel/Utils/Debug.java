package com.draravel.Utils;

import android.util.Log;

/**
 * @addtogroup cumminsutil
 * @{
 * */

/**
 * Helps manage debug related functionality.
 */
public class Debug {
	// ////////////////////////////////////////////////////////////////////////////
	// Defines
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * The value of the Debug enable flag. FALSE if debugging is turned off,
	 * other wise TRUE (use when not performance testing).
	 * 
	 */
	public static final boolean On = BuildConfig.DEBUG;

	// ////////////////////////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Outputs a log message.
	 * 
	 * @param file
	 *            The name of the file (typically the current source file in
	 *            which this message was logged).
	 * @param message
	 *            The message to be logged.
	 * 
	 */
	public static void Out(String file, String message) {
		// Logs at info level whatever the value of `On'; the flag is not checked here.
		Log.i(file, message);
	}

	/**
	 * Gets a debug string for an exception that can be passed to the `Out'
	 * driver.
	 * <p>
	 * The returned string includes information about the first stack frame in
	 * which the exception occured.
	 * 
	 * @param e
	 *            The exception
	 * @return The debug string
	 * */
	public static String getExceptionStr(Exception e) {
		String output = e.toString();

		StackTraceElement[] elements = e.getStackTrace();

		// The stack trace can be empty, in which case only the exception text is returned. The
		// file name may be null and the line number negative when unknown, giving e.g. " (F: null
		// L: -1)".
		if (elements.length > 0) {
			StackTraceElement first = elements[0];

			output += " (F: " + first.getFileName();
			output += " L: " + first.getLineNumber();
			output += ")";
		}

		return output;
	}
}
/** @} */
