/*
 * Plain JUnit tests of the two comparators behind MainActivityHistory's ordering, each built with
 * null. HeaderDateComparator orders date headers written as "March 9, 2015" newest first and
 * treats an unreadable date as equal. HistoryRowComparator orders "hh:mm am/pm" times latest
 * first.
 */
package com.draravel.faultadvisor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The order of MainActivityHistory's list: date headers newest first, each date's times latest first. */
public class HistoryRulesTest {

	@Test
	public void headersRunNewestDateFirstAndAnUnreadableDateComparesEqual() {
		List<String> dates = new ArrayList<>(Arrays.asList("March 9, 2015", "December 31, 2014", "March 10, 2015", "January 5, 2015"));
		// Sorting newest first puts March 10 before March 9, and 2015 dates before December 31,
		// 2014.
		dates.sort(new HeaderDateComparator(null));
		assertEquals(Arrays.asList("March 10, 2015", "March 9, 2015", "January 5, 2015", "December 31, 2014"), dates);
		// An empty string cannot be parsed as a date, so it compares equal to any date instead of
		// throwing.
		assertEquals(0, new HeaderDateComparator(null).compare("", "March 9, 2015"));
	}

	@Test
	public void rowsRunLatestTimeFirstAcrossMorningAndAfternoon() {
		List<String> times = new ArrayList<>(Arrays.asList("09:15 am", "12:05 pm", "01:30 pm", "11:59 pm", "12:10 am"));
		times.sort(new HistoryRowComparator(null));
		// The expected order treats 12:05 pm as just after noon, so it falls below 01:30 pm, and
		// 12:10 am as just after midnight, so it comes last.
		assertEquals(Arrays.asList("11:59 pm", "01:30 pm", "12:05 pm", "09:15 am", "12:10 am"), times);
	}
}
