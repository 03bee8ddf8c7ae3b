/*
 * Receives the broadcast for a newly created screenshot or recording and passes it on to a
 * listener. The listener is handed to the base class when the receiver is built, and the base
 * class gives it back on each receive.
 */
package cn.belsavex.enoch.receivers;

import android.content.Context;
import android.content.Intent;

import cn.com.lonsee.utils.interfaces.MyBroadCastInterface;
import cn.com.lonsee.utils.receivers.MyBroadCastReceiver;

public class NewPicOrMp4CreateReceiver extends MyBroadCastReceiver<NewPicOrMp4CreateReceiver.OnNewPicOrMp4CreateListener> {

    /** 新截图或新录像生成后发送的广播 */
    public static final String ACTION = "cn.belsavex.enoch.NEW_PIC_OR_MP4_CREATE";

    public NewPicOrMp4CreateReceiver(OnNewPicOrMp4CreateListener onNewPicOrMp4CreateListener) {
        super(onNewPicOrMp4CreateListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnNewPicOrMp4CreateListener onNewPicOrMp4CreateListener) {
        // The intent's extras are not read, so the listener learns only that a new file exists,
        // not which one.
        onNewPicOrMp4CreateListener.NewPicOrMp4Create2Do();
    }

    public interface OnNewPicOrMp4CreateListener extends MyBroadCastInterface {
        void NewPicOrMp4Create2Do();
    }
}
