// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.lonsee.utils.interfaces.MyBroadCastInterface;

/** Dynamically registered receiver that passes each broadcast on with its listener. */
public abstract class MyBroadCastReceiver<T extends MyBroadCastInterface> extends BroadcastReceiver {
    private final T listener;

    public MyBroadCastReceiver(T listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            OnMyReceiver(context, intent, listener);
        }
    }

    public abstract void OnMyReceiver(Context context, Intent intent, T listener);
}
