// Stand-in for TimeRuler (com.hdl.timeruler) (not served by any registry here): written from this app's callers.
package com.hdl.timeruler.utils;

import java.util.Calendar;

public final class DateUtils {

    private DateUtils() {
    }

    /** Local midnight (00:00:00.000) of the day that contains the given time. */
    public static long getTodayStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
