package com.draravel.faultadvisor;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/** 
 * Date Comparator.
 */
class HeaderDateComparator implements Comparator<Object> {
	final MainActivityHistory history;

	/**
	 * Parses English month names whatever the device locale is.
	 */
	SimpleDateFormat dateFormat;

	/** 
	 * CTOR
	 * @param _history the activity
	 */
	HeaderDateComparator( MainActivityHistory _history ) {
		this.history 			= _history;

		// Date format with Month Name Date Year format.
		this.dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
	}

	/**
	 * Compare two dates, newest first
	 * @param dateKey1 the first date
	 * @param dateKey2 the second date
	 */
	public int compareDates(String dateKey1, String dateKey2) {
		int iReturn = 0;
		try {
			Date fDate1 = this.dateFormat.parse(dateKey1);
			Date fDate2 = this.dateFormat.parse(dateKey2);
			// The arguments are swapped so later dates sort first.
			iReturn = fDate2.compareTo(fDate1);

		} catch (Exception e) {
			// A header that fails to parse compares as equal (0), leaving its order to the sort.
			e.printStackTrace();
		}
		return iReturn;
	}

	/**
	 * Compare two date strings
	 * @param arg0 the first date
	 * @param arg1 the second date
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDates((String)arg0, (String)arg1);
	}

}
