// Stand-in for CalendarView (com.othershe.calendarview) (not served by any registry here): written from this app's callers.
package com.othershe.calendarview.bean;

/** One day cell of the calendar. */
public class DateBean {

    /** {year, month (1-12), day}. */
    private int[] solar;
    /** 0 = filler day of the previous month, 1 = day of the shown month, 2 = next month. */
    private int type;

    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int year, int month, int day) {
        this.solar = new int[]{year, month, day};
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
