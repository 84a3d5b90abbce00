/*
 * Holds fixed date patterns and helpers that parse and format dates with a pattern string supplied
 * per call, and convertDateTimeFormat chains parseDate into formatDate.
 */
package com.brivitra.dlbSweep.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm a");

    public static final SimpleDateFormat DATE_FORMAT_SEND = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat ISO_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

    /**
     * Creates a new formatter from the given pattern on every call and returns null when the text
     * does not match it, so callers must check for null.
     */
    public static Date parseDate(String dateStr, String format) {
        try {
            SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(format);
            return DATE_TIME_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A null date gives an empty string rather than an exception.
     */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(format);
        return DATE_TIME_FORMAT.format(date);
    }

    public static String convertDateTimeFormat(String date, String currentFormat, String newFormat) {
        if (date == null) {
            return "";
        }
        // A parse failure gives null here, which formatDate turns into an empty string, so bad
        // input ends as an empty string and does not throw.
        return formatDate(parseDate(date, currentFormat), newFormat);
    }

}
