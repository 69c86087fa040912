package com.draravel.Utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @addtogroup cumminsutil
 * @{
 * */
public class Resources {
	// ////////////////////////////////////////////////////////////////////////////
	// Defines
	// ////////////////////////////////////////////////////////////////////////////
	private static final boolean DebugOn = true;

	// ////////////////////////////////////////////////////////////////////////////
	// Private Members
	// ////////////////////////////////////////////////////////////////////////////
	private static Context _context = null;
	/**
	 * Passed to `getDir', which creates and uses a private directory with an "app_" prefix.
	 */
	private static String _resourcePath = "resources";

	// ////////////////////////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////////////////////////

	private static String findInApkAndCopyToAppStorage(String destPath,
			String fileName) {
		String path = null;
		Log.d("Resources", "Enter findInApkAndCopyToStorage()");
		// `setContext' must have been called first; a null `_context' throws here.
		String APKLoc = _context.getPackageResourcePath();
		Log.d("Resources", String.format("Path to Package resource is: %s",
				APKLoc));
		ZipFile zipFile = null;
		OutputStream output = null;
		try {
			zipFile = new ZipFile(APKLoc);
			Enumeration<? extends ZipEntry> e = zipFile.entries();
			ZipEntry soZipEntry = null;

			// the last entry whose name contains the file name wins
			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				String entryName = entry.getName();
				// Matching uses `contains', so a name like "x.so" also matches "libx.so" or any
				// entry path holding it; the last match in zip order is used.
				if (entryName.contains(fileName)) {
					Log.d("Resources", "file " + fileName
							+ " was found in: " + entryName);
					soZipEntry = entry;
				}
			}

			if (soZipEntry != null) {
				Log.d("Resources", "soZipEntry = " + soZipEntry.toString());
				// get AssetInputstream from zip
				InputStream is = zipFile.getInputStream(soZipEntry);
				// get output stream to copy the file
				File newFile = new File(destPath + "/" + fileName);
				Log.d("Resources", "New file path is " + newFile);
				Log.d("Resources", "Is file already exists? - "
						+ newFile.exists());
				// An existing file at this path is overwritten.
				output = new BufferedOutputStream(
						new FileOutputStream(newFile));
				// copy the entry to the destination through a buffered stream
				int readed = 0;
				int bytes_read;
				byte[] buffer2 = new byte[256];

				Log.d("Resources", "Start copying file...");
				while ((bytes_read = is.read(buffer2)) != -1) {
					readed += bytes_read;
					output.write(buffer2, 0, bytes_read);
				}
				Log.d("Resources",
						"Finish copying library (bytes = "
								+ Integer.toString(readed) + ")");
				// close streams
				output.close();
				is.close();
				// The path is set only after the whole entry is copied; any IOException leaves it
				// null.
				path = newFile.getAbsolutePath();
			} else {
				Log.e("Resources", "File not Found in APK");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// Closing the zip also closes the entry's stream when copying failed.
			try { output.close(); } catch (Exception e2) {}
			try { zipFile.close(); } catch (Exception e2) {}
		}

		return path;
	}

	private static long findInApkAndGetDate(String fileName) {
		// Stays -1 when nothing matches or the zip cannot be read, so `unpackResource' keeps an
		// existing file.
		long libraryDate = -1;

		Log.d("Resources", "Enter findInApkAndGetDate()");
		String APKLoc = _context.getPackageResourcePath();
		Log.d("Resources", String.format("Path to Package resource is: %s",
				APKLoc));
		try {
			ZipFile zipFile = new ZipFile(APKLoc);
			Enumeration<? extends ZipEntry> e = zipFile.entries();
			ZipEntry soZipEntry = null;

			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				String entryName = entry.getName();
				if (entryName.contains(fileName)) {
					Log.d("Resources", "file " + fileName
							+ " was found in: " + entryName);
					soZipEntry = entry;
					// The date is taken from the last match, the same entry the copy uses.
					// `getTime' returns -1 when the entry has no time.
					libraryDate = soZipEntry.getTime();
				}
			}

			if (soZipEntry == null) {
				Log.e("Resources", "File not Found in APK");
			}
			zipFile.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return libraryDate;
	}

	/**
	 * Gets the configured Android `Context' for the class.
	 * 
	 * @return The `Context' object reference.
	 */
	public static Context getContext() {
		return _context;
	}

	/**
	 * Get the path of the resources directory
	 * 
	 * @return The absolute path to the resources directory.
	 */
	public static String getResourceDir() {
		if (DebugOn)
			Debug.Out("Resources", "in getResourceDir()");
		Context context = _context.getApplicationContext();
		File fileDir = context.getDir(_resourcePath, Context.MODE_PRIVATE);
		if (DebugOn)
			Debug.Out("Resources",
					"getResourceDir() fileDir = " + fileDir.toString());
		return fileDir.getAbsolutePath();
	}

	/**
	 * Sets the Android Context for the class. Must be called before any other
	 * calls.
	 * 
	 * @warning Must be called before using the class.
	 * 
	 * @param context
	 *            The Android `Context' for file operations.
	 */
	public static void setContext(Context context) {
		_context = context;
	}

	/**
	 * Will copy file from APK to internal storage.
	 * 
	 * @param fileName
	 *            The file name only to copy.
	 * @return A `String' representing absolute path location of copied file,
	 *         or null on failure.
	 */
	public static String unpackResource(String fileName) {
		Context context = _context.getApplicationContext();
		File fileDir = context.getDir(_resourcePath, Context.MODE_PRIVATE);
		// The returned path is built the same way as the copy target.
		if (unpackResource(fileDir.getAbsolutePath(), fileName)) {
			return fileDir.getAbsolutePath() + "/" + fileName;
		} else {
			return null;
		}
	}

	/**
	 * Will copy resource file from the APK to the specified directory. Will
	 * return `False' in case of errors.
	 * 
	 * @param destPath
	 *            Destination path where to copy loaded resource file.
	 * @param fileName
	 *            The file name only to copy.
	 * @return Error. Will return 'true' if operation success and 'false' when
	 *         error occurred.
	 */
	public static boolean unpackResource(String destPath, String fileName) {
		// Stays true when the file exists and is not older than the APK entry, in which case
		// nothing is copied.
		boolean result = true;
		boolean loadFromBundle = false;
		File soFile = new File(destPath + "/" + fileName);

		Debug.Out("Resource", "resource path: " + soFile.getAbsolutePath());

		// The copied file's modification time is when it was copied, so it is replaced only when
		// the APK entry is dated later than that copy.
		if (soFile.exists()) {
			// Check for update from apk
			long soFileDate = soFile.lastModified();
			long bundleDate = findInApkAndGetDate(fileName);
			if (bundleDate > soFileDate) {
				loadFromBundle = true;
				Log.d("Resources",
						"file was found but it is older than the file in the APK.");
			}
		} else {
			loadFromBundle = true;
			Log.d("Resources",
					"file wasn't found at default location. Trying to find in application private storage");
		}

		if (loadFromBundle) {
			// create files dir if it not exist
			File nativeLibraryDir = new File(destPath);
			// The mkdirs result is ignored; a directory that cannot be created shows up as a
			// failed copy.
			nativeLibraryDir.mkdirs();
			// search for the file in the apk bundle and copy it out
			Log.d("Resources", "Trying to find file in apk...");
			String libPath = findInApkAndCopyToAppStorage(destPath, fileName);
			if (libPath != null) {
				Log.d("Resources", "file was found in apk and copied to path.");
				result = true;
			} else {
				Log.e("Resources", "FAILED TO LOAD FILE");
				result = false;
			}
		}

		return result;
	}
	/** @} */
}
