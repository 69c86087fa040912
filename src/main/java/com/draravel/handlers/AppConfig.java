/*
 * Holds process-wide mutable state as public static fields: timing measurements and flags,
 * connection and pairing status, a selected Bluetooth device, and folder names and paths under
 * external storage. It also provides small stateless helpers. isExpired compares today with an
 * expiry date read from a string resource and records the outcome as a marker file, so a reached
 * expiry keeps being reported. isDateToday decides whether a formatted timestamp lies within the
 * current day or the last 24 hours. The remaining helpers map a Bluetooth class to an icon and
 * Base64-encode or decode strings.
 */
package com.draravel.handlers;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.draravel.faultadvisor.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AppConfig {
	
	public static long historyLoadMillis = 0;
	public static boolean historyDeleteTimed = false;
	public static boolean faultFetchTimed = false;
	public static boolean paired = false;
	public static boolean pgnFetchTimed = false;
	public static boolean pgnFetchRunning = false;
	public static boolean equipmentStored = false;
	public static boolean connected = false;
	public static boolean logMenuShown = false;
	public static boolean snapshotRequested = false;
	public static boolean clearOneDeviceFaults = false;
	public static boolean clearAllDeviceFaults = false;
	public static boolean forOfflineHistory = false;
	public static boolean timerActive = false;
	public static boolean forLastConnectedEquipment = false;
	public static boolean productionBuild = true;
	public static boolean logEnabled = false;
	public static boolean offlineMode = false; 
	public static boolean showContactCummins = true;
	public static Boolean verbose = false;
	public static Boolean historyLoadTimed = false; 
	public static boolean timingEnabled = false;
	public static boolean autoUpload = true;
	public static Boolean requireLocation = false;
	public static int clearFaultsDeviceId = -1;
	
	public static int scaledActionBarHeight = 50;
	
	/**
	 * Elapsed milliseconds of the last history delete, written by DeviceLoadTask.applyResult
	 * together with historyDeleteTimed, and only when timingEnabled is on.
	 */
	public static long historyDeleteMillis = 0;
	public static long lastSeenMillis = 0;
	public static long pgnFetchMillis = 0; 
	public static long faultFetchMillis = 0;
	
	public static String lastDeviceAddress = "";
	public static String timingLog = "";
	/**
	 * Holds the string "null" rather than a Java null, matching nullValue, so comparisons must use
	 * equals on that text.
	 */
	public static String pairedDeviceAddress = "null";
	public static String databaseFolderName = "Databases";
	public static String historyFolderName = "History";
	public static String imagesFolderName = "Images";
	public static String uploadFolderName = "Upload";
	public static String logFolderName = "Logs";
	public static String appFolderName = "FaultAdvisor";
	public static String externalBasePath = "/Android/data/com.draravel.faultadvisor";
	public static String legacyBasePath = "/Android/data/com.cfa.app";
	public static String cccInfoFolderName = "CCCINFO";
	public static String privateKeyFileName = "Privatekey.ppk";	
	/**
	 * Built once when the class loads, so later changes to externalBasePath or uploadFolderName do
	 * not move uploadDir or logDir.
	 */
	public static File uploadDir = new File(Environment.getExternalStorageDirectory().toString() +
											AppConfig.externalBasePath + File.separator + AppConfig.uploadFolderName);
	public static File logDir = new File(Environment.getExternalStorageDirectory().toString() +
											  AppConfig.externalBasePath + File.separator +
											  AppConfig.logFolderName);
	
	public static int connectionState = 0;
	
	/**
	 * A HashSet, so adding a device that equals one already present leaves a single entry.
	 */
	public static Set<BluetoothDevice> knownDevices = new HashSet<BluetoothDevice>();
	public static BluetoothDevice selectedDevice = null;
	public static String nullValue = "null";
	/**
	 * Starts null, so it must be assigned before it is read.
	 */
	public static ArrayList<Integer> listedDeviceIds;
	
	/*method to run the blank activity task*/
	  public static void runDataTask(Activity activity) {
	    // Runs a BlankActivityTask, whose completion callback is empty, so only the LogClearTask
	    // behaviour runs.
	    new BlankActivityTask(activity).execute("");
	  }
	
	/*method to check if the Application is experied or not*/
	public static boolean isExpired(Context context) {
		boolean isExpired = false;
		// The resource is expected as year-month-day separated by hyphens; null, empty or a single
		// space skips the check and returns false.
		String expiredDateYYYYMMDD = context.getResources().getString(R.string.app_expiry_date);
		if (expiredDateYYYYMMDD != null
				&& !expiredDateYYYYMMDD.equalsIgnoreCase("")
				&& !expiredDateYYYYMMDD.equalsIgnoreCase(" ")) {
			String[] date = expiredDateYYYYMMDD.split("-");
			int year = Integer.parseInt(date[0]);
			int month = Integer.parseInt(date[1]);
			int day = Integer.parseInt(date[2]);
			String filePath = Environment.getExternalStorageDirectory()
					.toString() + AppConfig.legacyBasePath;
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Marker names join the parsed year, month and day without padding, so month 3 and day
			// 9 add "39" after the year. A "false_" file means not yet expired and a "true_" file
			// means expired.
			File expiryFile = new File(dir.getAbsolutePath(), "false_" + year
					+ month + day);
			if (!expiryFile.exists()) {
				File isEpired = new File(dir.getAbsolutePath(), "true_" + year
						+ month + day);
				// If only the "true_" marker exists, the method returns true without reading the
				// clock, so setting the clock back later does not undo the expiry.
				if (!isEpired.exists()) {
					try {
						expiryFile.createNewFile();
					} catch (IOException e) {
						// A failed create is only logged, and the date comparison below still
						// runs.
						Log.e("IOException", " " + e.toString());
					}
				} else {
					return true;
				}
			}
			Calendar calender = Calendar.getInstance();
			// Calendar months are zero-based, hence month - 1. The other fields keep the current
			// time of day, and currentDate is created a moment later, so on the expiry day itself
			// the second instance is normally later and reports expired.
			calender.set(year, month - 1, day);
			Calendar currentDate = Calendar.getInstance();
			if (currentDate.after(calender)) {
				// Renaming the marker to "true_" is what makes the early return above fire on
				// every later call.
				expiryFile.renameTo(new File(dir.getAbsolutePath(), "true_"
						+ year + month + day));
				isExpired = true;
			}
		}
		return isExpired;
	}
	  /* Check if the Date is today's date or not. */
	  public static boolean isDateToday(String dateParam) {
	    boolean isToday = false;
	    String[] dateArray = dateParam.split(" ");
	    // A first token longer than three characters is treated as a full English month name,
	    // shortened by toShortMonth, and the tokens are rejoined with single spaces.
	    if (dateArray[0].length() > 3) {
	      dateArray[0] = toShortMonth(dateArray[0]);
	      dateParam = "";
	      for (int initIndex = 0; initIndex < dateArray.length; initIndex++) {
	        if (initIndex == dateArray.length - 1)
	          dateParam += dateArray[initIndex];
	        else
	          dateParam += dateArray[initIndex] + " ";
	      }
	    }
	    try {
	      SimpleDateFormat originalParser = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.ENGLISH);
	      // After removing ", " and " - " the input tokens are month, day, year, hh:mm and am/pm.
	      String[] originalDate = dateParam.replace(", ", " ").replace(" - ", " ").split(" ");
	      // Now is formatted with HH, so currentHour is 0 to 23 and is compared with the input
	      // after its 12-hour value is converted.
	      String[] currentDateArray = originalParser.format(new Date()).replace(", ", " ").split(" ");
	      // The hour must be exactly two characters, and the minutes take everything after the
	      // colon.
	      int hours = Integer.parseInt(originalDate[3].substring(0, 2));
	      int minutes = Integer.parseInt(originalDate[3].substring(3,originalDate[3].length()));
	      String meridian = originalDate[4];
	      // 12 am is hour 0 and "pm" adds 12, so 12 pm is hour 12.
	      hours = hours % 12;
	      // For example, "07:45 pm" gives hours 7 and minutes 45, and then hours 19.
	      if (meridian.equalsIgnoreCase("pm")) hours = hours + 12;
	      String dateMonthString = originalDate[0];
	      int dateDayInt = Integer.parseInt(originalDate[1]);
	      int dateYearInt = Integer.parseInt(originalDate[2]);
	      String todayMonthString = currentDateArray[0];
	      int todayDayInt = Integer.parseInt(currentDateArray[1]);
	      int todayYearInt = Integer.parseInt(currentDateArray[2]);
	      int currentHour = Integer.parseInt(currentDateArray[3].substring(0, 2));
	      int currentMin = Integer.parseInt(currentDateArray[3].substring(3,currentDateArray[3].length()));
	      // The result is true for the same year, month and day. It is also true for the previous
	      // day of the same month at a time of day not earlier than now. With now at 10:30 on day
	      // 15, 19:45 on day 14 is true and 09:00 on day 14 is false. A previous day in an earlier
	      // month never matches.
	      if (todayYearInt == dateYearInt) {
	        if (todayMonthString.equals(dateMonthString)) {
	          if (todayDayInt == dateDayInt) isToday = true;
	          else if ((dateDayInt == todayDayInt - 1) && ((hours - currentHour) >= 0)) {
	            if (hours == currentHour) {
	              if (minutes >= currentMin) isToday = true;
	            } else {  
	              isToday = true;
	            }
	          }
	        }
	      }
	    } catch (Exception e) {
	      // Any parse failure, such as too few tokens or a non-numeric field, prints the trace and
	      // returns false.
	      e.printStackTrace();
	    }
	    return isToday;
	  }
	  /* Get the Icon Id depending on the Bluetooth device Major class code...Dongle/Phone/Headphone */
	  public static int iconForType(int btClass) {
	    int retId = android.R.drawable.sym_action_call;
	    // Headphones map to the headset icon and cellular or smart phones map to the call icon;
	    // every other class gets the Bluetooth data icon, so the initial value is always
	    // overwritten.
	    switch (btClass) {
	      case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
	        retId = android.R.drawable.stat_sys_headset;
	        break;
	      case BluetoothClass.Device.PHONE_CELLULAR:
	      case BluetoothClass.Device.PHONE_SMART:
	        retId = android.R.drawable.sym_action_call;
	        break;
	      default:
	        retId = android.R.drawable.stat_sys_data_bluetooth;
	    }
	    return retId;
	  }
	    
	  /* Encode a string using Base64 method. */
	  public static String encodeBase64(String input) {
	    // Null, empty and single-space input are returned unchanged. getBytes uses the platform
	    // default charset, and Base64.DEFAULT wraps the output with newlines, including a trailing
	    // one.
	    if(input != null && !input.equalsIgnoreCase("") && !input.equalsIgnoreCase(" "))
	      return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
	    else
	      return input;
	  }
	    
	  /* Decode an already encoded String. */
	  public static String decodeBase64(String input) {
	    // Null, empty and single-space input are returned unchanged. Base64.decode accepts the
	    // newline-wrapped output of encodeBase64 and throws IllegalArgumentException on malformed
	    // input.
	    if(input != null && !input.equalsIgnoreCase("") && !input.equalsIgnoreCase(" ")) {
	      return new String( Base64.decode(input, Base64.DEFAULT) );
	    } 
	    else return input;
	  }

	  /* Convert the Month from a full String to short String format. */
	  private static String toShortMonth(String longMonth) {
	    // Parses a full English month name and reformats it as the three-letter name, so "March"
	    // becomes "Mar". Unparseable input yields "", so in isDateToday the month never matches.
	    String shortMonth = "";
	    try {
	      SimpleDateFormat originalParser = new SimpleDateFormat("MMMM", Locale.ENGLISH);
	      SimpleDateFormat destParser = new SimpleDateFormat("MMM", Locale.ENGLISH);
	      shortMonth = destParser.format(originalParser.parse(longMonth));
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return shortMonth;
	  }
}
