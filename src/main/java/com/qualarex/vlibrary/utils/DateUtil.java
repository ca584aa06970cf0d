package com.qualarex.vlibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses and formats dates in the patterns the server and the screens use.
 */
public class DateUtil {

    /** The server's date-time form, e.g. 2018-03-01T08:30:00. */
    public static final String FORMAT_T = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Date only, with no time of day.
     */
    public static final String FORMAT_YMD = "yyyy-MM-dd";

    /**
     * @return the date, or null when str does not match format
     */
    public static Date str2Date(String str, String format) {
        try {
            // A new formatter on every call, since SimpleDateFormat is not thread-safe. A null str
            // or format also ends as null.
            return new SimpleDateFormat(format, Locale.CHINA).parse(str);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * @return the formatted date, or "" for a null date
     */
    public static String date2Str(Date date, String format) {
        // The locale is fixed so digits don't follow the device's language.
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }
}
