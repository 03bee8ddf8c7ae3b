// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.content.Context;

/** App/system information. */
public final class UtilsAboutSystem {
    private UtilsAboutSystem() {
    }

    /** versionName of this app, or "" when it cannot be read. */
    public static String getVersionName(Context c) {
        try {
            String v = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
