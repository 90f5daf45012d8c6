/*
 * Formats a date for display in the default locale and time zone. The yyyy-MM-dd text of the date
 * is compared with today's, and on a match only its HH:mm time is returned.
 */
package com.valtatec.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    // "HH:mm" for a time today, else "yyyy-MM-dd"
    public static String formatDate(Date date) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String text = day.format(date);
        if (text.equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return text;
    }
}
