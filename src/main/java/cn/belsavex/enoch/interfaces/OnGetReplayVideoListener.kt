/*
 * Replay request start, end and error callbacks, plus the inherited size report.
 */
package cn.belsavex.enoch.interfaces

interface OnGetReplayVideoListener : OnGetPlayVideoWHListener {
    fun startRequestPlay()
    fun endRequestPlay()
    fun errorRequestPlay()
}
