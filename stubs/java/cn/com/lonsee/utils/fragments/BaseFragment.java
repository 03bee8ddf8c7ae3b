// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import cn.com.lonsee.utils.EMessage;
import cn.com.lonsee.utils.IllegalStateException_Adapter;
import cn.com.lonsee.utils.WeakReferenceHandler;
import cn.com.lonsee.utils.activity.BaseActivity;

/**
 * Template fragment hosted by a BaseActivity. onCreateView returns initView(..) (also kept in
 * view); onViewCreated calls initValues() then setOnClick().
 * parentHandler (main looper): 0/1 forwarded to the activity's wait dialog, 2 toast obj,
 * 3 setData(), 4 setImage(obj); 3 and 4 only while the fragment has its view.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity myActivity;

    protected View view;

    protected Handler parentHandler = new FragmentHandler(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initValues();
        setOnClick();
    }

    @Override
    public void onDestroy() {
        parentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Builds and returns the fragment's root view. */
    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Runs once the view exists. */
    public abstract void setOnClick();

    public void initValues() {
    }

    /** Called for parentHandler message 3. */
    public void setData() {
    }

    public void setImage() {
    }

    /** Called for parentHandler message 4 with its obj. */
    public void setImage(Object objects) {
    }

    /** The same as the activity's: copies list now, then hands it to the adapter on the UI thread. */
    public void updateListView(IllegalStateException_Adapter adapter, List<?> list, Activity act) {
        if (myActivity != null) {
            myActivity.updateListView(adapter, list, act);
        }
    }

    private static final class FragmentHandler extends WeakReferenceHandler<BaseFragment> {
        FragmentHandler(BaseFragment f) {
            super(f);
        }

        @Override
        public void WeakReferenceHandleMessage(BaseFragment f, Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    if (f.myActivity != null) {
                        EMessage.obtain(f.myActivity.parentHandler, msg.what, msg.obj);
                    }
                    break;
                case 2:
                    if (f.myActivity != null) {
                        Toast.makeText(f.myActivity.getApplicationContext(),
                                msg.obj != null ? msg.obj.toString() : "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (f.isAdded() && f.getView() != null) {
                        f.setData();
                    }
                    break;
                case 4:
                    if (f.isAdded() && f.getView() != null) {
                        f.setImage(msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
