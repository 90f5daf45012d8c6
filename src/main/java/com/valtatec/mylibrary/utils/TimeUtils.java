/*
 * Returns the current local date and time as text. A new formatter is built on each call.
 */
package com.valtatec.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    // Current time as "yyyy-MM-dd HH:mm:ss"
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
