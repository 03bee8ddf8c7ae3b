// Stand-in for CalendarView (com.othershe.calendarview) (not served by any registry here): written from this app's callers.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

public interface OnSingleChooseListener {

    /** A day cell was tapped. */
    void onSingleChoose(View view, DateBean date);
}
