/*
 * Converts between epoch milliseconds and text using three fixed patterns in the default time
 * zone, shared by all callers.
 */
package hu.jalmetra.fiziomonitor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
     */
    public static final int HOUR = 1000 * 60 * 60;
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm:ss");

    public static long getTime(String dateTime) {
        long time = 0L;
        try {
            // The input must have the yyyy-MM-dd HH:mm shape; a string that fails to parse returns
            // 0, the epoch itself.
            time = sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return time;
    }

    public static String getDayText(long time) {
        return sdfDay.format(new Date(time));
    }

    public static String getHourText(long time) {
        return sdfHour.format(new Date(time));
    }

}
