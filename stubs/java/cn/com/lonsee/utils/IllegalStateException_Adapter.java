// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter that keeps its own copy of the data, replaced on the UI thread right before
 * notifyDataSetChanged (see BaseActivity/BaseFragment.updateListView).
 */
public abstract class IllegalStateException_Adapter extends BaseAdapter {
    public abstract void setListData(List<?> l);
}
