// Stand-in for TimeRuler (com.hdl.timeruler) (not served by any registry here): written from this app's callers.
package com.hdl.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.hdl.timeruler.bean.OnBarMoveListener;
import com.hdl.timeruler.bean.TimeSlot;
import com.hdl.timeruler.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A horizontal ruler over one day. The recorded time slots are drawn as coloured bars, and a
 * line in the centre marks {@link #getCurrentTimeMillis()}. Dragging sideways moves the time;
 * {@link #startAutoMove()} advances it by one second per second.
 *
 * The app calls the setters and getters from pool threads, so the state is guarded by a lock,
 * redraws go through {@link #postInvalidate()} and timed work runs on a main-looper Handler.
 */
public class TimeRulerView extends View {

    public enum RecorderType { None, Normal, Move, Alarm }

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Time shown across the whole width, from zoomed out to zoomed in. */
    private static final long[] SPANS = {24 * HOUR, 12 * HOUR, 6 * HOUR, 2 * HOUR, HOUR, 30 * MINUTE, 10 * MINUTE};
    /** Distance between two ticks for the span with the same index. */
    private static final long[] TICKS = {HOUR, 30 * MINUTE, 15 * MINUTE, 5 * MINUTE, 5 * MINUTE, 2 * MINUTE, MINUTE};

    private final Object lock = new Object();
    /** Guarded by lock. */
    private List<TimeSlot> slots = Collections.emptyList();
    /** Guarded by lock; -1 while no slots are loaded. */
    private long currentTimeMillis = -1;
    /** Guarded by lock: midnight of the day shown while there is no current time. */
    private long dayStart = DateUtils.getTodayStart(System.currentTimeMillis());

    private volatile String dayText = "";
    private volatile int scaleIndex = 2;
    private volatile boolean autoMoving;
    private volatile OnBarMoveListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoMoveStep = new Runnable() {
        @Override
        public void run() {
            stepAutoMove();
        }
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;

    private float lastTouchX;
    private boolean dragging;

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.listener = listener;
    }

    /** The time under the centre line, or -1 when no slots are loaded. */
    public long getCurrentTimeMillis() {
        synchronized (lock) {
            return currentTimeMillis;
        }
    }

    /** Moves the centre line at once (callers read the value straight back). */
    public void setCurrentTimeMillis(long timeMillis) {
        synchronized (lock) {
            currentTimeMillis = timeMillis;
        }
        postInvalidate();
    }

    /** True iff some slot has start <= time < end. */
    public boolean isHadVideo2Play(long time) {
        for (TimeSlot slot : currentSlots()) {
            if (slot.getStartTime() <= time && time < slot.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    /** Test hook: the slots shown. */
    public List<TimeSlot> getVideoTimeSlot() {
        return currentSlots();
    }

    /** Test hook: the zoom step, 0 (a whole day across) and up. */
    public int getScaleIndex() {
        return scaleIndex;
    }

    /** Replaces the slots. An empty list means nothing is loaded, so the time becomes -1. */
    public void setVideoTimeSlot(List<TimeSlot> timeSlots) {
        List<TimeSlot> copy = timeSlots == null ? new ArrayList<TimeSlot>() : new ArrayList<>(timeSlots);
        synchronized (lock) {
            slots = Collections.unmodifiableList(copy);
            if (copy.isEmpty()) {
                currentTimeMillis = -1;
            } else {
                dayStart = DateUtils.getTodayStart(copy.get(0).getStartTime());
            }
        }
        postInvalidate();
    }

    /** Sets the day shown in the corner, e.g. "20240307"; a yyyyMMdd value also sets the day. */
    public void setTextYYYYMMDD(String day) {
        dayText = day == null ? "" : day;
        String digits = dayText.replaceAll("[^0-9]", "");
        if (digits.length() >= 8) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Integer.parseInt(digits.substring(0, 4)),
                    Integer.parseInt(digits.substring(4, 6)) - 1,
                    Integer.parseInt(digits.substring(6, 8)));
            synchronized (lock) {
                dayStart = calendar.getTimeInMillis();
            }
        }
        postInvalidate();
    }

    /** Zooms in one step (less time across the width), up to the last step. */
    public void scaleBigger() {
        scaleIndex = Math.min(scaleIndex + 1, SPANS.length - 1);
        postInvalidate();
    }

    /** Zooms out one step, down to a whole day across the width. */
    public void scaleSmaller() {
        scaleIndex = Math.max(scaleIndex - 1, 0);
        postInvalidate();
    }

    /** Advances the time by one second every second until the day ends or stopAutoMove(). */
    public void startAutoMove() {
        autoMoving = true;
        handler.removeCallbacks(autoMoveStep);
        handler.postDelayed(autoMoveStep, SECOND);
    }

    public void stopAutoMove() {
        autoMoving = false;
        handler.removeCallbacks(autoMoveStep);
    }

    /** Test hook: acts like a user drag that ends at the given time. */
    public void simulateDrag(long toMillis) {
        stopAutoMove();
        dragTo(toMillis);
        finishDrag();
    }

    private void stepAutoMove() {
        if (!autoMoving) {
            return;
        }
        long next;
        boolean pastEnd;
        synchronized (lock) {
            if (currentTimeMillis == -1) {
                autoMoving = false;
                return;
            }
            next = currentTimeMillis + SECOND;
            pastEnd = next >= DateUtils.getTodayStart(currentTimeMillis) + DAY;
            if (!pastEnd) {
                currentTimeMillis = next;
            }
        }
        OnBarMoveListener l = listener;
        if (pastEnd) {
            stopAutoMove();
            if (l != null) {
                l.onMoveExceedEndTime();
            }
            return;
        }
        invalidate();
        // Scheduled before the callback, so the listener may stop or restart the move.
        handler.postDelayed(autoMoveStep, SECOND);
        if (l != null) {
            l.onBarMoving(next);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (currentSlots().isEmpty()) {
                    return false;
                }
                lastTouchX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                if (!dragging && Math.abs(dx) < touchSlop) {
                    return true;
                }
                if (!dragging) {
                    dragging = true;
                    stopAutoMove();
                }
                lastTouchX = event.getX();
                // Content follows the finger, so moving it right goes back in time.
                dragTo(centreTime() - Math.round(dx * millisPerPixel()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    finishDrag();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the time during a drag, kept within the shown day. */
    private void dragTo(long time) {
        long start = shownDayStart();
        long end = start + DAY - SECOND;
        boolean hitStart = time < start;
        boolean hitEnd = time > end;
        long t = Math.max(start, Math.min(end, time));
        long old;
        synchronized (lock) {
            old = currentTimeMillis == -1 ? start : currentTimeMillis;
            currentTimeMillis = t;
        }
        postInvalidate();
        OnBarMoveListener l = listener;
        if (l != null) {
            l.onDragBar(t > old, t);
            if (hitStart) {
                l.onMoveExceedStartTime();
            }
            if (hitEnd) {
                l.onMoveExceedEndTime();
            }
        }
    }

    private void finishDrag() {
        OnBarMoveListener l = listener;
        if (l != null) {
            l.onBarMoveFinish(getCurrentTimeMillis(), false);
        }
    }

    private List<TimeSlot> currentSlots() {
        synchronized (lock) {
            return slots;
        }
    }

    /** The time under the centre line; the day start while there is no current time. */
    private long centreTime() {
        synchronized (lock) {
            return currentTimeMillis == -1 ? dayStart : currentTimeMillis;
        }
    }

    private long shownDayStart() {
        return DateUtils.getTodayStart(centreTime());
    }

    private float millisPerPixel() {
        return SPANS[scaleIndex] / (float) Math.max(1, getWidth());
    }

    private static int colorOf(RecorderType type) {
        if (type == RecorderType.Normal) {
            return 0xFF4CAF50;
        }
        if (type == RecorderType.Move) {
            return 0xFFFF9800;
        }
        if (type == RecorderType.Alarm) {
            return 0xFFF44336;
        }
        return Color.TRANSPARENT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.round(60 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        long centre = centreTime();
        long day = DateUtils.getTodayStart(centre);
        long span = SPANS[scaleIndex];
        long tick = TICKS[scaleIndex];
        float msPerPx = span / (float) w;
        float cx = w / 2f;
        long left = centre - span / 2;
        long right = centre + span / 2;

        canvas.drawColor(0xFFF2F2F2);

        // Recorded slots as coloured bars across the middle.
        paint.setStyle(Paint.Style.FILL);
        for (TimeSlot slot : currentSlots()) {
            if (slot.getEndTime() <= left || slot.getStartTime() >= right) {
                continue;
            }
            paint.setColor(colorOf(slot.getRecorderType()));
            float x1 = cx + (slot.getStartTime() - centre) / msPerPx;
            float x2 = cx + (slot.getEndTime() - centre) / msPerPx;
            canvas.drawRect(Math.max(0, x1), h * 0.4f, Math.min(w, x2), h * 0.7f, paint);
        }

        // Ticks of the day, every other one long and labelled.
        paint.setColor(0xFF666666);
        paint.setStrokeWidth(density);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        long k = left <= day ? 0 : (left - day + tick - 1) / tick;
        for (long t = day + k * tick; t <= Math.min(right, day + DAY); t += tick) {
            float x = cx + (t - centre) / msPerPx;
            boolean major = ((t - day) / tick) % 2 == 0;
            canvas.drawLine(x, 0, x, h * (major ? 0.25f : 0.15f), paint);
            if (major) {
                long minutes = (t - day) / MINUTE;
                canvas.drawText(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60),
                        x, h * 0.25f + 11 * density, paint);
            }
        }

        // The day in the corner and the current time under the centre line.
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dayText, 4 * density, h - 4 * density, paint);
        if (getCurrentTimeMillis() != -1) {
            long seconds = (centre - day) / SECOND;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
                    cx, h - 4 * density, paint);
        }
        paint.setColor(0xFF2196F3);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(cx, 0, cx, h, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoMove();
        super.onDetachedFromWindow();
    }
}
