// Stand-in for TimeRuler (com.hdl.timeruler) (not served by any registry here): written from this app's callers.
package com.hdl.timeruler.bean;

import com.hdl.timeruler.TimeRulerView;

/** One recorded span of a day, [startTime, endTime) in epoch milliseconds. */
public class TimeSlot {

    private final TimeRulerView.RecorderType recorderType;
    private final long dayStartMillis;
    private final long startTime;
    private volatile long endTime;

    public TimeSlot(TimeRulerView.RecorderType recorderType, long dayStartMillis, long startMillis, long endMillis) {
        this.recorderType = recorderType;
        this.dayStartMillis = dayStartMillis;
        this.startTime = startMillis;
        this.endTime = endMillis;
    }

    public TimeRulerView.RecorderType getRecorderType() {
        return recorderType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endMillis) {
        this.endTime = endMillis;
    }

    /** The raw end in milliseconds (same value as {@link #getEndTime()}). */
    public long getEndTime2() {
        return endTime;
    }

    @Override
    public String toString() {
        return "TimeSlot{type=" + recorderType + ", dayStart=" + dayStartMillis
                + ", start=" + startTime + ", end=" + endTime + "}";
    }
}
