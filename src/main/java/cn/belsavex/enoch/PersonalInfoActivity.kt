/*
 * Personal info screen that shows the logged-in name and changes the password in two dialogs. The
 * first dialog asks for the old password and checks it against MyApplication.user.password in
 * memory. The second asks for the new one twice and checks its length and that both entries match.
 * updataUserPassWord then sends the old and new values on a pool thread, and on code 200 updates
 * both the memory value and the sealed preference.
 */
package cn.belsavex.enoch

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsSPWriteRead
import cn.com.lonsee.utils.UtilsTheadPool
import cn.com.lonsee.utils.activity.BaseActivity
import cn.com.lonsee.utils.services.ToolsObjectWithNet
import cn.belsavex.enoch.domain.LoginDomain
import cn.belsavex.enoch.services.StoredPassword
import cn.belsavex.enoch.views.ShowModePwdInputBox
import kotlinx.android.synthetic.main.activity_personalinfo.*

class PersonalInfoActivity : BaseActivity(), ShowModePwdInputBox.OnInputBoxResultListener {
    override fun onMySaveInstanceState(savedInstanceState: Bundle?) {

    }

    override fun childResume() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_personalinfo)
    }

    override fun setOnclick() {
        tv_username_personal.text = MyApplication.user.userName
        ll_pwd_personal.setOnClickListener {
            ShowModePwdInputBox.showInputOneBox(getMyActivity(),
                    onInputBoxResultListener = this)
        }
    }

    override fun inputCancel(alertDialog: AlertDialog) {

    }

    // Checks run in order, empty and then mismatch, and each failure only posts message 2.
    override fun inputSure(text: String, alertDialog: AlertDialog) {
        if (TextUtils.isEmpty(text)) {
            EMessage.obtain(parentHandler, 2, "密码不能为空")
        } else if (text != MyApplication.user.password) {
            EMessage.obtain(parentHandler, 2, "旧密码不正确")
        } else {
            ShowModePwdInputBox.showInputNewBox(getMyActivity(), object : ShowModePwdInputBox.OnInputBoxNewResultListener {
                override fun inputSure(text1: String, text2: String, alertDialog: AlertDialog) {
                    // Length is checked before the two entries are compared, so 6 to 20 characters
                    // pass. For example, "abc" typed twice is rejected for length.
                    if (text1.length < 6) {
                        EMessage.obtain(parentHandler, 2, "密码长度不能少于6位")
                    } else if (text1.length > 20) {
                        EMessage.obtain(parentHandler, 2, "密码长度不能多于20位")
                    } else {
                        if (text1 != text2) {
                            EMessage.obtain(parentHandler, 2, "新密码不一致,请检查")
                        } else {
                            updataUserPassWord(text1)
                        }
                    }
                }

                override fun inputCancel(alertDialog: AlertDialog) {

                }
            })
        }
    }

    // Sends the in-memory password as the old one, which stays unchanged until the server
    // confirms. A null result posts message 2 with a null text.
    private fun updataUserPassWord(pwd: String) {
        UtilsTheadPool.runThead {
            EMessage.obtain(parentHandler, 0, "正在修改密码")
            val result = ToolsObjectWithNet().getObjectFormNetByPost(LoginDomain::class.java,
                    "https://cloud.example/api/userchangepwd",
                    arrayOf("username", "password", "newpassword"),
                    arrayOf(MyApplication.user.userName, MyApplication.user.password, pwd))
            EMessage.obtain(parentHandler, 1)
            if (result != null && result.code == 200) {
                /*新密码存到内存和登录文件，下次登录使用*/
                MyApplication.user.password = pwd
                UtilsSPWriteRead.wirteInfoToSP(myActivity, "sp_login",
                        "sp_login_pwd", StoredPassword.seal(pwd), UtilsSPWriteRead.TYPE_SP_WRITE.STRING)
                EMessage.obtain(parentHandler, 2, "密码修改成功")
            } else {
                EMessage.obtain(parentHandler, 2, result?.message)
            }
        }
    }

}
