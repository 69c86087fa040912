/*
 * Sets the default time zone so the clock reads 3:30 pm on the 15th of the current month, then
 * runs seven snapshot labels through AppConfig.isDateToday. The After restores the zone captured
 * when the class loaded.
 */
package com.draravel.handlers;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppConfig.isDateToday, which decides whether the latest snapshot is today's: a snapshot of the last day counts. */
@RunWith(RobolectricTestRunner.class)
public class TodayRuleTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void backToNow() {
		TimeZone.setDefault(ZONE);
	}

	@Test
	public void todayAndTheLastDaysLaterHoursCountAsToday() {
		// The phone's clock reads 3:30 pm on the 15th of this month.
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
		long now = day.getTimeInMillis();
		day.set(Calendar.DAY_OF_MONTH, 15);
		day.set(Calendar.HOUR_OF_DAY, 15);
		day.set(Calendar.MINUTE, 30);
		// The zone's offset is the gap between that moment in UTC and now, under 17 days or about
		// 1,468,800,000 ms, which still fits an int.
		TimeZone.setDefault(new SimpleTimeZone((int) (day.getTimeInMillis() - now), "3:30 pm on the 15th"));
		String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(day.getTime());
		String fullMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(day.getTime());
		int year = day.get(Calendar.YEAR);

		// The second label uses the full month name and still counts as today.
		List<String> labels = List.of(month + " 15, " + year + " - 08:10 am", fullMonth + " 15, " + year + " - 11:45 pm",
				month + " 14, " + year + " - 04:45 pm", month + " 14, " + year + " - 10:20 am", month + " 13, " + year + " - 04:45 pm",
				month + " 14, " + year + " - 03:45 pm", month + " 14, " + year + " - 03:10 pm");
		StringBuilder today = new StringBuilder();
		for (String label : labels) {
			today.append(AppConfig.isDateToday(label) ? "T" : "F");
		}
		// Seen from 3:30 pm on the 15th, 03:45 pm on the 14th is 23 h 45 min back and counts,
		// 03:10 pm is 24 h 20 min back and does not, and the 13th never does.
		assertEquals(labels.toString(), "TTTFFTF", today.toString());
	}
}
