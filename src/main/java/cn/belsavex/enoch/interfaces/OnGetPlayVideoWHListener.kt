/*
 * Reports width, height and playVideoNum, each of which may be null.
 */
package cn.belsavex.enoch.interfaces

interface OnGetPlayVideoWHListener {
    fun getVideoWH(width: Int?, height: Int?, playVideoNum: Int?)
}
