// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.os.Handler;
import android.os.Message;

/** Sends a message to a handler; a null handler is ignored. */
public final class EMessage {
    private EMessage() {
    }

    public static void obtain(Handler h, int what) {
        if (h != null) {
            Message.obtain(h, what).sendToTarget();
        }
    }

    public static void obtain(Handler h, int what, Object obj) {
        if (h != null) {
            Message.obtain(h, what, obj).sendToTarget();
        }
    }

    public static void obtain(Handler h, int what, int arg1, int arg2, Object obj) {
        if (h != null) {
            Message.obtain(h, what, arg1, arg2, obj).sendToTarget();
        }
    }

    public static void obtainDelayed(Handler h, int what, long delayMs) {
        if (h != null) {
            h.sendMessageDelayed(Message.obtain(h, what), delayMs);
        }
    }
}
