/*
 * Orders "MMMM dd, yyyy" date strings newest first for sorting history dates.
 */
package com.draravel.snapshot;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

// SORTS DATE STRINGS, NEWEST FIRST
class DateComparator implements Comparator {

    final EquipmentHistoryDatabase historyDatabase;
    SimpleDateFormat dateFormat;

    DateComparator(EquipmentHistoryDatabase db) {
        historyDatabase = db;
        dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
    }

    public int compareDates(String s, String s1) {

        int i = 0;
        try {
            Date d = dateFormat.parse(s);
            Date d1 = dateFormat.parse(s1);
            // The reversed argument order gives descending order: a later second date yields a
            // positive result, so it sorts first. Strings that fail to parse compare as equal.
            i = d1.compareTo(d);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareDates((String) obj, (String) obj1);
    }
}
