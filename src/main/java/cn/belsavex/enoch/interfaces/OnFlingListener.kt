/*
 * Callbacks for a fling gesture, one for each horizontal direction.
 */
package cn.belsavex.enoch.interfaces

interface OnFlingListener {
    /**
     * 向左滑动
     */
    fun flingLeft()

    /**
     * 向右滑动
     */
    fun flingRight()
}
