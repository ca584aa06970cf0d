package com.qualarex.ssoctrun.utils;

import java.util.Date;

/**
 * The library's date helpers plus the app's own display form (str2Date, date2Str and FORMAT_T come
 * from the library).
 */
public class DateUtil extends com.qualarex.vlibrary.utils.DateUtil {

    /**
     * Minute precision: the server's seconds are dropped, so 08:30:45 shows as 08:30.
     */
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

    /**
     * Turns a server date-time such as 2018-03-01T08:30:00 into 2018-03-01 08:30; text in another
     * form is returned as it is, null as "".
     */
    public static String getFormatTime(String time) {
        Date date = str2Date(time, FORMAT_T);
        if (date == null) {
            return time == null ? "" : time;
        }
        return date2Str(date, FORMAT_YMDHM);
    }
}
