// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and dp conversion helpers. */
public final class UtilsPic {
    private UtilsPic() {
    }

    /** {width, height} of the window in pixels. */
    public static int[] getwindwsWaH(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenWAH(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int Dp2Px(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}
