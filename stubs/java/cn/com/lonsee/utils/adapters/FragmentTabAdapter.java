// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.adapters;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs: the i-th child of the RadioGroup shows the i-th fragment in containerId. Fragments are
 * added once, tagged with their simple class name, and then shown/hidden (never replaced).
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private final FragmentManager fm;
    private final List<Fragment> fragments;
    private final int containerId;
    private final boolean[] added;
    private OnRgsExtraCheckedChangedListener listener;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, int containerId, RadioGroup rgs) {
        this.fm = fm;
        this.containerId = containerId;
        // A fragment already in the manager under the same tag (view re-created) is reused.
        this.fragments = new ArrayList<>();
        for (Fragment f : fragments) {
            Fragment existing = fm.findFragmentByTag(tagOf(f));
            this.fragments.add(existing != null ? existing : f);
        }
        this.added = new boolean[this.fragments.size()];
        for (int i = 0; i < added.length; i++) {
            added[i] = this.fragments.get(i).isAdded();
        }

        int index = indexOf(rgs, rgs.getCheckedRadioButtonId());
        if (index < 0 && rgs.getChildCount() > 0) {
            index = 0;
            rgs.check(rgs.getChildAt(0).getId());
        }
        showTab(index);
        rgs.setOnCheckedChangeListener(this);
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener l) {
        this.listener = l;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = indexOf(group, checkedId);
        if (index < 0) {
            return;
        }
        showTab(index);
        if (listener != null) {
            listener.OnRgsExtraCheckedChanged(group, checkedId, index);
        }
    }

    private void showTab(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index && added[i]) {
                ft.hide(fragments.get(i));
            }
        }
        Fragment target = fragments.get(index);
        if (!added[index]) {
            ft.add(containerId, target, tagOf(target));
            added[index] = true;
        }
        ft.show(target);
        ft.commit();
    }

    private static int indexOf(RadioGroup group, int checkedId) {
        if (checkedId == -1) {
            return -1;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                return i;
            }
        }
        return -1;
    }

    private static String tagOf(Fragment f) {
        return f.getClass().getSimpleName();
    }

    /** Extra callback after a tab switch. */
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        }
    }
}
