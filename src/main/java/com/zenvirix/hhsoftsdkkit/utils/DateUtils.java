/*
 * Formats and reformats dates with SimpleDateFormat in the default locale, creating a new
 * formatter on every call.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's SDK date utility.
 */
public class DateUtils {

    /**
     * Returns the input unchanged when it does not match the from-format.
     */
    public static String convertDateFormat(String date, String fromFormat, String toFormat) {
        if (date == null) {
            return "";
        }
        try {
            // A new instance per call avoids sharing SimpleDateFormat, which is not thread-safe.
            // Only a leading match is needed, because parse stops at any trailing text.
            Date d = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date);
            return dateToString(d, toFormat);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String dateToString(Date date, String format) {
        // A null date gives an empty string instead of throwing.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getCurrentDate(String format) {
        return dateToString(new Date(), format);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
