/*
 * Application class that installs MultiDex, and on create stores itself in myapp, initialises
 * PlayVideoDao, and loads the alarm switch and voice index from "sp_system_setting". It then sets
 * MyErrorHandler as the default uncaught-exception handler and creates any missing directory in
 * ConstFiles.paths. The companion object holds the session and alarm state that the screens share.
 */
package cn.belsavex.enoch

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.UtilsSPWriteRead
import cn.belsavex.enoch.domain.AlarmInfoBase
import cn.belsavex.enoch.domain.DeviceAlarmInfo
import cn.belsavex.enoch.domain.User
import cn.belsavex.enoch.interfaces.Const
import cn.belsavex.enoch.interfaces.ConstFiles
import cn.belsavex.enoch.services.MusicPlayer
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class MyApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        //分包
        MultiDex.install(base);
    }

    override fun onCreate() {
        super.onCreate()
        myapp = this
        PlayVideoDao.getInstance().init()
        openAlarmWaings = UtilsSPWriteRead.readInfoFromSP(this, "sp_system_setting",
                "sp_system_use_alarm", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN) as Boolean
        alarmIndex = UtilsSPWriteRead.readInfoFromSP(this, "sp_system_setting",
                "sp_system_use_voice_index ", UtilsSPWriteRead.TYPE_SP_WRITE.INT) as Int
        /************
         * 异常处理
         ************/
        Thread.setDefaultUncaughtExceptionHandler(MyErrorHandler())
        /************
         * 文件目录初始化
         ************/
        ConstFiles.paths.forEach {
            val dir = File(it)
            // The result of mkdirs is only logged, so a failed directory does not stop startup.
            if (!dir.exists()) {
                ELog.i("exists", "mkdirs:${dir.mkdirs()},dir:${dir}")
            }
        }

    }

    companion object {
        var myapp: MyApplication? = null
        val user = User
        var openAlarmWaings = false/*系统设置的报警开关*/
        var alarmIndex = 0
        val alarmList = ArrayList<DeviceAlarmInfo>()/*实时报警列表*/
        val alarmBaseInfo = ArrayList<AlarmInfoBase>()/*实时报警设备基本数据*/
        /**
         * Set to false from LoginActivity's pool thread after a successful login.
         */
        val isLogOut = AtomicBoolean(false)/*注销标识*/
        var isHiddenOfflineNvrChannel = false//是否隐藏离线设备以及通道
        var loginUserName = ""//当前登录用户用于标记显示离线通道

        /**
         * Plays a sound only when the switch is on and the index is not 0. For example, index 2
         * plays Const.voices[2].rawRes through MusicPlayer, using the myapp set in onCreate.
         */
        fun playAlarmWaring() {
            if (openAlarmWaings) {
                ELog.i("TPS_MSG_ALARM", "alarmIndex:${alarmIndex}")
                if (alarmIndex != 0) {
                    val alarmVoice = Const.voices.get(alarmIndex)
                    MusicPlayer.start(myapp, alarmVoice.rawRes, false, null)
                }
            }
        }

    }

}
