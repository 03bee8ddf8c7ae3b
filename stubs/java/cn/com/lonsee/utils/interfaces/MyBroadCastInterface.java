// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.interfaces;

/** Marker for listeners handed to a MyBroadCastReceiver. */
public interface MyBroadCastInterface {
}
