/*
 * Gives today's date, in the device's default time zone, as a yyyy-MM-dd string.
 */
package com.fendatra.ultra.jaya.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /** Today as yyyy-MM-dd. */
    public static String getDateNow() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
