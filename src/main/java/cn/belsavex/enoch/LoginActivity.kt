/*
 * Login screen that fills the username and password from the "sp_login" preferences, logs in on
 * its own when auto-login is checked and both fields are filled, and otherwise waits for the login
 * button. The stored password is passed through StoredPassword.open on reading and
 * StoredPassword.seal on writing. startLogin posts the credentials on a pool thread and reports to
 * parentHandler: message 0 with a progress text before the request, 1 after it, and 2 with error
 * text on failure. A reply with code 200 saves the credentials and settings, fills MyApplication's
 * session state, opens MainActivity and finishes this screen. Leaving with the back key takes two
 * presses within two seconds.
 */
package cn.belsavex.enoch

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.animation.AnimationUtils
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsSPWriteRead
import cn.com.lonsee.utils.UtilsTheadPool
import cn.com.lonsee.utils.activity.BaseActivity
import cn.com.lonsee.utils.services.ToolsObjectWithNet
import cn.belsavex.enoch.domain.LoginDomain
import cn.belsavex.enoch.services.StoredPassword
import kotlinx.android.synthetic.main.activity_login.*
import java.util.Timer
import java.util.TimerTask

class LoginActivity : BaseActivity() {

    override fun onMySaveInstanceState(savedInstanceState: Bundle?) {

    }

    override fun childResume() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_login)
    }

    override fun setOnclick() {
        // The name is read from preferences as written by startLogin after the last successful
        // login.
        val userName = UtilsSPWriteRead.readInfoFromSP(myActivity, "sp_login",
                "sp_login_username", UtilsSPWriteRead.TYPE_SP_WRITE.STRING) as String?
        val pwd = StoredPassword.open(UtilsSPWriteRead.readInfoFromSP(myActivity, "sp_login",
                "sp_login_pwd", UtilsSPWriteRead.TYPE_SP_WRITE.STRING) as String?)
        val auto_Login = UtilsSPWriteRead.readInfoFromSP(myActivity, "sp_login",
                "sp_login_autologin", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN) as Boolean
        cb_auto_login.isChecked = auto_Login
        if (!TextUtils.isEmpty(userName)) {
            et_username_login.setText(userName)
        }
        if (!TextUtils.isEmpty(pwd)) {
            et_password_login.setText(pwd)
        }
        // When opened with "isLogOut" the fields are cleared, so auto-login never starts; the
        // stored preferences are kept. Otherwise the fields just filled from preferences are read
        // back trimmed, and a login starts only if both are non-empty and the checkbox is on.
        if (intent.getBooleanExtra("isLogOut", false)) {
            et_password_login.setText("")
            et_username_login.setText("")
        } else {
            val input_pwd = et_password_login.text.toString().trim()
            val input_name = et_username_login.text.toString().trim()
            if (!TextUtils.isEmpty(input_pwd) && !TextUtils.isEmpty(input_name)) {
                if (cb_auto_login.isChecked) {
                    startLogin(input_name, input_pwd)
                }
            }
        }
    }

    /**
     * 0 means no recent back press; 1 means one press within the last 2000 ms. The timer thread
     * writes it back to 0.
     */
    private var backKeyNum = 0

    /**
     * Every back ACTION_DOWN returns true, so the default back handling never runs for it; other
     * actions go to super. Example: the first press sets 1, shows the hint and schedules a reset
     * after 2000 ms; a second press before the reset schedules System.exit(0) after 500 ms.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            when (event.getAction()) {
                KeyEvent.ACTION_DOWN -> {
                    if (backKeyNum == 1) {
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                System.exit(0)
                            }
                        }, 500)
                    } else if (backKeyNum == 0) {
                        backKeyNum++;
                        EMessage.obtain(parentHandler, 2, "再按一次,退出程序");
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                backKeyNum = 0;
                            }
                        }, 2000);
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)

    }

    override fun initViewValuse() {
        super.initViewValuse()
        // The name is checked before the password, so only one field shakes per click.
        btn_login_login.setOnClickListener {
            val input_pwd = et_password_login.text.toString().trim()
            val input_name = et_username_login.text.toString().trim()
            var shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            if (TextUtils.isEmpty(input_name)) {
                et_username_login.startAnimation(shake)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(input_pwd)) {
                et_password_login.startAnimation(shake)
                return@setOnClickListener
            }
            startLogin(input_name, input_pwd)
        }
    }

    /**
     * Runs on a pool thread, so the preference writes, startActivity and finishByUI below all
     * happen off the main thread. Message 1 is posted whatever the result. A null result posts
     * message 2 with no text, and any other code posts the server's message.
     */
    private fun startLogin(input_name: String, input_pwd: String) {
        UtilsTheadPool.runThead {
            EMessage.obtain(parentHandler, 0, "正在登录")
            val loginDomain = ToolsObjectWithNet().getObjectFormNetByPost(LoginDomain::class.java,
                    "https://cloud.example/api/usersignin",
                    arrayOf("username",
                            "password"),
                    arrayOf(input_name,
                            input_pwd))
            EMessage.obtain(parentHandler, 1)
            if (loginDomain != null) {
                if (loginDomain.code == 200) {
                    /*存储用户信息到文件*/
                    UtilsSPWriteRead.wirteInfoToSP(myActivity, "sp_login",
                            "sp_login_username", input_name,
                            UtilsSPWriteRead.TYPE_SP_WRITE.STRING)
                    // Only the sealed form is written to preferences, while
                    // MyApplication.user.password keeps the entered text. PersonalInfoActivity
                    // compares the old password against that in-memory value.
                    UtilsSPWriteRead.wirteInfoToSP(myActivity, "sp_login",
                            "sp_login_pwd", StoredPassword.seal(input_pwd),
                            UtilsSPWriteRead.TYPE_SP_WRITE.STRING)
                    // The auto-login choice is saved only after a successful login, so toggling
                    // the checkbox without logging in is not remembered.
                    UtilsSPWriteRead.wirteInfoToSP(myActivity, "sp_login",
                            "sp_login_autologin", cb_auto_login.isChecked,
                            UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN)
                    /*存储用户信息到内存*/
                    MyApplication.user.userName = input_name
                    MyApplication.user.password = input_pwd
                    MyApplication.user.loginDomain = loginDomain
                    MyApplication.user.useAlarm = UtilsSPWriteRead.readInfoFromSP(myActivity, "sp_system_setting",
                            "sp_system_use_alarm", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN) as Boolean
                    var cycleTime = UtilsSPWriteRead.readInfoFromSP(myActivity, "sp_system_setting",
                            "sp_system_cycle_time", UtilsSPWriteRead.TYPE_SP_WRITE.INT) as Int
                    // A stored 0 becomes 5 and any other value is kept, e.g. 10 stays 10.
                    MyApplication.user.cycleTime = if (cycleTime == 0) 5 else cycleTime
                    //注销标识改变
                    MyApplication.isLogOut.set(false)
                    // Must be set before initShowOffOnlineChannel, which builds its preference key
                    // from this name.
                    MyApplication.loginUserName = (input_name)
                    /*初始化显示隐藏的通道值*/
                    initShowOffOnlineChannel()
                    startActivity(Intent(myActivity, MainActivity::class.java))
                    finishByUI()
                } else {
                    EMessage.obtain(parentHandler, 2, loginDomain.message)
                }
            } else {
                EMessage.obtain(parentHandler, 2)
            }
        }
    }

    /**
     * Reads the per-user key, e.g. user "admin" reads "sp_login_isshowoffchannel_admin", and
     * copies the value unchanged into MyApplication.isHiddenOfflineNvrChannel.
     */
    private fun initShowOffOnlineChannel() {
        val isShowOff = UtilsSPWriteRead.readInfoFromSP(myActivity, "sp_login",
                "sp_login_isshowoffchannel_" + MyApplication.loginUserName,
                UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN) as Boolean
        MyApplication.isHiddenOfflineNvrChannel = isShowOff
    }

}
