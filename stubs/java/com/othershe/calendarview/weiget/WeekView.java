// Stand-in for CalendarView (com.othershe.calendarview) (not served by any registry here): written from this app's callers.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The row of weekday names above a {@link CalendarView}, Sunday first like its grid. */
public class WeekView extends View {

    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF666666);
        paint.setTextSize(13 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) NAMES.length;
        float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        for (int i = 0; i < NAMES.length; i++) {
            canvas.drawText(NAMES[i], cellWidth * (i + 0.5f), baseline, paint);
        }
    }
}
