/*
 * Callbacks fired when talking starts and when it stops.
 */
package cn.belsavex.enoch.interfaces

interface OnTalkStatusListener {
    fun talkStop()
    fun talkStart()
}
