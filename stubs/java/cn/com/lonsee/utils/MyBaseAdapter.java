// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** List adapter over list_Data; subclasses supply getView. */
public abstract class MyBaseAdapter<T> extends IllegalStateException_Adapter {
    protected Context context;
    protected List<T> list_Data = new ArrayList<>();

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_Data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_Data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setListData(List<?> l) {
        list_Data = l == null ? new ArrayList<T>() : new ArrayList<>((List<T>) l);
    }
}
