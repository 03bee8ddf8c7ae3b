// Stand-in for CalendarView (com.othershe.calendarview) (not served by any registry here): written from this app's callers.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A month grid of 6 rows by 7 days (Sunday first), with the days before and after the month
 * filled in from the neighbouring months. One day can be selected; days with recordings carry
 * a dot. Months are stepped with {@link #lastMonth()} and {@link #nextMonth()} within the range
 * given to {@link #setStartEndDate(String, String)}.
 */
public class CalendarView extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /** Months are counted as year * 12 + (month - 1). */
    private int startMonth = 1900 * 12;
    private int endMonth = 2100 * 12 + 11;
    private volatile int shownMonth;
    /** The selected day as {year, month, day}. */
    private volatile int[] selected;
    /** "yyyy-M" to the days of that month that have recordings. */
    private volatile Map<String, Set<Integer>> hadVideosDays = Collections.emptyMap();

    private OnPagerChangeListener onPagerChangeListener;
    private OnSingleChooseListener onSingleChooseListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        int[] today = CalendarUtil.getCurrentDate();
        selected = today;
        shownMonth = monthOf(today[0], today[1]);
    }

    /** The first and last month that can be shown, both "yyyy.M". */
    public CalendarView setStartEndDate(String start, String end) {
        int[] s = CalendarUtil.strToArray(start);
        int[] e = CalendarUtil.strToArray(end);
        if (s != null && e != null) {
            startMonth = monthOf(s[0], s[1]);
            endMonth = monthOf(e[0], e[1]);
        }
        return this;
    }

    /** The month shown first, "yyyy.M". */
    public CalendarView setInitDate(String date) {
        int[] d = CalendarUtil.strToArray(date);
        if (d != null) {
            shownMonth = monthOf(d[0], d[1]);
        }
        return this;
    }

    /** The day selected first, "yyyy.M.d". */
    public CalendarView setSingleDate(String date) {
        int[] d = CalendarUtil.strToArray(date);
        if (d != null && d.length == 3) {
            selected = d;
        }
        return this;
    }

    /** Applies the settings above. */
    public void init() {
        shownMonth = clampMonth(shownMonth);
        invalidate();
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        this.onPagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        this.onSingleChooseListener = listener;
    }

    /** Selects today and shows its month. */
    public void today() {
        int[] today = CalendarUtil.getCurrentDate();
        selected = today;
        showMonth(monthOf(today[0], today[1]));
        invalidate();
    }

    public void lastMonth() {
        showMonth(shownMonth - 1);
    }

    public void nextMonth() {
        showMonth(shownMonth + 1);
    }

    /** The selected day; solar is {year, month, day}. */
    public DateBean getSingleDate() {
        int[] d = selected;
        DateBean bean = new DateBean();
        bean.setSolar(d[0], d[1], d[2]);
        bean.setType(1);
        return bean;
    }

    /** Marks days with recordings; keys are "yyyy-M". Safe to call from any thread. */
    public void setHadVideosDays(HashMap<String, HashSet<Integer>> days) {
        Map<String, Set<Integer>> copy = new HashMap<>();
        for (Map.Entry<String, HashSet<Integer>> entry : days.entrySet()) {
            if (entry.getValue() != null) {
                copy.put(entry.getKey(), new HashSet<>(entry.getValue()));
            }
        }
        hadVideosDays = copy;
        postInvalidate();
    }

    /** Test hook: the days of that month marked as having recordings. */
    public Set<Integer> getHadVideosDays(int year, int month) {
        Set<Integer> days = hadVideosDays.get(year + "-" + month);
        return days == null ? Collections.<Integer>emptySet() : days;
    }

    /** Test hook: acts like a tap on this day of the shown month. */
    public void performDayClick(int day) {
        int month = shownMonth;
        if (day >= 1 && day <= CalendarUtil.getMonthDays(yearOf(month), monthNumberOf(month))) {
            chooseDay(cell(yearOf(month), monthNumberOf(month), day, 1));
        }
    }

    private void showMonth(int month) {
        month = clampMonth(month);
        if (month == shownMonth) {
            return;
        }
        shownMonth = month;
        invalidate();
        if (onPagerChangeListener != null) {
            int y = yearOf(month);
            int m = monthNumberOf(month);
            int day = Math.min(selected[2], CalendarUtil.getMonthDays(y, m));
            onPagerChangeListener.onPagerChanged(new int[]{y, m, day});
        }
    }

    /** A day of the shown month becomes the selection; filler days are only reported. */
    private void chooseDay(DateBean day) {
        if (day.getType() == 1) {
            selected = day.getSolar().clone();
            invalidate();
        }
        if (onSingleChooseListener != null) {
            onSingleChooseListener.onSingleChoose(this, day);
        }
    }

    private int clampMonth(int month) {
        return Math.max(startMonth, Math.min(endMonth, month));
    }

    private static int monthOf(int year, int month) {
        return year * 12 + month - 1;
    }

    private static int yearOf(int month) {
        return month / 12;
    }

    private static int monthNumberOf(int month) {
        return month % 12 + 1;
    }

    private static DateBean cell(int year, int month, int day, int type) {
        DateBean bean = new DateBean();
        bean.setSolar(year, month, day);
        bean.setType(type);
        return bean;
    }

    /** The 42 cells of a month's grid, row by row. */
    private static DateBean[] cellsOf(int month) {
        int y = yearOf(month);
        int m = monthNumberOf(month);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = CalendarUtil.getMonthDays(y, m);
        int previous = month - 1;
        int next = month + 1;
        int previousDays = CalendarUtil.getMonthDays(yearOf(previous), monthNumberOf(previous));

        DateBean[] cells = new DateBean[ROWS * COLUMNS];
        for (int i = 0; i < cells.length; i++) {
            if (i < offset) {
                cells[i] = cell(yearOf(previous), monthNumberOf(previous), previousDays - offset + 1 + i, 0);
            } else if (i < offset + days) {
                cells[i] = cell(y, m, i - offset + 1, 1);
            } else {
                cells[i] = cell(yearOf(next), monthNumberOf(next), i - offset - days + 1, 2);
            }
        }
        return cells;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (getWidth() > 0 && getHeight() > 0) {
                    int column = (int) (event.getX() * COLUMNS / getWidth());
                    int row = (int) (event.getY() * ROWS / getHeight());
                    column = Math.max(0, Math.min(COLUMNS - 1, column));
                    row = Math.max(0, Math.min(ROWS - 1, row));
                    chooseDay(cellsOf(shownMonth)[row * COLUMNS + column]);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(ROWS * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        int[] sel = selected;
        Map<String, Set<Integer>> marks = hadVideosDays;
        DateBean[] cells = cellsOf(shownMonth);

        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < cells.length; i++) {
            int[] d = cells[i].getSolar();
            float cx = cellWidth * (i % COLUMNS + 0.5f);
            float cy = cellHeight * (i / COLUMNS + 0.5f);
            boolean isSelected = d[0] == sel[0] && d[1] == sel[1] && d[2] == sel[2];
            if (isSelected) {
                paint.setColor(0xFF2196F3);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            Set<Integer> days = marks.get(d[0] + "-" + d[1]);
            if (days != null && days.contains(d[2])) {
                paint.setColor(isSelected ? 0xFFFFFFFF : 0xFFFF5722);
                canvas.drawCircle(cx, cy + radius * 0.65f, 2.5f * density, paint);
            }
            if (isSelected) {
                paint.setColor(0xFFFFFFFF);
            } else {
                paint.setColor(cells[i].getType() == 1 ? 0xFF333333 : 0xFFBBBBBB);
            }
            canvas.drawText(String.valueOf(d[2]), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }
}
