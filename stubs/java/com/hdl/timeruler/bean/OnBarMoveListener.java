// Stand-in for TimeRuler (com.hdl.timeruler) (not served by any registry here): written from this app's callers.
package com.hdl.timeruler.bean;

/** Callbacks of {@link com.hdl.timeruler.TimeRulerView}; all times are epoch milliseconds. */
public interface OnBarMoveListener {

    /** The bar advanced by one step of an auto move. */
    void onBarMoving(long currentTime);

    /** A move ended; isAuto is false when it was a user drag. */
    void onBarMoveFinish(long currentTime, boolean isAuto);

    /** A drag hit the start of the day. */
    void onMoveExceedStartTime();

    /** A drag or an auto move hit the end of the day. */
    void onMoveExceedEndTime();

    /** The user is dragging; isLeftDrag means the finger moves left, so time goes forward. */
    void onDragBar(boolean isLeftDrag, long currentTime);
}
