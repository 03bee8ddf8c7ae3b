// Stand-in for CalendarView (com.othershe.calendarview) (not served by any registry here): written from this app's callers.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {

    /** The shown month changed; date is {year, month (1-12), selected day}. */
    void onPagerChanged(int[] date);
}
