/*
 * Auto-sense settings screen that sets activity_autosense as its content inside the titled base
 * activity.
 */
package cn.belsavex.enoch

import android.os.Bundle

class SettingAutoSenseActivity : BaseActivityWithBelsavexTitleActivity() {

    override fun startProgress(cmd: Int) {
        TODO("not implemented")
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_autosense)
    }

    override fun doingSave() {
    }

}
