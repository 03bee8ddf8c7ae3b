/*
 * Time settings screen on the shared titled base activity; initView sets the activity_settingtime
 * layout and doingSave does nothing.
 */
package cn.belsavex.enoch

import android.os.Bundle

class SettingTimeActivity : BaseActivityWithBelsavexTitleActivity() {

    override fun startProgress(cmd: Int) {
        TODO("not implemented")
    }

    override fun initView(bundle: Bundle?) {
        setContentView(R.layout.activity_settingtime)
    }

    override fun doingSave() {

    }

}
