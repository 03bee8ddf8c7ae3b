// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.lonsee.utils.IllegalStateException_Adapter;
import cn.com.lonsee.utils.WeakReferenceHandler;

/**
 * Template activity. onCreate runs initView, initIntentValuse, initViewValuse, setOnclick and
 * getDataFromNet in that order; onResume calls childResume; onSaveInstanceState calls
 * onMySaveInstanceState.
 * parentHandler (main looper): 0 show wait dialog (obj = text), 1 hide it, 2 toast obj,
 * 6 setImage(), 7 setData().
 */
public abstract class BaseActivity extends FragmentActivity {
    protected BaseActivity myActivity = this;

    public final Handler parentHandler = new ParentHandler(this);

    private ProgressDialog waitDialog;

    public BaseActivity getMyActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initIntentValuse(getIntent());
        initViewValuse();
        setOnclick();
        getDataFromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        childResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onMySaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        parentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Sets the content view. */
    public abstract void initView(Bundle savedInstanceState);

    public void initIntentValuse(Intent intent) {
    }

    public void initViewValuse() {
    }

    public abstract void setOnclick();

    public void getDataFromNet() {
    }

    public abstract void childResume();

    public abstract void onMySaveInstanceState(Bundle outState);

    /** Called for parentHandler message 7. */
    public void setData() {
    }

    /** Called for parentHandler message 6. */
    public void setImage() {
    }

    /** finish() from any thread. */
    public void finishByUI() {
        runOnUiThread(this::finish);
    }

    /** Copies list now, then hands the copy to the adapter and notifies it on the UI thread. */
    public void updateListView(final IllegalStateException_Adapter adapter, List<?> list, Activity act) {
        if (adapter == null || act == null) {
            return;
        }
        final List<Object> copy = list == null ? new ArrayList<>() : new ArrayList<Object>(list);
        act.runOnUiThread(() -> {
            adapter.setListData(copy);
            adapter.notifyDataSetChanged();
        });
    }

    private void showWait(Object text) {
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCancelable(true);
        }
        waitDialog.setMessage(text != null ? text.toString() : "请稍候");
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    private void hideWait() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private static final class ParentHandler extends WeakReferenceHandler<BaseActivity> {
        ParentHandler(BaseActivity a) {
            super(a);
        }

        @Override
        public void WeakReferenceHandleMessage(BaseActivity a, Message msg) {
            switch (msg.what) {
                case 0:
                    a.showWait(msg.obj);
                    break;
                case 1:
                    a.hideWait();
                    break;
                case 2:
                    Toast.makeText(a.getApplicationContext(),
                            msg.obj != null ? msg.obj.toString() : "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    a.setImage();
                    break;
                case 7:
                    a.setData();
                    break;
                default:
                    break;
            }
        }
    }
}
