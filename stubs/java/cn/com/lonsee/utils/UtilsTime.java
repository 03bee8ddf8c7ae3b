// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.app.TimePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.com.lonsee.utils.enums.TypePickView;
import cn.com.lonsee.utils.interfaces.OnSelectTimeChangeListener;

/** Time formatting and a time picker. */
public final class UtilsTime {
    private UtilsTime() {
    }

    /** Seconds as HH:mm:ss, e.g. 65 gives "00:01:05". */
    public static String getTimeFromSec(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60);
    }

    /**
     * Shows a picker; on OK calls the listener with the picked date and that date in format.
     * Only HOURS_MINS is used: a 24-hour TimePickerDialog starting at current (in format) or now.
     * start and end (a range) are not used by any caller and are ignored.
     */
    public static void showTimeSelectPicker(Context context, TypePickView type, String start, String end,
                                            final String format, String current,
                                            final OnSelectTimeChangeListener listener) {
        final Calendar cal = Calendar.getInstance();
        if (current != null && format != null) {
            try {
                Date d = new SimpleDateFormat(format, Locale.getDefault()).parse(current);
                if (d != null) {
                    Calendar parsed = Calendar.getInstance();
                    parsed.setTime(d);
                    cal.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
                }
            } catch (Exception ignored) {
                // keep now
            }
        }
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Date date = cal.getTime();
                if (listener != null) {
                    listener.selectTimeChange(date, new SimpleDateFormat(format).format(date));
                }
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        dialog.show();
    }
}
