// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.enums;

/** Kind of date/time picker for UtilsTime.showTimeSelectPicker (only HOURS_MINS is used). */
public enum TypePickView { ALL, YEAR_MONTH_DAY, YEAR_MONTH, MONTH_DAY_HOUR_MIN, HOURS_MINS }
