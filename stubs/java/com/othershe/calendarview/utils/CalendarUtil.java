// Stand-in for CalendarView (com.othershe.calendarview) (not served by any registry here): written from this app's callers.
package com.othershe.calendarview.utils;

import java.util.Calendar;

public final class CalendarUtil {

    private CalendarUtil() {
    }

    /** Today as {year, month (1-12), day}. */
    public static int[] getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The date of a "yyyyMMddHHmmss" text (only the first 8 digits are read) as
     * {year, month, day}; today when the text is not such a date.
     */
    public static int[] getCurrentDateByStr(String text) {
        if (text != null && text.length() >= 8 && text.substring(0, 8).matches("[0-9]{8}")) {
            int year = Integer.parseInt(text.substring(0, 4));
            int month = Integer.parseInt(text.substring(4, 6));
            int day = Integer.parseInt(text.substring(6, 8));
            if (month >= 1 && month <= 12 && day >= 1 && day <= getMonthDays(year, month)) {
                return new int[]{year, month, day};
            }
        }
        return getCurrentDate();
    }

    /** "2024.3" or "2024.3.7" as {2024, 3} or {2024, 3, 7}; null if it is not such a text. */
    public static int[] strToArray(String text) {
        if (text == null || !text.matches("[0-9]{1,4}(\\.[0-9]{1,2}){1,2}")) {
            return null;
        }
        String[] parts = text.split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    /** Number of days in a month (1-12). */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
