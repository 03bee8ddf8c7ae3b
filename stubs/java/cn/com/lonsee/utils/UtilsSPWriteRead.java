// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed read/write of single SharedPreferences values. */
public final class UtilsSPWriteRead {
    public enum TYPE_SP_WRITE { STRING, INT, BOOLEAN, LONG, FLOAT }

    private UtilsSPWriteRead() {
    }

    /** Absent or mistyped keys give false, 0, 0L, 0f, or null for STRING. */
    public static Object readInfoFromSP(Context c, String spName, String key, TYPE_SP_WRITE t) {
        SharedPreferences sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
        try {
            switch (t) {
                case BOOLEAN:
                    return sp.getBoolean(key, false);
                case INT:
                    return sp.getInt(key, 0);
                case LONG:
                    return sp.getLong(key, 0L);
                case FLOAT:
                    return sp.getFloat(key, 0f);
                case STRING:
                default:
                    return sp.getString(key, null);
            }
        } catch (ClassCastException e) {
            switch (t) {
                case BOOLEAN:
                    return Boolean.FALSE;
                case INT:
                    return 0;
                case LONG:
                    return 0L;
                case FLOAT:
                    return 0f;
                default:
                    return null;
            }
        }
    }

    /** Writes synchronously (commit); a null value removes the key. */
    public static void wirteInfoToSP(Context c, String spName, String key, Object value, TYPE_SP_WRITE t) {
        SharedPreferences.Editor e = c.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        if (value == null) {
            e.remove(key);
        } else {
            switch (t) {
                case BOOLEAN:
                    e.putBoolean(key, (Boolean) value);
                    break;
                case INT:
                    e.putInt(key, ((Number) value).intValue());
                    break;
                case LONG:
                    e.putLong(key, ((Number) value).longValue());
                    break;
                case FLOAT:
                    e.putFloat(key, ((Number) value).floatValue());
                    break;
                case STRING:
                default:
                    e.putString(key, value.toString());
                    break;
            }
        }
        e.commit();
    }
}
