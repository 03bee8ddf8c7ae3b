package cn.belsavex.enoch.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A modal spinner with a title. After the timeout given to show(int) it closes, shows the timeout
 * toast and calls the timeout callback; a timeout of 0 or less never fires.
 */
public class MyProgressDialog {

    public interface ITimeoutCallback {
        void onTimeout();
    }

    private final Context context;
    private final ProgressDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String timeoutToast;
    private ITimeoutCallback timeoutCallback;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (!TextUtils.isEmpty(timeoutToast)) {
                Toast.makeText(context.getApplicationContext(), timeoutToast, Toast.LENGTH_SHORT).show();
            }
            if (timeoutCallback != null) {
                timeoutCallback.onTimeout();
            }
        }
    };

    public MyProgressDialog(Context context, String title) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        setTitle(title);
    }

    public void setTitle(String title) {
        dialog.setMessage(title);
    }

    public void setTimeoutToast(String timeoutToast) {
        this.timeoutToast = timeoutToast;
    }

    public void setTimeoutCallback(ITimeoutCallback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    public void show(int timeoutMs) {
        handler.removeCallbacks(timeoutTask);
        dialog.show();
        if (timeoutMs > 0) {
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(timeoutTask);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
