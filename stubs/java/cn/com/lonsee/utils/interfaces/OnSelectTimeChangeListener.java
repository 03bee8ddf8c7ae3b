// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.interfaces;

import java.util.Date;

/** Told the picked time, as a Date and as text in the picker's format. */
public interface OnSelectTimeChangeListener {
    void selectTimeChange(Date date, String time);
}
