package com.draravel.faultadvisor;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Implementation of history row comparator
 */
class HistoryRowComparator implements Comparator<Object> {
	final MainActivityHistory history;

	SimpleDateFormat dateFormat;
	
	/** 
	 * CTOR
	 * @param _history the activity
	 */
	HistoryRowComparator( MainActivityHistory _history ) {
		this.history 			= _history;

		// Time format with Hour Minute am/pm format. 
		this.dateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
	}

	/**
	 * Compare time, latest first
	 * @param dateKey1 the first time
	 * @param dateKey2 the second time
	 */
	public int compareTimes(String dateKey1, String dateKey2) {
		int iReturn = 0;
		try {
			// Upper-casing lets lower-case am/pm parse, since the English markers are AM and PM.
			dateKey1 = dateKey1.toUpperCase(Locale.ENGLISH);
			dateKey2 = dateKey2.toUpperCase(Locale.ENGLISH);

			Date fDate1 = this.dateFormat.parse(dateKey1);
			Date fDate2 = this.dateFormat.parse(dateKey2);
			// Reversed so later times sort first. Only the time of day is compared, not the date.
			iReturn = fDate2.compareTo(fDate1);

		} catch (Exception e) {
			// A time that fails to parse compares as equal to anything.
			e.printStackTrace();
		}
		return iReturn;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTimes( (String)arg0, (String)arg1);
	}

}
