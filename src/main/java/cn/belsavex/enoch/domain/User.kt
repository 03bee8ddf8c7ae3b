/*
 * A process-wide singleton that holds login credentials and settings. clearAllData sets cycleTime
 * to -1 instead of its initial 5, flags logout and destroys the PlayVideoDao instance.
 */
package cn.belsavex.enoch.domain

import cn.belsavex.enoch.MyApplication
import cn.belsavex.enoch.PlayVideoDao

object User {
    var userName: String? = null
    var password: String? = null
    var loginDomain: LoginDomain? = null
    var useAlarm = false
    var cycleTime = 5

    fun clearAllData() {
        cycleTime = -1
        useAlarm = false
        loginDomain = null
        userName = null
        password = null
        MyApplication.isLogOut.set(true)
        PlayVideoDao.getInstance().destroy()
    }
}
