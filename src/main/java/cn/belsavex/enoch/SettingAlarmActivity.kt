/*
 * Alarm settings screen that sets activity_setalarm as its content inside the titled base
 * activity.
 */
package cn.belsavex.enoch

import android.os.Bundle

class SettingAlarmActivity : BaseActivityWithBelsavexTitleActivity() {

    override fun startProgress(cmd: Int) {
        TODO("not implemented")
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_setalarm)
    }

    override fun doingSave() {
        TODO("not implemented")
    }

}
