/*
 * Adds endRequestPlay with a change flag and onePlayStart/fourPlayStart taking resID.
 */
package cn.belsavex.enoch.interfaces

interface OnPlayVideoListener : OnGetPlayVideoWHListener {
    fun endRequestPlay(isNeedChange: Boolean)
    fun onePlayStart(resID: Int)
    fun fourPlayStart(resID: Int)
}
