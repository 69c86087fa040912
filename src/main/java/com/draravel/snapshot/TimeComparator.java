/*
 * Orders "hh:mm aa" time strings latest first for sorting history times.
 */
package com.draravel.snapshot;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class TimeComparator implements Comparator {

    final EquipmentHistoryDatabase historyDatabase;
    SimpleDateFormat timeFormat;

    TimeComparator(EquipmentHistoryDatabase db) {
        historyDatabase = db;
        timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
    }

    public int compareTimes(String s, String s1) {
        int i = 0;
        try {
            // Stored times are lower-case and are upper-cased before parsing. As with dates the
            // result is reversed: comparing "10:05 am" with "09:30 pm" gives a positive value, so
            // the pm time sorts first; parse failures give 0.
            s = s.toUpperCase(Locale.ENGLISH);
            s1 = s1.toUpperCase(Locale.ENGLISH);
            Date d = timeFormat.parse(s);
            Date d1 = timeFormat.parse(s1);
            i = d1.compareTo(d);
        } catch (Exception exception) {

            exception.printStackTrace();
        }
        return i;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTimes((String) obj, (String) obj1);
    }
}
