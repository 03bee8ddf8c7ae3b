package cn.belsavex.enoch.interfaces

/**
 * Notified when a long press begins and again when it is released.
 */
interface OnLongPressListener {
    /**
     * 开始长按的方法
     * @return 是否进行下一步
     */
    fun onLongPress(): Boolean

    /**
     * 长按抬起
     */
    fun onLongPressCancel()

}
