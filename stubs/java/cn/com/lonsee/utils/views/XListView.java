// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh / pull-to-load switches. The app turns both off, so this adds no
 * header or footer rows (item positions stay those of the adapter).
 */
public class XListView extends ListView {
    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPullRefreshEnable(boolean enable) {
        // no pull-to-refresh header
    }

    public void setPullLoadEnable(boolean enable) {
        // no pull-to-load footer
    }
}
