// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Main-looper handler that holds its owner weakly and skips messages once the owner is gone. */
public abstract class WeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public WeakReferenceHandler(T ref) {
        super(Looper.getMainLooper());
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = ref.get();
        if (t != null) {
            WeakReferenceHandleMessage(t, msg);
        }
    }

    public abstract void WeakReferenceHandleMessage(T t, Message msg);
}
