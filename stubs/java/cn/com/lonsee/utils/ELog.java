// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.util.Log;

/** Thin, null-safe wrapper around android.util.Log. */
public final class ELog {
    private ELog() {
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }
}
